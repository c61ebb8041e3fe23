/*
 * Attaches fragments to a container through a FragmentManager, with optional custom animations,
 * transition or back-stack entry. Every public entry goes through canAddFragment and then
 * commitFragment. Both use the fragment's simple class name as its tag, so at most one fragment
 * per class is added to a given manager. Despite the replace names, each path calls
 * transaction.add, so earlier fragments in the container stay.
 */
package com.lantavo.intlapp.utils;

import androidx.annotation.AnimRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {

    /**
     * add fragment to activity.
     *
     * @param activity    the activity
     * @param containerId the container id
     * @param fragment    the fragment
     */
    public static void addFragmentToActivity(@NonNull FragmentActivity activity,
                                             @IdRes int containerId, Fragment fragment) {
        // Uses the activity's support manager, with no animation and no back-stack entry.
        addFragment(activity.getSupportFragmentManager(), containerId, fragment, false);
    }

    /**
     * replace fragment with anim.
     */
    public static void replaceFragmentWithAnim(FragmentManager fragmentManager,
                                               @IdRes int containerId, Fragment fragment,
                                               @AnimRes int enter, @AnimRes int exit, boolean addToBackStack) {
        // A null manager or fragment, or a fragment whose class tag is already present, makes this
        // a no-op.
        if (!canAddFragment(fragmentManager, fragment)) {
            return;
        }

        // The same enter and exit animations are reused as the pop animations when this entry is
        // popped off the back stack.
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(enter, exit, enter, exit);

        commitFragment(transaction, containerId, fragment, addToBackStack);
    }

    /**
     * replace fragment with the given transition.
     */
    public static void replaceFragmentWithTransition(FragmentManager fragmentManager,
                                                     @IdRes int containerId, Fragment fragment, int transition, boolean addToBackStack) {
        if (!canAddFragment(fragmentManager, fragment)) {
            return;
        }

        // The transition is one of the FragmentTransaction TRANSIT_ constants passed straight
        // through.
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setTransition(transition);
        commitFragment(transaction, containerId, fragment, addToBackStack);
    }

    public static void addFragment(FragmentManager fm, @IdRes int containerId, Fragment fragment, boolean addToBackStack) {
        // Animation ids of 0 mean no custom animation.
        replaceFragmentWithAnim(fm, containerId, fragment, 0, 0, addToBackStack);
    }

    private static void commitFragment(FragmentTransaction transaction,
                                       @IdRes int containerId, Fragment fragment, boolean addToBackStack) {
        // The tag set here is what canAddFragment later looks up to refuse a second fragment of
        // the same class.
        transaction.add(containerId, fragment, getFragmentTag(fragment));
        if (addToBackStack) {
            // The back-stack entry is named after the same class tag.
            transaction.addToBackStack(getFragmentTag(fragment));
        }
        // The commit runs asynchronously and is allowed after the activity saved its state, in
        // which case this change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    private static boolean canAddFragment(FragmentManager fragmentManager, Fragment fragment) {
        if (fragmentManager == null || fragment == null) {
            return false;
        }

        // if fragment exist, don't add fragment
        Fragment found = fragmentManager.findFragmentByTag(getFragmentTag(fragment));
        if (found != null) {
            return false;
        }
        return true;
    }

    @NonNull
    private static String getFragmentTag(Fragment fragment) {
        // Two instances of the same class share this tag, so the second is never added.
        return fragment.getClass().getSimpleName();
    }

}
