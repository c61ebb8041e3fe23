/*
 * Change-password screen. Tapping OK reads and trims all three fields, validates them, and sends
 * MD5 digests of the old and new passwords. Server messages appear as alert dialogs, and a success
 * note opens a non-cancellable dialog whose button closes the screen. Per-field watchers keep
 * empty-field errors current while typing and clear the cross-field error between new and confirm,
 * while a keyboard-height observer changes the content's bottom padding.
 */
package com.lantavo.en.ksa.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.ui.dialog.CloseConfigDialog;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.dpviews.dialogs.close.CloseDialogConfig;
import com.lantavo.intlapp.utils.HashUtils;
import com.lantavo.intlapp.utils.KeyboardUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.entity.BaseResponseEntity;

/**
 * 修改密码
 */
public class PasswordChangeActivity extends BaseActivity {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private TextView confirmButton;

    /**
     * Refreshed from the fields on every click, before any branch runs.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_password_change;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        getImmersionBar().keyboardEnable(false).init();
    }

    @Override
    protected void initView() {
        oldPasswordEdit = findViewById(R.id.et_password_old);
        newPasswordEdit = findViewById(R.id.et_password_new1);
        confirmPasswordEdit = findViewById(R.id.et_password_new2);
        confirmButton = findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(this);

        setTitle("UserCenter_CHANGEPASSWORD_title");

        // Each watcher is bound to its own field, so afterTextChanged can tell which one changed.
        oldPasswordEdit.addTextChangedListener(new PasswordTextWatcher(oldPasswordEdit));
        newPasswordEdit.addTextChangedListener(new PasswordTextWatcher(newPasswordEdit));
        confirmPasswordEdit.addTextChangedListener(new PasswordTextWatcher(confirmPasswordEdit));

        // Each field's tag holds its own error label, in field order error1 to error3.
        oldPasswordEdit.setTag(findViewById(R.id.tv_new_pass_error1));
        newPasswordEdit.setTag(findViewById(R.id.tv_new_pass_error2));
        confirmPasswordEdit.setTag(findViewById(R.id.tv_new_pass_error3));

        TextView textView = findViewById(R.id.tv_prompt);
        UiFormatUtils.setPasswordHint(textView, R.color.txt_black_normal, 1);

        TextView titleView = findViewById(R.id.tv_pass_title);
        ConstraintLayout rootLayout = findViewById(R.id.cl_content);
        KeyboardUtils.observeKeyboardHeight(this, (keyboardHeight) -> {
            adjustContentPadding(titleView, rootLayout, keyboardHeight);
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        oldPassword = oldPasswordEdit.getText().toString().trim();
        newPassword = newPasswordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();

        switch (view.getId()) {
            case R.id.btn_ok:
                // The old-password check only shows or clears its own error; it does not stop the
                // next check.
                if (TextUtils.isEmpty(oldPassword)) {
                    String s = LanguageUtils.getString("SignUp_SetPassword_error_passwordEmpty");
                    UiFormatUtils.setFieldError(oldPasswordEdit, s, true);
                } else {
                    UiFormatUtils.setFieldError(oldPasswordEdit, "", false);
                }
                // validatePasswordFields is evaluated first, so it runs even when the old password
                // is empty and both sets of checks happen on one tap.
                if (UiFormatUtils.validatePasswordFields(newPasswordEdit, confirmPasswordEdit)
                        && !TextUtils.isEmpty(oldPassword)) {
                    changePassword(oldPassword, newPassword);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PasswordChangeOnCreateHook.logOnCreate(this, savedInstanceState);
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Window coordinates of the title, reused across keyboard events and allocated on the first
     * keyboard show.
     */
    private int[] rect;

    private void adjustContentPadding(TextView titleView, ConstraintLayout rootLayout, int keyboardHeight) {
        // Keyboard shown: record the title's position now and apply padding on a later pass via
        // post. Hidden: reset to a fixed 20dp bottom padding.
        if (keyboardHeight > 0) {
            if (rect == null) {
                rect = new int[2];
            }
            titleView.getLocationInWindow(rect);
            rootLayout.post(() -> applyKeyboardPadding(rootLayout));
        } else {
            rootLayout.setPadding(0, 0, 0, ViewUtils.dpToPx(this, 20.0F));
        }
    }

    private void applyKeyboardPadding(ConstraintLayout rootLayout) {
        // rect is always set here, since this is only posted from the branch that allocates it.
        // Bottom padding is the title's y plus 40dp; for example, y = 300px at density 2 gives 300
        // + 40 + 40 = 380px.
        rootLayout.setPadding(0, 0, 0,
                rect[1] + ViewUtils.dpToPx(this, 20.0F) + ViewUtils.dpToPx(this, 20.0F)
        );
    }

    private void changePassword(String oldPassword, String newPassword) {
        // Both passwords arrive trimmed from onClick and are sent only as HashUtils MD5 digests.
        String md5OldPassword = HashUtils.md5(oldPassword);
        String md5NewPassword = HashUtils.md5(newPassword);
        HttpRequest request = new HttpRequest(ApiUrls.changePasswordUrl);
        request.addParam("oldPassword", md5OldPassword);
        request.addParam("newPassword", md5NewPassword);
        HttpClient.execute(request, new KsaHttpCallback<String>(this) {
            // Replaces the callback's toast with an alert dialog; empty messages show nothing.
            @Override
            public void showToast(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    OrderNavigator.showAlertDialog(getSupportFragmentManager(), msg);
                }
            }

            private void dismissSelf(View view) {
                PasswordChangeActivity.this.finish();
            }

            @Override
            public void onSuccess(String data) {
                BaseResponseEntity entity = JSON.parseObject(data, BaseResponseEntity.class);
                String note = entity.getNote();
                // An empty note shows nothing and the screen stays open; a non-empty one opens a
                // dialog the user cannot cancel, whose button finishes this activity.
                if (!TextUtils.isEmpty(note)) {
                    OrderNavigator.showSimpleCloseDialog(new CloseDialogConfig.Builder()
                            .content(note).cancellable(false), getSupportFragmentManager(), CloseConfigDialog.class.getSimpleName())
                            .setButtonClickListener(view -> {
                                dismissSelf(view);
                            });
                }
            }
        });
    }

    /**
     * Watches one field; its EditText is compared by identity with the three activity fields to
     * decide which errors to touch.
     */
    class PasswordTextWatcher implements TextWatcher {
        private EditText editText;

        public PasswordTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Editing new clears confirm's error and editing confirm clears new's, so a mismatch
            // message is removed from the other field; the old field touches only itself.
            if (editText != oldPasswordEdit) {
                if (editText == newPasswordEdit) {
                    UiFormatUtils.clearFieldError(confirmPasswordEdit);
                } else {
                    UiFormatUtils.clearFieldError(newPasswordEdit);
                }
            }

            String str = s.toString();
            // Unlike onClick, the text is not trimmed here, so "  " counts as filled and clears
            // the error.
            if (TextUtils.isEmpty(str)) {
                String msg;
                // Confirm gets its own empty message; old and new share the generic one.
                if (editText == confirmPasswordEdit) {
                    msg = LanguageUtils.getString("SignUp_SetPassword_error_confirmPasswordEmpty");
                } else {
                    msg = LanguageUtils.getString("SignUp_SetPassword_error_passwordEmpty");
                }
                UiFormatUtils.setFieldError(editText, msg, true);
            } else {
                UiFormatUtils.setFieldError(editText, "", false);
            }
        }
    }
}
