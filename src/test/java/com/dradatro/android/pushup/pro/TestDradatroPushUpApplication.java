package com.dradatro.android.pushup.pro;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part of the app's start, which Robolectric loads in place of the manifest's
 * application: a device creates the manifest's content providers when the process starts, before
 * the application's onCreate; Robolectric only on their first look-up. Each test's start is a new
 * process on a device with its shared storage mounted.
 */
public class TestDradatroPushUpApplication extends DradatroPushUpApplication {

    @Override
    public void onCreate() {
        // a device's shared storage is there, and a new process starts with no image loader yet
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        try {
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
