/*
 * A mutable holder for a download's URL, target file, byte counts, single status code and failure
 * cause; every field is public and unchecked.
 */
package com.example.dpnetword;

import java.io.File;

/**
 * State of one download; status is 2 start, 4 pause, 8 success, 16 failed, 32 wait, 64 progress, 128 stop.
 */
public class DownloadInfo {
    public String url;
    public File file;
    public long total;
    public long downloaded;
    public int status;
    public Throwable error;
}
