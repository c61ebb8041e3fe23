/*
 * Dialog action listener that dismisses the dialog on every action, opens the app settings page
 * for action 407, and then forwards the same action to the wrapped listener if one was given.
 */
package com.lantavo.en.ksa.utils;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;

final class MyUtils$2 implements BaseDialogFragment.OnActionListener {

    final Context context;
    final BaseDialogFragment.OnActionListener onActionListener;

    MyUtils$2(Context context, BaseDialogFragment.OnActionListener onActionListener) {
        this.context = context;
        this.onActionListener = onActionListener;
    }

    @Override
    public void onAction(DialogFragment dialog, int action) {
        // Dismisses before opening settings or calling the wrapped listener, so the dialog is
        // closed whichever action was chosen.
        dialog.dismiss();
        // 407: open the app's settings page
        if (action == 407) {
            UiFormatUtils.openAppSettings(context);
        }

        if (onActionListener != null) {
            onActionListener.onAction(dialog, action);
        }
    }
}
