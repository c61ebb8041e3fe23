/*
 * Small file helpers: delete a path if it exists, build a path under the app's internal files
 * directory, and add the current language to a file name.
 */
package com.lantavo.en.ksa.utils;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.locale.ApiUrls;

import java.io.File;

public class FileUtils {

    public static void deleteIfExists(String path) {
        try {
            File file = new File(path);
            if (file.exists()) com.lantavo.intlapp.utils.FileUtils.deleteFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getFilesPath(String filename) {
        return new File(MyApplication.getInstance().getFilesDir(), filename).toString();
    }

    public static String withLanguageSuffix(String filename) {
        // The language is appended with no separator, so one base name gives a separate file per
        // language.
        return filename + ApiUrls.currentLanguage();
    }
}
