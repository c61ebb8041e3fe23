/*
 * Tests the home guide by starting the app from the launcher again and again within one test.
 * AppDriver.closeAll and launch model each new start, and startToTheGuide expects MainActivity,
 * then HomeGuildeActivity, on top. The guide's choice has to persist across these starts, and the
 * final start checks that it opened no guide.
 */
package com.lantavo.en.ksa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The home guide: five pages that follow the welcome guide on the home until "don't show again". */
@RunWith(KsaTestRunner.class)
public class HomeGuideTest {

    /** The member's start from the launcher to the home, which opens its guide. */
    static HomeGuildeActivity startToTheGuide() {
        // closeAll ends the previous start's screens, so launch begins from an empty stack; the
        // member must already be signed in for MainActivity to follow.
        AppDriver.closeAll();
        AppDriver.launch();
        AppDriver.next(MainActivity.class);
        return AppDriver.next(HomeGuildeActivity.class);
    }

    /** Once the welcome guide is seen, the home guide shows at each start, skipped or not, until "don't show again" is ticked. */
    @Test
    public void theHomeGuideShowsUntilNotWanted() {
        // The first start, signed out, has to reach GuideActivity before the home guide can appear
        // on later starts.
        AppDriver.launch();
        AppDriver.next(GuideActivity.class);
        AppDriver.signIn("demo", "Demo1234");
        HomeGuildeActivity guide = startToTheGuide();
        guide.findViewById(R.id.tv_homeguide_skip).performClick();
        assertTrue(guide.isFinishing());

        guide = startToTheGuide();
        ViewPager pager = guide.findViewById(R.id.vp_homeguide);
        assertEquals(5, pager.getAdapter().getCount());
        // Index 4 is the last of the five pages, where skip is hidden.
        pager.setCurrentItem(4);
        AppDriver.idle();
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.tv_homeguide_skip).getVisibility());
        TextView dontShow = guide.findViewById(R.id.tv_homeguide_dontshow);
        // The touch is dispatched rather than clicked, so the view's own touch handling gets an
        // ACTION_UP at x = paddingStart + 1, halfway down. The tag "state_select" then shows the
        // box ticked.
        dontShow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, dontShow.getPaddingStart() + 1, dontShow.getHeight() / 2f, 0));
        assertEquals("state_select", dontShow.getTag());
        ArrayList<View> done = new ArrayList<>();
        // Several pages may hold a "Done" view; only the one currently shown is clicked, and get
        // fails if none is visible.
        pager.findViewsWithText(done, "Done", View.FIND_VIEWS_WITH_TEXT);
        done.stream().filter(View::isShown).findFirst().get().performClick();
        assertTrue(guide.isFinishing());

        AppDriver.closeAll();
        AppDriver.launch();
        AppDriver.next(MainActivity.class);
        AppDriver.idle();
        // Drains every intent started after the third start; none may name HomeGuildeActivity, and
        // intents without a component compare as null.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(HomeGuildeActivity.class.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
        }
    }
}
