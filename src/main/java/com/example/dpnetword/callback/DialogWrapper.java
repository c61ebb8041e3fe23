/*
 * Adapts an Android Dialog to DialogHandle while holding it only weakly. Once the dialog has been
 * collected, show2 and dismiss2 quietly do nothing instead of throwing.
 */
package com.example.dpnetword.callback;

import android.app.Dialog;

import java.lang.ref.WeakReference;

public class DialogWrapper implements DialogHandle {

    WeakReference<Dialog> dialogRef;

    public DialogWrapper(Dialog dialog) {
        dialogRef = new WeakReference<Dialog>(dialog);
    }

    private boolean isDialogAvailable() {
        return dialogRef != null && dialogRef.get() != null;
    }

    @Override
    public void show2() {
        if (isDialogAvailable()) {
            dialogRef.get().show();
        }
    }

    @Override
    public void dismiss2() {
        if (isDialogAvailable()) {
            dialogRef.get().dismiss();
        }
    }
}
