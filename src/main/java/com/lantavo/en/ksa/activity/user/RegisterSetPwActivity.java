/*
 * Collects a password and its confirmation, checks them, and submits the registration with the
 * account details received through the intent. launch packs those details into extras, and
 * initView reads them back and attaches a PasswordTextWatcher to each field to flag an empty field
 * while typing. Tapping next validates both fields, checks the network, then calls
 * submitRegistration. That method sends the MD5 of the password and, when the state is "11", moves
 * to RegisterSuccseeActivity with the plain password and email so that screen can sign in.
 */
package com.lantavo.en.ksa.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.utils.AppAreaUtils;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.HashUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.entity.BaseResponseEntity;
import com.gyf.immersionbar.ImmersionBar;

import app.font.FontManager;

public class RegisterSetPwActivity extends BaseActivity {

    TextView titleText;
    TextView tipsText;
    TextView passwordLabel;
    TextView confirmPasswordLabel;

    EditText passwordEdit;
    EditText confirmPasswordEdit;

    TextView passwordErrorText;
    TextView confirmPasswordErrorText;

    Button nextButton;

    /**
     * These fields are filled from intent extras in initView and stay null if the activity starts
     * without extras. token, the names, email, phone and exPhone are sent unchanged in the
     * registration request, and email is also passed on to the success screen.
     */
    private String uuid, fallbackEmail, token, firstName, lastName, email, phone, exPhone;

    /**
     * The keys written here must match the ones read in initView. No uuid is put, so uuid ends up
     * as an empty string on this path.
     */
    public static void launch(Context context, String token, String firstName, String lastName, String email, String phone, String exPhone) {
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("first_name", firstName);
        bundle.putString("last_name", lastName);
        bundle.putString("email", email);
        bundle.putString("phone", phone);
        bundle.putString("exPhone", exPhone);
        ActivityNavigator.startActivityWithBundle(context, RegisterSetPwActivity.class, bundle);
    }

