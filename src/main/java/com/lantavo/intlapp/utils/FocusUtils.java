/*
 * Makes an EditText focusable, including in touch mode, and then asks for focus; a null view is
 * ignored.
 */
package com.lantavo.intlapp.utils;

import android.widget.EditText;

public class FocusUtils {

    public static void requestEditTextFocus(EditText editText) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }
    }

}
