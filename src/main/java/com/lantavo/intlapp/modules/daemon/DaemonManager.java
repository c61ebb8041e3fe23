/*
 * startDaemon sends the user to the launcher with a home intent. The calling activity stays in its
 * task instead of finishing.
 */
package com.lantavo.intlapp.modules.daemon;

import android.app.Activity;
import android.content.Intent;

/**
 * Leaves the app by going to the home screen instead of finishing, so the process stays and the
 * keep-alive service can run while the app is in the background.
 */
public final class DaemonManager {

    /**
     * The app's background callback then prepares and launches the service.
     */
    public static void startDaemon(Activity activity) {
        // The NEW_TASK flag puts the home activity in its own task rather than on top of this
        // app's task.
        Intent home = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
    }
}
