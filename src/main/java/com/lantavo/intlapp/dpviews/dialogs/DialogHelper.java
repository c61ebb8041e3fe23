package com.lantavo.intlapp.dpviews.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.lantavo.intlapp.dpviews.AppContextHolder;
import com.lantavo.intlapp.dpviews.R;
import com.lantavo.intlapp.dpviews.dialogs.close.BlueCloseDialogFragment;
import com.lantavo.intlapp.dpviews.dialogs.close.CloseDialogConfig;
import com.lantavo.intlapp.utils.DensityUtils;

/**
 * Static entry points for dialogs. It shows or dismisses plain Dialogs with null checks, and shows
 * fragment dialogs through a FragmentManager, using the class's simple name as the tag. It also
 * builds the close dialog from dp paddings through CloseDialogConfig.Builder, and sets the window
 * style that DialogCommon applies.
 */
public class DialogHelper {

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void showDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.show();
        }
    }

    public static InternetDialog showInternetDialog(FragmentManager fragmentManager) {
        InternetDialog dialog = new InternetDialog();
        // show() commits a fragment transaction, so the returned dialog's views do not exist yet
        // when this method returns.
        dialog.show(fragmentManager, InternetDialog.class.getSimpleName());
        return dialog;
    }

    public static BlueCloseDialogFragment showCloseDialog(
            @NonNull FragmentManager fragmentManager, @DrawableRes int buttonRes, String content, String button, int textColor, boolean cancellable) {
        // Paddings are converted from dp with the application context held by AppContextHolder.
        int rootPadding = DensityUtils.dp2px(AppContextHolder.getContext(), 50);
        int contentPadding = DensityUtils.dp2px(AppContextHolder.getContext(), 25);
        int contentPaddingH = DensityUtils.dp2px(AppContextHolder.getContext(), 20);

        BlueCloseDialogFragment dialogFragment = BlueCloseDialogFragment.newInstance(
                new CloseDialogConfig.Builder()
                        .content(content)
                        .button(button)
                        .cancellable(cancellable)
                        .buttonRes(buttonRes)
                        .buttonTextColor(textColor)
                        .rootPadding(new int[]{rootPadding, 0, rootPadding, 0})
                        .contentPadding(new int[]{contentPaddingH, contentPadding, contentPaddingH, contentPadding})
                        .build()
        );
        dialogFragment.show(fragmentManager, BlueCloseDialogFragment.class.getSimpleName());

        return dialogFragment;
    }

    public static BlueCloseDialogFragment showBottomCloseDialog(
            @NonNull FragmentManager fragmentManager, String content, String button, boolean cancellable) {
        // The bottom variant fixes the bottom-rounded blue button background and white button
        // text, and forwards everything else.
        return showCloseDialog(fragmentManager,
                R.drawable.bg_bottom_radius_12_blue,
                content,
                button,
                Color.WHITE,
                cancellable);
    }

    public static void applyWindowStyle(Context context, Window window) {
        // A transparent window background lets the layout's own background shape show through.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is 85% of the screen width, truncated; for example, a 1080px screen gives
        // 918px, while the height wraps its content.
        int width = (int) (DensityUtils.getScreenWidth(context) * 0.85);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

}
