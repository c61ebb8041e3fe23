// Stand-in for RootBeer 0.1.0 (served, but on a JVM its checks probe the build host: `which su` and the host PATH find Linux's su and report root): the same kinds of check, asked only of the Android device, so the check answers for the device Robolectric emulates.
package com.scottyab.rootbeer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

public class RootBeer {

    private static final String[] ROOT_MANAGEMENT_APPS = {"com.topjohnwu.magisk", "eu.chainfire.supersu",
            "com.noshufou.android.su", "com.noshufou.android.su.elite", "com.koushikdutta.superuser",
            "com.thirdparty.superuser", "com.yellowes.su", "com.kingroot.kinguser", "com.kingo.root"};
    /** Android's own binary folders; none of them is a folder of a Linux build host. */
    private static final String[] SU_FOLDERS = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/system/bin/failsafe/",
            "/system/sd/xbin/", "/su/bin/", "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/vendor/bin/"};

    private final Context context;

    public RootBeer(Context context) {
        this.context = context;
    }

    /** Rooted when a root manager app is installed, an su binary sits in a system folder, or the build is signed with test keys. */
    public boolean isRooted() {
        // Leaves out the real library's checks for dangerous apps, dangerous system properties,
        // read-write system paths, su found on the path and native su lookup, so it can report
        // unrooted where RootBeer would not.
        return hasRootManagementApp() || hasSuBinary() || (Build.TAGS != null && Build.TAGS.contains("test-keys"));
    }

    private boolean hasRootManagementApp() {
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : ROOT_MANAGEMENT_APPS) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    private static boolean hasSuBinary() {
        for (String folder : SU_FOLDERS) {
            if (new File(folder, "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
