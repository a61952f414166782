package com.dradatro.android.common.util.log;

/**
 * The logging facade under its util.log name; all methods are those of util.logging.Logger.
 */
public final class Logger extends com.dradatro.android.common.util.logging.Logger {

    private Logger() {
    }
}
