/*
 * Lays out the app's folders under the internal files directory and creates them on demand. Every
 * path is derived at class initialization from MyApplication.getInstance(), so the application
 * instance must already exist when this class is first used. createDirectories then makes the
 * folders one level at a time, each parent before its children.
 */
package com.lantavo.en.ksa.locale;

import com.lantavo.en.ksa.MyApplication;

import java.io.File;

public class AppDirectories {

    // /data/data/<package名称>/files 根目录
    public static String rootDir = MyApplication.getInstance().getFilesDir().getPath() + "/lantavo-visaksa/";

    // /data/data/<package名称>/files/images图片根目录
    public static String imagesDir = rootDir + "images/";

    //用户极其它图片
    public static String imagePath = imagesDir+"image";

    public static String tmpImageDir = imagesDir + "imageTmp/";

    // /data/data/<package名称>/files/tmp 临时目录
    public static String tmpDir = rootDir + "tmpEN_Visa2.0/";

    // 离线包临时目录
    public static String offlineDir = tmpDir + "offline/";

    // 多语言临时目录
    public static String languageDir = tmpDir + "language/";

    // 下载目录
    public static String downloadDir = rootDir + "download/";

    // /data/data/<package名称>/files/webview webview缓存
    public static String webviewDir = rootDir + "webview/";

    /**
     * mkdir makes one level only, so this order keeps rootDir before tmpDir and imagesDir, and
     * those before their subfolders; imagePath and downloadDir are not created here.
     */
    public static void createDirectories() {
        File root = new File(rootDir);
        if (!root.exists()) {
            root.mkdir();
        }

        File tmp = new File(tmpDir);
        if (!tmp.exists()) {
            tmp.mkdir();
        }

        File language = new File(languageDir);
        if (!language.exists()) {
            language.mkdir();
        }

        File offline = new File(offlineDir);
        if (!offline.exists()) {
            offline.mkdir();
        }

        File images = new File(imagesDir);
        if (!images.exists()) {
            images.mkdir();
        }

        File userImages = new File(tmpImageDir);
        if (!userImages.exists()) {
            userImages.mkdir();
        }

        File webView = new File(webviewDir);
        if (!webView.exists()) {
            webView.mkdir();
        }
    }


}
