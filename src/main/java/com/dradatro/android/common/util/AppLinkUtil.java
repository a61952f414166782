/*
 * Builds store links for the pro app, and opens or detects the apps listed in DradatroApp by
 * package name; launch intents decide both whether an app counts as installed and how it is
 * started.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dradatro.android.common.AppState;

public final class AppLinkUtil {

    public static String generateProAppStoreLink(Context ctx, String campaign, String content, String targetAppBranch, String targetAppFeatureSet) {
        AppState.getInstance().getProjectConfiguration();
        String appStore = AppState.getInstance().getMarketName();
        AppState.getInstance().getProjectConfiguration();
        String urlFormat = "http://{base_url}/apps/{platform}/{target_app_branch}/{target_app_feature_set}/{campaign}?app_store={app_store}".replace("{target_app_branch}", targetAppBranch).replace("{target_app_feature_set}", targetAppFeatureSet).replace("{app_store}", appStore).replace("{campaign}", campaign).replace("{content}", content);
        String url = DradatroUtils.processMobileUrl(ctx,urlFormat);
        Log.d(AppState.getInstance().getProjectConfiguration().getLogTag(), "AppLinkUtil::generateProAppStoreLink, url: " + url);
        return url;
    }

    public static void openApp(Context ctx, DradatroApp app) {
        // A launch intent exists only for packages with a launcher activity; without one the
        // fallback opens the store's details page for the package.
        Intent i = ctx.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (i != null) {
            ctx.startActivity(i);
            return;
        }
        i = new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder().append("market://details?id=").append(app.getPackageName()).toString()));
        ctx.startActivity(i);
    }

    public static boolean isAppInstalled(Context ctx, DradatroApp app) {
        return ctx.getPackageManager().getLaunchIntentForPackage(app.getPackageName()) != null;
    }
}
