package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;

import com.dradatro.android.common.viewmodel.ViewModel;

/**
 * The push-up app's view model: the common settings with the app's own groups, the main screen's
 * state and the statistics page's state.
 */
public class PushUpViewModel extends ViewModel {

    private final MainViewModel mainViewModel = new MainViewModel();
    private final HistoryViewModel historyViewModel = new HistoryViewModel();
    private SocialSharingViewModel socialSharingViewModel;

    private PushUpViewModel() {
        super(new PushUpSettingsViewModel());
    }

    /**
     * Also makes this view model the one ViewModel.getInstance() returns.
     */
    public static synchronized PushUpViewModel getInstance() {
        ViewModel current = peekInstance();
        if (!(current instanceof PushUpViewModel)) {
            PushUpViewModel viewModel = new PushUpViewModel();
            if (current != null && current.getApplicationContext() != null) {
                viewModel.setApplicationContext(current.getApplicationContext());
            }
            setInstance(viewModel);
            current = viewModel;
        }
        return (PushUpViewModel) current;
    }

    @Override
    public PushUpSettingsViewModel getSettingsViewModel() {
        return (PushUpSettingsViewModel) super.getSettingsViewModel();
    }

    public MainViewModel getMainViewModel() {
        return mainViewModel;
    }

    public HistoryViewModel getHistoryViewModel() {
        return historyViewModel;
    }

    /**
     * The post-session screen and the social network settings each make a new one for their
     * activity.
     */
    public SocialSharingViewModel createSocialSharingViewModel(Activity activity) {
        socialSharingViewModel = new SocialSharingViewModel(activity);
        return socialSharingViewModel;
    }

    public SocialSharingViewModel getSocialSharingViewModel() {
        return socialSharingViewModel;
    }
}
