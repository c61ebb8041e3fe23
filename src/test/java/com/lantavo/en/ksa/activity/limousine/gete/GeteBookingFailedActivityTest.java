package com.lantavo.en.ksa.activity.limousine.gete;

import static org.junit.Assert.assertNotNull;

import com.lantavo.en.ksa.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** onCreate goes through GeteBookingFailedAspect, whose call back to the twin reaches the base onCreate and the layout. */
@RunWith(RobolectricTestRunner.class)
public class GeteBookingFailedActivityTest {

    /** MyApplication's start reads ApiUrls, whose hosts take ksa.server when the class loads: set it first. */
    @BeforeClass
    public static void serverSetting() throws Exception {
        if (System.getProperty("ksa.server") == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                System.setProperty("ksa.server", "http://127.0.0.1:" + free.getLocalPort() + "/");
            }
        }
    }

    @Test
    public void onCreateReachesTheLayoutThroughTheHook() {
        GeteBookingFailedActivity activity = Robolectric.buildActivity(GeteBookingFailedActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.btn_back));
    }
}
