// Stand-in for the Baidu map SDK (not served; native device service): start-up of the map SDK, which here has nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * Empty in this stub.
     */
    public static void initialize(Context context) {
    }
}
