/*
 * A lazily created, process-wide singleton that forwards getters to AppState or to a
 * FitnessAppConfiguration cached from AppState. The configuration is captured when the instance is
 * built and replaced only by initialize(), so after AppState is initialized again callers must
 * call initialize() or they keep reading the earlier object. Several getters return the same
 * value: getAppName and getGoProTarget go through getUpgradeUrl, and hasFeature, isPro and
 * isPaidVersion all return the configuration's isPro. isLegacyMode, getDefaultMode and
 * getSecondaryMode return constants without consulting the configuration.
 */
package com.dradatro.android.pushup.pro;

import android.content.pm.PackageInfo;

import com.dradatro.android.common.AppState;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.detection.MotionType;
import com.dradatro.android.webservice.LogSink;

public final class AppConfigAccessor {

    /**
     * Created by the first getInstance call and then kept for the life of the process.
     */
    private static AppConfigAccessor instance;
    private final AppState appState;
    private FitnessAppConfiguration appConfiguration;

    /**
     * The cast requires AppState's project configuration to be a FitnessAppConfiguration,
     * otherwise construction throws ClassCastException; a null configuration is stored as is and
     * makes the configuration getters throw.
     */
    private AppConfigAccessor(AppState app) {
        appState = app;
        appConfiguration = (FitnessAppConfiguration) appState.getProjectConfiguration();
    }

    /**
     * In the application's onCreate the first call comes after AppState.init, so the cached
     * configuration is the one that init produced.
     */
    public static AppConfigAccessor getInstance() {
        if (instance == null) {
            instance = new AppConfigAccessor(AppState.getInstance());
        }

        return instance;
    }

    /**
     * Reads AppState's project configuration again (it is created anew by each AppState.init).
     */
    public final void initialize() {
        appConfiguration = (FitnessAppConfiguration) appState.getProjectConfiguration();
    }

    public final boolean isFeatureEnabled() {
        return appConfiguration.hasUserAccount();
    }

    public final String getAppKey() {
        return this.appState.getAppSecret();
    }

    public final PackageInfo getCommonSettings() {
        return this.appState.getDataStore();
    }

    /**
     * The full version's store link; its callers open it.
     */
    public final String getAppName() {
        return getUpgradeUrl();
    }

    public final String getUpgradeUrl() {
        return appConfiguration.getUpgradeUrl();
    }

    public final String getGoProTarget() {
        return getUpgradeUrl();
    }

    public final int getProPrice() {
        return appConfiguration.getProPrice();
    }

    public final String getAppFlavor() {
        return appConfiguration.getMarketUrl();
    }

    /**
     * True when the pro features are available.
     */
    public final boolean hasFeature() {
        return appConfiguration.isPro();
    }

    public final boolean isPro() {
        return appConfiguration.isPro();
    }

    public final boolean isPaidVersion() {
        return appConfiguration.isPro();
    }

    /**
     * Returns false whatever the configuration holds; the local copy is never read.
     */
    public final boolean isLegacyMode() {
        FitnessAppConfiguration configuration = appConfiguration;
        return false;
    }

    public final int getConfigVersion() {
        return appConfiguration.getExerciseId();
    }

    /**
     * Returns the constant 2 whatever the configuration holds.
     */
    public final int getDefaultMode() {
        FitnessAppConfiguration configuration = appConfiguration;
        return 2;
    }

    /**
     * Returns the constant 1 whatever the configuration holds.
     */
    public final int getSecondaryMode() {
        FitnessAppConfiguration configuration = appConfiguration;
        return 1;
    }

    public final MotionType getFitnessSettings() {
        return appConfiguration.getMotionType();
    }

    public final LogSink getAppSettingsModel() {
        FitnessAppConfiguration configuration = appConfiguration;

        return configuration.getAppSettingsModel();
    }

    /**
     * Returns the configuration's training plan key; the default plan is stored under it.
     */
    public final String getWebServiceUrl() {
        return appConfiguration.getTrainingPlanKey();
    }

    public final String getPackageSuffix() {
        return appConfiguration.getPackageSuffix();
    }

    public final String getConfigName() {
        FitnessAppConfiguration configuration = appConfiguration;
        // getShopUrl is static, so the cached configuration instance plays no part in the result.
        return FitnessAppConfiguration.getShopUrl();
    }
}