    /**
     * This is the only route from this class to super.onCreate, because the onCreate override
     * below never calls super itself.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register_set_pw;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.user_topbar_layout)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initView() {
        // A failure while reading extras is printed and ignored. Fields read before it keep their
        // values, the rest stay null, and view setup still runs.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // uuid and fallbackEmail default to an empty string when their key is absent,
                // while the other fields fall back to null from getString.
                uuid = bundle.containsKey("uuid") ? bundle.getString("uuid") : "";
                fallbackEmail = bundle.containsKey("email") ? bundle.getString("email") : "";
                token = bundle.getString("token");
                firstName = bundle.getString("first_name");
                lastName = bundle.getString("last_name");
                email = bundle.getString("email");
                phone = bundle.getString("phone");
                exPhone = bundle.getString("exPhone");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        titleText = findViewById(R.id.user_tv_title);
        titleText.setTypeface(FontManager.getMontserratBold());
        tipsText = findViewById(R.id.register_tips_context);
        passwordLabel = findViewById(R.id.register_password_tv);
        confirmPasswordLabel = findViewById(R.id.register_confirm_password_tv);
        passwordEdit = findViewById(R.id.register_password_et);
        confirmPasswordEdit = findViewById(R.id.register_confirm_password_et);
        passwordErrorText = findViewById(R.id.register_password_error_tv);
        confirmPasswordErrorText = findViewById(R.id.register_confirm_password_error_tv);
        nextButton = findViewById(R.id.register_next_btn);
        nextButton.setOnClickListener(this);
        // Each input carries its own error label as its view tag, which pairs field and label for
        // code that holds only the EditText.
        passwordEdit.setTag(passwordErrorText);
        confirmPasswordEdit.setTag(confirmPasswordErrorText);

        // Each watcher receives the translated message it shows when its field is emptied.
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(passwordEdit, passwordErrorText, MyApplication.translate("SignUp_SetPassword_error_passwordEmpty")));
        confirmPasswordEdit.addTextChangedListener(new PasswordTextWatcher(confirmPasswordEdit, confirmPasswordErrorText, MyApplication.translate("SignUp_SetPassword_error_confirmPasswordEmpty")));

        LanguageUtils.setTexts(new TextView[]{titleText, passwordLabel, confirmPasswordLabel, nextButton}, new String[]{
                "SignUp_SetPassword_title",
                "SignUp_SetPassword_password_title",
                "SignUp_SetPassword_confirmPassword_title",
                "SignUp_SetPassword_activeBtnTitle"
        });
        UiFormatUtils.setPasswordHint(tipsText, R.color.txt_black_normal, 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Validation runs before the network check, so invalid input never triggers the offline
        // dialog. validatePasswords hands the two EditTexts to
        // UiFormatUtils.validatePasswordFields.
        if (v.getId() == R.id.register_next_btn && validatePasswords(passwordEdit.getText().toString().trim(), confirmPasswordEdit.getText().toString().trim())) {
            if (NetWorkUtils.isNetworkConnected(this)) {
                submitRegistration(passwordEdit.getText().toString().trim());
            } else {
                showNetErrorDialog();
            }
        }
    }

    // Runs through the timing hook, which calls onCreate$___twin___
    @Override
    protected void onCreate(Bundle bundle) {
        RegisterSetPwActivityAop.traceOnCreate(this, bundle);
    }

    private boolean validatePasswords(String password, String confirmPassword) {
        return UiFormatUtils.validatePasswordFields(passwordEdit, confirmPasswordEdit);
    }

    /**
     * Sends the registration. A state of "11" moves on to the success screen. Any other state
     * shows the server note in a dialog, or shows nothing when the note is empty.
     */
    private void submitRegistration(String password) {
        // The button is disabled so repeated taps can't send a second request while this one is
        // pending. onFinished turns it back on.
        nextButton.setClickable(false);
        // Only the MD5 hash of the trimmed password is sent. The plain text stays in passwordEdit
        // and is read again in navigateToSuccess.
        String newPassword = HashUtils.md5(password);
        HttpRequest req = new HttpRequest(ApiUrls.vcesRegisterUrl);
        req.addParam("token", token);
        req.addParam("email", email);
        req.addParam("firstName", firstName);
        req.addParam("lastName", lastName);
        req.addParam("phone", phone);
        req.addParam("exphone", exPhone);
        req.addParam("countryId", AppAreaUtils.getCountryId());
        req.addParam("password", newPassword);

        HttpClient.execute(req, new KsaHttpCallback<String>(this, true, true) {
            @Override
            public void onSuccess(String data) {
                BaseResponseEntity response = JSON.parseObject(data, BaseResponseEntity.class);
                // Comparing from the literal keeps a null state from throwing; a null state falls
                // through to the note check.
                if ("11".equals(response.getState())) {
                    navigateToSuccess();
                } else if (!TextUtils.isEmpty(response.getNote())) {
                    showErrorDialog(response.getNote());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after the parent's onFinished and turns the button back on so the user can
                // try again.
                nextButton.setClickable(true);
            }
        });
    }

    /**
     * Passes the plain trimmed password, the email and the type "type_register".
     * RegisterSuccseeActivity treats any type other than "type_add_card" as a request to sign in
     * with these values. finish removes this screen from the back stack.
     */
    private void navigateToSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("password", passwordEdit.getText().toString().trim());
        bundle.putString("email", email);
        bundle.putString("type", "type_register");
        ActivityNavigator.startActivityWithBundle(this, RegisterSuccseeActivity.class, bundle);
        finish();
    }

    /**
     * showError is a boxed Boolean, so passing null throws on unboxing. The red stroke and the
     * visible label mark an error. The gray stroke and the GONE label clear it, and message is
     * ignored in that case.
     */
    private void setFieldError(EditText editText, TextView errorText, String message, Boolean showError) {
        if (showError) {
            editText.setBackgroundResource(R.drawable.coner_et_register_red_stroke);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(message);
        } else {
            editText.setBackgroundResource(R.drawable.coner_et_register_gray_stroke);
            errorText.setVisibility(View.GONE);
        }
    }

    private void showErrorDialog(String message) {
        OrderNavigator.showAlertDialog(getSupportFragmentManager(), message);
    }

    /**
     * There is one instance per password field. editText tells the watcher which field it guards
     * and, by comparison with passwordEdit, which one is the other field.
     */
    private class PasswordTextWatcher implements TextWatcher {
        EditText editText;
        TextView errorText;
        String emptyMessage;

        private PasswordTextWatcher(EditText editText, TextView errorText, String emptyMessage) {
            this.editText = editText;
            this.errorText = errorText;
            this.emptyMessage = emptyMessage;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clears any error on the opposite field, so a stale error there doesn't remain after
            // this field changes.
            UiFormatUtils.clearFieldError(editText == passwordEdit ? confirmPasswordEdit : passwordEdit);
            // This check uses the untrimmed text. A field holding only "  " counts as filled here,
            // even though onClick trims it to empty before validating.
            if (TextUtils.isEmpty(s.toString())) {
                setFieldError(editText, errorText, emptyMessage, true);
            } else {
                setFieldError(editText, errorText, "", false);
            }
        }
    }
}
