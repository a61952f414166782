/*
 * The application entry point sets up crash reporting, the data store, settings, AppState, the web
 * service client, view binding, the image loader and logging in a fixed order. After that it does
 * first-start and post-upgrade housekeeping. The order matters because AppState.init must run
 * before the configuration is read and before AppConfigAccessor is first used, since the accessor
 * caches the configuration when it is created. A persisted appStartCount of 0 marks the first
 * start. A persisted installedVersion below the package versionCode marks an upgrade, which
 * triggers renaming of old voice directories and refreshing of built-in language versions.
 */
package com.dradatro.android.pushup.pro;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.AdvertisingIdTask;
import com.dradatro.android.common.util.DeviceInfo;
import com.dradatro.android.common.util.DiskImageCache;
import com.dradatro.android.common.util.StorageUtils;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.util.settings.SettingsInitializer;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.contentProvider.FitnessDataStore;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.pushup.helpers.EventTracker;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.webservice.WebService;

import gueei.binding.Binder;

import java.io.File;
import java.util.Locale;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "", mailTo = "debug.android@mail.example")
public class DradatroPushUpApplication extends Application {

    @TargetApi(9)
    @Override
    public void onCreate() {
        // Crash reports as the @ReportsCrashes annotation above configures them.
        ACRA.init(this);

        // The returned store is not kept; the call obtains the store with this context before any
        // later step uses it.
        FitnessDataStore.getInstance(this);

        SettingsInitializer.initializeSetting(this);

        // This must precede the read of the project configuration on the next line and the first
        // use of AppConfigAccessor below.
        AppState.getInstance().init(this);

        FitnessAppConfiguration configuration = (FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration();
        configuration.getPushUpStatus().trackAppStart(this);
        configuration.getAnalyticsTracker().onAppStart();

        PushUpViewModel.getInstance().setApplicationContext(this);

        // The advertising id is fetched on a separate thread so onCreate does not wait on it.
        new Thread(new AdvertisingIdTask(this, "fitnessApps")).start();

        // This is the first AppConfigAccessor use in onCreate, so the accessor is built here and
        // caches the configuration created by AppState.init above.
        WebService.init(this, "https://api.example/webapps/services", AppConfigAccessor.getInstance().getAppKey(),
                DeviceInfo.getManufacturer(), DeviceInfo.getModel(), DeviceInfo.getOsVersion(),
                DeviceInfo.getSimInfo(this), AppConfigAccessor.getInstance().getAppSettingsModel(),
                DeviceInfo.getScreenResolution(this));
        WebService.setAppInfoFlag(AppState.getInstance().getProjectConfiguration().isFreeVersion());
        WebService.setAppInfoVisible(((FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration()).isTrackingEnabled());

        // Sending is switched off right after the client is configured.
        WebService.disableSend();
        // The result is discarded, and the method returns false in any case.
        AppConfigAccessor.getInstance().isLegacyMode();

        Binder.init(this);

        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

        String cacheDir = StorageUtils.getAppCacheDirectory(this);

        // The fallback is DiskImageCache when the app has no cache directory or when building the
        // LruDiskCache throws.
        DiskCache diskCache = null;
        if (cacheDir == null) {
            diskCache = new DiskImageCache(this);
        } else {
            try {
                diskCache = new LruDiskCache(new File(cacheDir), new HashCodeFileNameGenerator(), 0);
            } catch (Exception e) {
                e.printStackTrace();
                diskCache = new DiskImageCache(this);
            }
        }

        // The memory cache is capped at 2 * 1024 * 1024 = 2,097,152 bytes, and each image is kept
        // in only one size in memory.
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .denyCacheImageMultipleSizesInMemory()
                .writeDebugLogs()
                .diskCache(diskCache)
                .defaultDisplayImageOptions(displayImageOptions)
                .build();

        ImageLoader.getInstance().init(imageLoaderConfiguration);

        Logger.initialize();

        // A stored count of 0 means this is the first start since the settings were created.
        int appStartCount = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().appStartCount.get().intValue();
        if (appStartCount == 0) {
            Locale locale = Locale.getDefault();
            // The default distance unit is chosen from the locale's ISO3 country. For example,
            // en_US gives "USA" and selects 2, en_GB gives "GBR" and selects 2, and de_DE gives
            // "DEU" and selects 1.
            if (locale.getISO3Country().equalsIgnoreCase("USA") || locale.getISO3Country().equalsIgnoreCase("GBR")) {
                PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().unitSystemDistance.set(Integer.valueOf(2));
            } else {
                PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().unitSystemDistance.set(Integer.valueOf(1));
            }

            // The report carries the current time in milliseconds, and AppInstallReporter only
            // logs its outcome.
            WebService.reportAppEvent(WebserviceRequestFactory.createReportAppEventRequest("app_install", System.currentTimeMillis()),
                    new AppInstallReporter(this));
        }
        // The count is incremented after the check, so only the first start sees 0 (0 becomes 1,
        // then 1 becomes 2 on the next start).
        PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().appStartCount.set(Integer.valueOf(appStartCount + 1));

        try {
            // For example, with installedVersion 5 and versionCode 6 the housekeeping runs and 6
            // is stored, so the next start sees 6 and skips it. If any step throws first,
            // installedVersion stays 5 and the whole block runs again on the next start.
            int packageVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            if (PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().installedVersion.get().intValue() < packageVersionCode) {
                renameVoiceLanguageDir("de");
                renameVoiceLanguageDir("fr");
                renameVoiceLanguageDir("es");
                renameVoiceLanguageDir("it");

                updateBuiltInVoiceLanguages();

                PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().installedVersion.set(Integer.valueOf(packageVersionCode));
            }
        } catch (PackageManager.NameNotFoundException e2) {
        } catch (Exception e) {
            Logger.debug("fitnessApps", "DradatroApplication::checkForVersionUpdate failed " + e.getMessage());
        }

        // The framework's onCreate is called only after all of the setup above.
        super.onCreate();

        EventTracker eventTracker = EventTracker.getInstance();
        // The tracker starts only when the US-locale check and the stored setting are both true.
        if (EventTracker.isUsLocale(this) && PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().obveFenEnabled.get().booleanValue()) {
            eventTracker.start(this);
        }
    }

    /**
     * The method renames voices/pushup/<code> to <code>1, but only when the source is a directory
     * and the target does not exist yet, so an earlier renamed copy is never replaced. The result
     * of renameTo is ignored and any exception is swallowed, so a failed rename is silent.
     */
    private static void renameVoiceLanguageDir(String paramString) {
        try {
            String baseDir = StorageUtils.getDradatroDirectory() + File.separator + "voices" + File.separator + "pushup" + File.separator;

            File dirApp = new File(baseDir + File.separator + paramString + File.separator);
            if (dirApp.isDirectory()) {
                String dirName = paramString + "1";
                File dirApp1 = new File(baseDir + File.separator + dirName + File.separator);
                if (!dirApp1.exists()) {
                    dirApp.renameTo(dirApp1);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each built-in language info is set to its current version and saved back, and the initial
     * voice download flag is then cleared.
     */
    private void updateBuiltInVoiceLanguages() {
        for (VoiceFeedbackLanguageInfo voiceFeedbackLanguageInfo : FitnessDataStore.getInstance(this).getAllLanguageInfos()) {
            if (voiceFeedbackLanguageInfo.isBuiltIn.get().booleanValue()) {
                voiceFeedbackLanguageInfo.version.set(voiceFeedbackLanguageInfo.getCurrentVersionOfLanguage());
                FitnessDataStore.getInstance(this).saveLanguageInfo(voiceFeedbackLanguageInfo);
            }
        }
        PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().voiceFeedbackInitialDownload.set(Boolean.valueOf(false));
    }
}
