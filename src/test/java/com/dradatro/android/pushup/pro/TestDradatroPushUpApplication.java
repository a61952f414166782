package com.dradatro.android.pushup.pro;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

/**
 * The host's part of the app's start, which Robolectric loads in place of the manifest's
 * application: a device creates the manifest's content providers when the process starts, before
 * the application's onCreate; Robolectric only on their first look-up.
 */
public class TestDradatroPushUpApplication extends DradatroPushUpApplication {

    @Override
    public void onCreate() {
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
