/*
 * doInBackground opens the zip file and streams its entries into destDir one after another,
 * logging and returning false when an IOException occurs; onPostExecute then logs the outcome on
 * the main thread. Entry paths are resolved through FileUtils.createSafeFile.
 */
package com.lantavo.intlapp.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file into a directory in the background, keeping the zip. Each entry must stay
 * inside the directory; with overwrite false, files already there are kept.
 */
public class UnzipTask extends AsyncTask<Void, Void, Boolean> {
    private final String zipPath;
    private final String destDir;
    private final boolean overwrite;

    /**
     * The context may be null; nothing here needs one.
     */
    public UnzipTask(String zipPath, String destDir, Context context, boolean overwrite) {
        this.zipPath = zipPath;
        this.destDir = destDir;
        this.overwrite = overwrite;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        InputStream in = null;
        try {
            in = new FileInputStream(zipPath);
            unzip(in);
            return true;
        } catch (IOException e) {
            LogUtils.logError("unzip " + zipPath + " failed: " + e.getMessage());
            // A failure midway leaves the entries already written in destDir, including a partly
            // written file.
            return false;
        } finally {
            CloseUtils.closeQuietly(in);
        }
    }

    private void unzip(InputStream in) throws IOException {
        // The result is ignored; a missing directory shows up later as an IOException when a file
        // is opened.
        new File(destDir).mkdirs();
        ZipInputStream zip = new ZipInputStream(in);
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            File file = FileUtils.createSafeFile(destDir, entry.getName());
            if (entry.isDirectory()) {
                file.mkdirs();
            } else if (overwrite || !file.exists()) {
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int length;
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // loop copies one entry; the buffer is reused across entries.
                    while ((length = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                } finally {
                    CloseUtils.closeQuietly(out);
                }
            }
            zip.closeEntry();
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        LogUtils.logInfo("unzip " + zipPath + " to " + destDir + ": " + success);
    }
}
