package com.lantavo.en.ksa.asynctask;

import android.os.AsyncTask;

import com.lantavo.en.ksa.utils.CityDiningUtils;

/**
 * Imports the city dining area JSON (first argument) into the city dining table off the main thread;
 * a non-empty second argument has the import post its finished event. The result is not used.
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
        CityDiningUtils.parseAndSave(filePath, content);
        return true;
    }
}
