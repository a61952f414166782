/*
 * Starts one background unzip at a time, storing the job in static fields that ExtractThread reads
 * and clears. Calls made while a job runs, or with a null source or callback, are ignored without
 * notice; cancel only sets a flag that the thread checks before each entry.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.webservice.listener.TransferCallback;

import java.io.File;

public final class ZipExtractor {
    static String zipPath = null;
    static String targetDir = null;
    static boolean running = false;
    static TransferCallback listener = null;
    static boolean deleteArchive = false;
    static boolean cancelled = false;

    public static void extract(String source, String targetStr, TransferCallback callback) {
        String target;
        if (!running && source != null && callback != null) {
            // Example: source /sd/a/data.zip with target maps gives /sd/a/maps/, and with an empty
            // target gives /sd/a/data/.
            if (targetStr != null && !targetStr.equals("")) {
                target = new StringBuilder().append(source.substring(0, source.lastIndexOf(File.separator))).append(File.separator).append(targetStr).append(File.separator).toString();
            } else {
                try {
                    // A source without .zip makes lastIndexOf return -1, and the resulting
                    // substring exception is reported as not a zip file.
                    target = new StringBuilder().append(source.substring(0, source.lastIndexOf(".zip"))).append(File.separator).toString();
                } catch (IndexOutOfBoundsException ioobe) {
                    callback.onError(0, ioobe, "file not a zip file");
                    return;
                }
            }
            StorageUtils.createDirectory(target);
            zipPath = source;
            targetDir = target;
            running = true;
            listener = callback;
            deleteArchive = true;
            cancelled = false;
            new ExtractThread().start();
        }
    }

    public static void cancel() {
        cancelled = true;
    }
}
