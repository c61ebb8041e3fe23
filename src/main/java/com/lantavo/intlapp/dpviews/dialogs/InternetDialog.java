package com.lantavo.intlapp.dpviews.dialogs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantavo.intlapp.dpviews.R;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.utils.language.LanguageUtils;

/**
 * Shows a fixed network-unavailable message. bindViews fills the single button and the message
 * from LanguageUtils strings. Clicking the button dismisses the dialog and, if a dismiss listener
 * is set, passes it the current dialog.
 */
public class InternetDialog extends BaseDialogFragment implements View.OnClickListener {
    private DialogInterface.OnDismissListener dismissListener2;

    public InternetDialog() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void bindViews() {
        // The view with id btn_cancel serves as the confirming OK button.
        Button btnOk = view.findViewById(R.id.btn_cancel);
        btnOk.setText(LanguageUtils.getString("Gobal_alert_OK"));
        btnOk.setOnClickListener(this);

        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(LanguageUtils.getString("Gobal_alert_unavailable"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_internet;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
            // The listener is notified from this click handler, right after dismiss() is called.
            if (dismissListener2 != null) {
                dismissListener2.onDismiss(getDialog());
            }
        }
    }
}
