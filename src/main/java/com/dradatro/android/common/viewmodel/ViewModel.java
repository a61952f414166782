package com.dradatro.android.common.viewmodel;

import android.content.Context;

/**
 * The app's one view model: its settings and the application context. The app's own view model
 * (a subclass) takes this place when it is first asked for.
 */
public class ViewModel {

    private static ViewModel instance;

    private final SettingsViewModel settingsViewModel;
    private final FacebookFriendsViewModel facebookFriendsViewModel = new FacebookFriendsViewModel();
    private Context applicationContext;

    protected ViewModel(SettingsViewModel settingsViewModel) {
        this.settingsViewModel = settingsViewModel;
    }

    public static synchronized ViewModel getInstance() {
        if (instance == null) {
            instance = new ViewModel(new SettingsViewModel());
        }
        return instance;
    }

    /**
     * The current view model, or null before any was created.
     */
    protected static synchronized ViewModel peekInstance() {
        return instance;
    }

    protected static synchronized void setInstance(ViewModel viewModel) {
        instance = viewModel;
    }

    public SettingsViewModel getSettingsViewModel() {
        return settingsViewModel;
    }

    public FacebookFriendsViewModel getFacebookFriendsViewModel() {
        return facebookFriendsViewModel;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
