/*
 * Static wrappers around android.util.Log, one per level, each checking a shared flag before
 * writing. The second names (log, warning, logError, errorWithException, logException) forward to
 * info, warn or error, so every path goes through the same check and conversion.
 */
package com.dradatro.android.common.util.logging;

import android.util.Log;

/**
 * The app's one logging facade over android.util.Log. The same class is reachable as
 * util.log.Logger, LogHelper and LogHelper.Logger. A null message is logged as "null".
 */
public class Logger {

    /**
     * The flag is volatile so a change made on one thread is seen by logging calls on others. It
     * starts true, so messages are written even before initialize runs.
     */
    private static volatile boolean enabled = true;

    /**
     * The constructor is protected only so the alias classes can extend this one; all members are
     * static, so no instance is needed.
     */
    protected Logger() {
    }

    /**
     * Called once at application start; turns logging on.
     */
    public static void initialize() {
        enabled = true;
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg), t);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg), t);
        }
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void warning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void errorWithException(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
