package com.lantavo.en.ksa.asynctask;

import android.os.AsyncTask;

import com.lantavo.intlapp.utils.FileUtils;

/**
 * Writes content to a file off the main thread; the result is always true and is not used.
 */
public class FileWriteTask extends AsyncTask<Void, Integer, Boolean> {

    private static final String TAG = FileWriteTask.class.getSimpleName();

    private String filePath;
    private String content;

    public FileWriteTask(String file, String content) {
        this.filePath = file;
        this.content = content;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        FileUtils.writeFileText(filePath, content);
        return true;
    }
}
