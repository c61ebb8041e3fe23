/*
 * Dialog view hook that keeps the base setup, hides the title, and fills the content with a
 * permission explanation made from the app name and a permission label.
 */
package com.lantavo.en.ksa.utils;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lantavo.en.ksa.ui.dialog.DtViewCreateListener;
import com.lantavo.intlapp.utils.AppNameUtils;

final class MyUtils$3 extends DtViewCreateListener {

    final Context context;
    final String permission;

    MyUtils$3(Context context, String permission) {
        this.context = context;
        this.permission = permission;
    }

    @Override
    public void onViewCreated(@Nullable Window window, View root, TextView tvTitle, TextView tvContent
            , Button btnPositive, Button btnNegative, ConstraintLayout clButtons) {
        // The base setup runs first, so the title hiding and content text below override it.
        super.onViewCreated(window, root, tvTitle, tvContent, btnPositive, btnNegative, clButtons);
        tvTitle.setVisibility(View.GONE);
        // The leading space separates the text from the app name put in front of it. Every %@ is
        // replaced, so with "camera" the text becomes "<app name> does not have access to your
        // camera. To enable access, tap Settings and grant camera permission."
        String msg = " does not have access to your %@. To enable access, tap Settings and grant %@ permission.";
        tvContent.setText(AppNameUtils.getAppName(context) + msg.replace("%@", permission));
    }
}
