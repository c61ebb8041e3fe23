/*
 * Creates ActivityAnim values and applies them with overridePendingTransition. The open pair
 * should be applied right after startActivity, and the close pair right after finish.
 */
package com.lantavo.intlapp.dpviews.utils.anim;

import android.app.Activity;

import com.lantavo.intlapp.dpviews.R;

/**
 * Screen transitions: the default slide, the push-up used by list and picker screens, or one
 * carried in the starting intent.
 */
public final class ActivityAnimHelper {
    /**
     * Key under which getAnim looks for the transition; the starting side must put the extra under
     * the same key.
     */
    private static final String EXTRA_ACTIVITY_ANIM = "activity_anim";

    public static ActivityAnim getDefaultAnim() {
        return new ActivityAnim(R.anim.activity_open_enter, R.anim.activity_open_exit,
                R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    public static ActivityAnim getPushAnim() {
        return new ActivityAnim(R.anim.activity_push_up_enter, R.anim.activity_push_up_exit,
                R.anim.activity_pop_down_enter, R.anim.activity_pop_down_exit);
    }

    /**
     * The transition put into the intent under EXTRA_ACTIVITY_ANIM, or null.
     */
    public static ActivityAnim getAnim(Activity activity) {
        // getSerializableExtra returns null when the extra is absent. The cast throws
        // ClassCastException if something else was stored under this key.
        return (ActivityAnim) activity.getIntent().getSerializableExtra(EXTRA_ACTIVITY_ANIM);
    }

    public static void applyEnterAnim(Activity activity, ActivityAnim anim) {
        // A null anim leaves the system's own transition in place.
        if (anim != null) {
            activity.overridePendingTransition(anim.openEnter, anim.openExit);
        }
    }

    public static void applyExitAnim(Activity activity, ActivityAnim anim) {
        if (anim != null) {
            // The close pair: the screen below enters again while this one exits.
            activity.overridePendingTransition(anim.closeEnter, anim.closeExit);
        }
    }
}
