/*
 * Static helpers shared by screens: opening links, filling mobile URL templates, checking
 * connectivity and packages, converting sizes and making blocking HTTP downloads.
 * downloadDrawable, fetchDrawable and fetchHtml all go through the private download method, which
 * returns a body only for an HTTP 200 reply; fetchHtml first fills the URL placeholders through
 * processMobileUrl. I/O failures are logged through Logger and come back as null instead of being
 * thrown.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.TypedValue;

import com.dradatro.android.common.util.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Small helpers the screens share: links, network state, sizes and synchronous downloads.
 */
public class DradatroUtils {

    /**
     * The host {base_url} stands for in the app's mobile web links.
     */
    static final String MOBILE_BASE_URL = "www.dradatro.example";

    /**
     * The constructor is protected so that AppUtils can extend the class; every member is static.
     */
    protected DradatroUtils() {
    }

    /**
     * Opens the link in whatever app handles it; nothing happens for a null or empty link or when
     * no app handles it.
     */
    public static void openUrl(Context context, String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A start from a context that is not an activity needs NEW_TASK, or the platform refuses
        // it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Catches every exception, so a link that no app handles is only logged.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("DradatroUtils", "DradatroUtils::openUrl, " + url, e);
        }
    }

    /**
     * Leads to the full version: opens its store link.
     */
    public static void showGoPro(Activity activity, String upgradeUrl) {
        openUrl(activity, upgradeUrl);
    }

    /**
     * Fills the placeholders {base_url} and {platform} of a mobile web link.
     */
    public static String processMobileUrl(Context context, String url) {
        if (url == null) {
            return null;
        }
        // E.g. {base_url}/m/{platform} becomes MOBILE_BASE_URL followed by /m/android; every
        // occurrence of either placeholder is replaced.
        return url.replace("{base_url}", MOBILE_BASE_URL).replace("{platform}", "android");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // No active network gives null info and false; a network that is present but not connected
        // also gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isTablet(Context context) {
        // Keeps only the size bits of screenLayout; large and xlarge count as tablet because their
        // constants are above small and normal.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel; e.g. 10 dp at density 1.5 is 15 px, and 1 dp at 1.5 rounds
        // up to 2 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static boolean contains(String[] values, String value) {
        if (values == null) {
            return false;
        }
        for (String s : values) {
            // Null-aware comparison: a null value matches a null entry, and a null array contains
            // nothing.
            if (s == null ? value == null : s.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static void logMethodCall(Object caller, String message) {
        // Tags the log line with the caller's simple class name, or with this class's name when
        // the caller is null.
        Logger.debug(caller == null ? "DradatroUtils" : caller.getClass().getSimpleName(), message);
    }

    /**
     * Downloads an image on the calling thread; null on any failure.
     */
    public static Drawable downloadDrawable(String url) {
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        try {
            byte[] data = download(url);
            // A reply other than 200 gives null data, so the result is null without logging.
            return data == null ? null : Drawable.createFromStream(new java.io.ByteArrayInputStream(data), url);
        } catch (IOException e) {
            Logger.error("DradatroUtils", "DradatroUtils::downloadDrawable, " + url, e);
            return null;
        }
    }

    public static Drawable fetchDrawable(String url) {
        return downloadDrawable(url);
    }

    /**
     * Downloads a page on the calling thread; null on any failure.
     */
    public static String fetchHtml(Context context, String url) {
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        try {
            // Placeholders are filled before downloading, while the log message below keeps the
            // template URL.
            byte[] data = download(processMobileUrl(context, url));
            // The body is decoded as UTF-8 whatever charset the server names.
            return data == null ? null : new String(data, "UTF-8");
        } catch (IOException e) {
            Logger.error("DradatroUtils", "DradatroUtils::fetchHtml, " + url, e);
            return null;
        }
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each wait at most 15 s, which bounds how long the calling thread
        // blocks at each stage.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // Any status other than 200, including other success codes, is reported as null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // Reads in 8 KB chunks until the end of the stream and holds the whole body in
                // memory.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            // The finally blocks close the stream and then disconnect even when reading throws;
            // the exception still reaches the caller.
            connection.disconnect();
        }
    }
}
