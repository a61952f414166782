/*
 * Does the actual unzip for ZipExtractor on a background thread, reading all its settings from
 * ZipExtractor's static fields and reporting through its listener. Entries are streamed one by one
 * into targetDir, with a progress report after each file, and the cancel flag is checked before
 * each entry. Cancellation reports an error and removes targetDir, success reports 100 and
 * onSuccess, and any exception reports onError. The running flag is cleared in the finally block
 * so ZipExtractor accepts a new job.
 */
package com.dradatro.android.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

final class ExtractThread extends Thread {
    public final void run() {
        ZipInputStream zis = null;
        try {
            // ZipFile is opened only to count the entries for progress; that count includes
            // directory entries.
            ZipFile zipFile = new ZipFile(ZipExtractor.zipPath);
            int count = zipFile.size();
            zipFile.close();
            FileInputStream fis = new FileInputStream(ZipExtractor.zipPath);
            zis = new ZipInputStream(fis);
            int numExtracted = 0;
            while (true) {
                ZipEntry entry = zis.getNextEntry();
                if (entry == null || ZipExtractor.cancelled) {
                    break;
                }
                String zipDirName;
                File f;
                if (entry.isDirectory()) {
                    zipDirName = entry.getName();
                    f = entryFile(zipDirName);
                    if (!f.isDirectory()) {
                        // Directory names end in a separator, so cutting at the last separator
                        // drops it: targetDir /x/out/ and entry sub/ create /x/out/sub.
                        StorageUtils.createDirectory(new StringBuilder().append(ZipExtractor.targetDir).append(zipDirName).toString().substring(0, new StringBuilder().append(ZipExtractor.targetDir).append(zipDirName).toString().lastIndexOf(File.separator)));
                    }
                } else {
                    FileOutputStream fileOutputStream = new FileOutputStream(entryFile(entry.getName()));
                    try {
                        byte[] buffer = new byte[4096];
                        while (true) {
                            int numBytes = zis.read(buffer);
                            if (numBytes == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, numBytes);
                            fileOutputStream.flush();
                        }
                        zis.closeEntry();
                    } finally {
                        fileOutputStream.close();
                    }
                    numExtracted++;
                    // Only files raise numExtracted, so with 4 entries of which 3 are files,
                    // progress goes 25, 50, 75 and reaches 100 only through the call after the
                    // loop.
                    ZipExtractor.listener.onProgress((int) (((float) numExtracted / count) * 100.0f));
                }
            }
            if (ZipExtractor.cancelled) {
                ZipExtractor.listener.onError(0, new Exception("canceled"), "user canceled unziping progress");
                StorageUtils.deleteRecursive(new File(ZipExtractor.targetDir));
            } else {
                zis.close();
                ZipExtractor.listener.onProgress(100);
                ZipExtractor.listener.onSuccess(1, "successfully unzipped");
            }
            // This runs after both cancel and success, but an exception skips it and leaves the
            // archive in place.
            if (ZipExtractor.deleteArchive) {
                new File(ZipExtractor.zipPath).delete();
            }
        } catch (Exception e) {
            ZipExtractor.listener.onError(0, e, new StringBuilder().append("error while unzipping - exception").append(e.getMessage()).toString());
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException ignored) {
                }
            }
            ZipExtractor.running = false;
        }
    }

    /**
     * Resolves an entry name against targetDir and throws IOException when the canonical path
     * leaves it, for example through ../ segments; the trailing separator in prefix stops /x/out2
     * from passing as inside /x/out.
     */
    private static File entryFile(String name) throws IOException {
        String basePath = new File(ZipExtractor.targetDir).getCanonicalPath();
        File f = new File(new StringBuilder().append(ZipExtractor.targetDir).append(name).toString());
        String path = f.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!path.equals(basePath) && !path.startsWith(prefix)) {
            throw new IOException("zip entry outside target directory: " + name);
        }
        return f;
    }
}
