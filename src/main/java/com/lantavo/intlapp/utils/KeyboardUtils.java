/*
 * Gets the InputMethodManager from each view's context to show, hide or restart input, and watches
 * global layouts of the decor view to derive the keyboard height. That height is the part of the
 * root view below the visible window frame.
 */
package com.lantavo.intlapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard, and reports its height from the visible window frame.
 */
public final class KeyboardUtils {

    public static void showKeyboard(View view) {
        view.requestFocus();
        // Posted, so the show request runs on a later turn of the view's message queue, after the
        // current work and the focus change above.
        view.post(() -> imm(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT));
    }

    public static void hideKeyboard(View view) {
        imm(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard of the focused view, or of the window when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // The decor view supplies the window token when no view has focus.
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    /**
     * Restarts input on the field, so the keyboard picks up text set from code.
     */
    public static void updateFor(View view) {
        imm(view).restartInput(view);
    }

    /**
     * Calls the listener whenever the keyboard height changes; 0 means hidden.
     */
    public static void observeKeyboardHeight(Activity activity, KeyboardHeightListener listener) {
        View decor = activity.getWindow().getDecorView();
        // Starts at -1 so the first layout always reports, even a height of 0; later layouts
        // report only changes.
        int[] last = {-1};
        decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect frame = new Rect();
            decor.getWindowVisibleDisplayFrame(frame);
            // E.g. a root 2400 px tall with the visible frame ending at 1500 gives 900; the max
            // keeps the value from going negative.
            int height = Math.max(0, decor.getRootView().getHeight() - frame.bottom);
            if (height != last[0]) {
                last[0] = height;
                listener.onHeight(height);
            }
        });
    }

    private static InputMethodManager imm(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public interface KeyboardHeightListener {
        void onHeight(int keyboardHeight);
    }
}
