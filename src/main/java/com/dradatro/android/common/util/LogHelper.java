package com.dradatro.android.common.util;

/**
 * The logging facade under its LogHelper names: LogHelper.info(...) and LogHelper.Logger.info(...)
 * both reach util.logging.Logger.
 */
public final class LogHelper extends com.dradatro.android.common.util.logging.Logger {

    private LogHelper() {
    }

    public static final class Logger extends com.dradatro.android.common.util.logging.Logger {

        private Logger() {
        }
    }
}
