package com.dradatro.android.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Process-wide state set up at application start: the app's project configuration, its package
 * info and the store it was published in.
 */
public final class AppState {

    private static AppState instance;

    private Context applicationContext;
    private ProjectConfiguration projectConfiguration;
    private PackageInfo packageInfo;

    private AppState() {
    }

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /**
     * Creates the app's project configuration and runs its start hook.
     */
    public void init(Application application) {
        applicationContext = application;
        try {
            packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = new PackageInfo();
        }
        projectConfiguration = ProjectConfiguration.create(application);
        projectConfiguration.onAppStart();
    }

    public ProjectConfiguration getProjectConfiguration() {
        return projectConfiguration;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * The app's installed package info (versionCode, versionName).
     */
    public PackageInfo getDataStore() {
        return packageInfo;
    }

    public String getAppSecret() {
        return projectConfiguration.getAppSecret();
    }

    /**
     * The OAuth client id the app logs in with.
     */
    public String getWelcomeTitle() {
        return projectConfiguration.getClientId();
    }

    /**
     * The store the app is published in.
     */
    public String getMarketName() {
        return "GOOGLE";
    }
}
