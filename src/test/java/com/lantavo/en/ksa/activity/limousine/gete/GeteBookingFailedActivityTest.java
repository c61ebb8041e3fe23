/*
 * Builds GeteBookingFailedActivity through Robolectric and checks that its back button exists,
 * which shows onCreate inflated the layout.
 */
package com.lantavo.en.ksa.activity.limousine.gete;

import static org.junit.Assert.assertNotNull;

import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** onCreate goes through GeteBookingFailedAspect, whose call back to the twin reaches the base onCreate and the layout. */
@RunWith(KsaTestRunner.class)
public class GeteBookingFailedActivityTest {

    @Test
    public void onCreateReachesTheLayoutThroughTheHook() {
        // setup drives the activity through create, start and resume before the view lookup.
        GeteBookingFailedActivity activity = Robolectric.buildActivity(GeteBookingFailedActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.btn_back));
    }
}
