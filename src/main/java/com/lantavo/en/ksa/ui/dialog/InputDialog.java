/*
 * Collects one line of text. newInstance stores the title, input type and hint in the fragment
 * arguments, bindViews applies them to the layout's views, and the positive button hands the
 * trimmed text to the registered InputCallback. Empty input keeps the dialog open and shows a
 * toast instead.
 */
package com.lantavo.en.ksa.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavo.en.ksa.R;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.dpviews.dialogs.DialogHelper;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.utils.ToastUtils;
import com.lantavo.intlapp.utils.KeyboardUtils;

/**
 * <pre>
 *     Title: InputDialog
 * </pre>
 */
public class InputDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Receives the trimmed, non-empty text when the user confirms.
     */
    public interface InputCallback {
        void onConfirm(String input);
    }

    /**
     * The bundle keys written here must match the ones bindViews reads back; inputType goes
     * unchanged to EditText.setInputType.
     */
    public static InputDialog newInstance(String title, int inputType, String hint) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", title);
        bundle.putInt("input_type", inputType);
        bundle.putString("input_hint", hint);
        InputDialog dialog = new InputDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private TextView titleView;
    private EditText inputView;

    private InputCallback callback;

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        // Only the positive button gets a listener, installed through InputButtonClickHook with a
        // debounce wrapper.
        InputButtonClickHook.hookSetOnClickListener(InputDialog.this.findView(R.id.btn_positive), this);
    }

    @Override
    protected void bindViews() {
        titleView = this.findView(R.id.tv_title);
        titleView.setText(arguments.getString("dialog_title"));
        inputView = this.findView(R.id.et_input);
        inputView.setInputType(arguments.getInt("input_type"));
        inputView.setHint(arguments.getString("input_hint"));
    }

    public InputCallback getCallback() {
        return callback;
    }

    /**
     * Returns this so the call can be chained after newInstance; the callback is kept only in this
     * field, not in the arguments.
     */
    public InputDialog setCallback(InputCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_positive) {
            // Text is trimmed before the emptiness check, so input made only of spaces counts as
            // empty.
            if (!TextUtils.isEmpty(ViewUtils.getTrimmedText(inputView))) {
                KeyboardUtils.hideKeyboard(inputView);
                // The callback runs after dismiss and reads the text again from inputView.
                dismiss();
                if (getCallback() != null) {
                    getCallback().onConfirm(ViewUtils.getTrimmedText(inputView));
                }
            } else {
                ToastUtils.show("该字段不能为空！");
            }
        }
    }

    @Override
    protected void configureWindow(Window window) {
        DialogHelper.applyWindowStyle(context, window);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_input;
    }
}
