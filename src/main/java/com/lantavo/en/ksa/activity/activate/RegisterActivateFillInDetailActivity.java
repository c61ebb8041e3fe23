/*
 * Collects first name, last name, email twice, country code and mobile number for account
 * activation, validates them, and submits them to the activation-info endpoint before moving on to
 * the set-password screen. initView reads the uuid from the intent, binds the views and attaches
 * per-field text watchers and focus listeners, which switch error states on and off through
 * setErrorState. The next button requires the privacy checkbox, then validateInput, then a network
 * check before submitRegister runs. The server reply either carries an email note, shown under the
 * email field, or a uuid passed to RegisterActivateSetPwActivity. A clickable span in the privacy
 * text fetches a registration-tip URL and opens it in a web page.
 */
package com.lantavo.en.ksa.activity.activate;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.PhoneCodeActivity;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.airport.UpdateManager;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.RegisterEntity;
import com.lantavo.en.ksa.net.entity.UrlEntity;
import com.lantavo.en.ksa.utils.AppAreaUtils;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import app.font.ColoredSpan;
import app.font.FontManager;

public class RegisterActivateFillInDetailActivity extends BaseActivity {

    TextView titleView; // 标题 title
    TextView tipsView; // 提示信息 tips
    TextView firstNameLabel;
    TextView lastNameLabel;
    TextView emailLabel;
    TextView confirmEmailLabel;
    TextView countryCodeLabel;
    TextView mobileNumberLabel;
    EditText firstNameEdit;
    EditText lastNameEdit;
    EditText emailEdit;
    EditText confirmEmailEdit;
    EditText countryCodeEdit;
    EditText mobileNumberEdit;
    TextView firstNameError;
    TextView lastNameError;
    TextView emailError;
    TextView confirmEmailError;
    TextView countryCodeError;
    TextView mobileNumberError;
    TextView privacyPolicyView;
    TextView checkboxError;
    private CheckBox privacyCheckBox; // 隐私协议框

    Button nextButton; // 下一步按钮
    /**
     * Filled from the "uuid" intent extra in initView and sent as the uuid parameter on submit; it
     * stays null when the intent has no extras and becomes empty when the extras lack the key.
     */
    private String uuid; // 唯一标识符
    private LinearLayout countryCodeLayout; // 国家码选择区域

    /**
     * Receives clicks on ColoredSpan links and switches on the clicked view's tag; only tag "1",
     * the span built in initView, is handled, by fetching the registration tip, and any other tag
     * does nothing.
     */
    private ColoredSpan.ClickCallback clickCallback = new ColoredSpan.ClickCallback() {
        @Override
        public void onClickCallback(View v) {
            String tag = (String) v.getTag();

            switch (tag) {
                case "1":
                    showRegisterTip();
                    break;
            }
        }
    };

    /**
     * Shows the translated message for messageKey on the field when isInvalid is true and clears
     * the field's error otherwise, then returns true only for a valid field so callers can AND the
     * results together.
     */
    private boolean applyFieldError(boolean isInvalid, View field, TextView errorView, String messageKey) {
        if (isInvalid) {
            setErrorState(field, errorView, LanguageUtils.getString(messageKey), true);
        } else {
            setErrorState(field, errorView, "", false);
        }
        return !isInvalid;
    }

    /**
     * Opens PhoneCodeActivity with request code 448; the callback accepts only that code with
     * RESULT_OK and copies a non-empty phone code into countryCodeEdit, which also fires the
     * country-code text watcher and clears its error. A cancelled or empty result leaves the
     * previous value.
     */
    private void openPhoneCodePicker() {
        ActivityNavigator.startActivityForResult(this, PhoneCodeActivity.class, 448,
                new PermissionHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (requestCode == 448 && resultCode == RESULT_OK) {
                            String tel = PhoneCodeActivity.getTelFromIntent(data);
                            if (!TextUtils.isEmpty(tel)) {
                                countryCodeEdit.setText(tel);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the server-issued uuid and the trimmed confirm-email text, which is not lowercased
     * here, on to the set-password screen.
     */
    private void openSetPassword(String uuid) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("email", confirmEmailEdit.getText().toString().trim());
        ActivityNavigator.startActivityWithBundle(this, RegisterActivateSetPwActivity.class, bundle);
    }

    /**
     * Runs in two passes: first every field is checked for emptiness, and only when all six are
     * filled are the length and format limits applied. isSuccess uses &=, which does not
     * short-circuit, so every field's error state is refreshed on each call instead of stopping at
     * the first failure.
     */
    private boolean validateInput() {
        String firstName = ViewUtils.getTrimmedText(firstNameEdit);
        boolean firstNameEmpty = TextUtils.isEmpty(firstName);
        boolean isSuccess = applyFieldError(firstNameEmpty, firstNameEdit, firstNameError,
                "SignUp_FillInDetails_firstName_error");
        String lastName = ViewUtils.getTrimmedText(lastNameEdit);
        boolean lastNameEmpty = TextUtils.isEmpty(lastName);
        isSuccess &= applyFieldError(lastNameEmpty, lastNameEdit, lastNameError,
                "SignUp_FillInDetails_lastName_error");
        String email = ViewUtils.getTrimmedText(emailEdit).toLowerCase();
        boolean emailEmpty = TextUtils.isEmpty(email);
        isSuccess &= applyFieldError(emailEmpty, emailEdit, emailError, "SignUp_MoreAbout_error_emailEmpty");
        String confirmEmail = ViewUtils.getTrimmedText(confirmEmailEdit).toLowerCase();
        boolean confirmEmailEmpty = TextUtils.isEmpty(confirmEmail);
        isSuccess &= applyFieldError(confirmEmailEmpty, confirmEmailEdit, confirmEmailError,
                "SignUp_MoreAbout_error_emailEmpty");
        String countryCode = ViewUtils.getTrimmedText(countryCodeEdit);
        boolean countryCodeEmpty = TextUtils.isEmpty(countryCode);
        isSuccess &= applyFieldError(countryCodeEmpty, countryCodeLayout, countryCodeError,
                "SignUp_MoreAbout_error_CountryCodeEmpty");
        String mobileNumber = ViewUtils.getTrimmedText(mobileNumberEdit);
        boolean mobileNumberEmpty = TextUtils.isEmpty(mobileNumber);
        isSuccess &= applyFieldError(mobileNumberEmpty, mobileNumberEdit, mobileNumberError,
                "SignUp_MoreAbout_error_mobileNumberEmpty");

        // Limits applied: 50 characters for names and emails, 10 for the country code and 20 for
        // the mobile number.
        if (isSuccess) {
            boolean firstNameLong = firstName.length() > 50;
            isSuccess &= applyFieldError(firstNameLong, firstNameEdit, firstNameError, "signUp_info_maximum_limit");
            boolean lastNameLong = lastName.length() > 50;
            isSuccess &= applyFieldError(lastNameLong, lastNameEdit, lastNameError, "signUp_info_maximum_limit");

            boolean emailLong = email.length() > 50;
            String emailErrorKey = "SignUp_MoreAbout_error_inValidEmail";
            if (emailLong) {
                emailErrorKey = "signUp_info_maximum_limit";
            }
            // The error shows when the email is too long or when UiFormatUtils.isEmail
            // returns false for it. The too-long message wins over the invalid-email message when
            // the email is too long.
            isSuccess &= applyFieldError(emailLong || !UiFormatUtils.isEmail(email), emailEdit, emailError,
                    emailErrorKey);

            boolean confirmEmailLong = confirmEmail.length() > 50;
            boolean emailMismatch = !email.equals(confirmEmail);
            boolean invalidEmail = !UiFormatUtils.isEmail(confirmEmail);
            String confirmEmailErrorKey = "SignUp_MoreAbout_error_inValidEmail";
            if (!invalidEmail) {
                confirmEmailErrorKey = emailMismatch ? "SignUp_MoreAbout_error_matchEmail"
                        : "signUp_info_maximum_limit";
            }
            isSuccess &= applyFieldError(confirmEmailLong || emailMismatch || invalidEmail, confirmEmailEdit,
                    confirmEmailError, confirmEmailErrorKey);

            // The country-code error is drawn on countryCodeLayout, not the EditText, in the same
            // way as the empty check above.
            isSuccess &= applyFieldError(countryCode.length() > 10, countryCodeLayout, countryCodeError,
                    "signUp_info_maximum_limit");
            isSuccess &= applyFieldError(mobileNumber.length() > 20, mobileNumberEdit, mobileNumberError,
                    "signUp_info_maximum_limit");
        }
        return isSuccess;
    }

    /**
     * An error gives the field a red stroke and a visible message; clearing gives a gray stroke
     * and hides the message but leaves its old text in place, so message is ignored when isError
     * is false.
     */
    private void setErrorState(View field, TextView errorView, String message, Boolean isError) {
        if (isError) {
            field.setBackgroundResource(R.drawable.coner_et_register_red_stroke);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(message);
        } else {
            field.setBackgroundResource(R.drawable.coner_et_register_gray_stroke);
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the index-link endpoint with type registerTip, parses the reply as a UrlEntity and
     * opens its URL; only onSuccess is overridden, so other outcomes are left to KsaHttpCallback.
     */
    private void showRegisterTip() {
        HttpRequest httpRequest = new HttpRequest(ApiUrls.indexLinkUrl);
        httpRequest.addParam("type", "registerTip");
        HttpClient.execute(httpRequest, new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String data) {
                UrlEntity entity = JSON.parseObject(data, UrlEntity.class);
                String url = entity.getUrl();
                openWebPage(url);
            }
        });
    }

    /**
     * Hands the URL to WebWithoutTitleBarActivity under the "url" key.
     */
    private void openWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ActivityNavigator.startActivityWithBundle(this,
                WebWithoutTitleBarActivity.class, bundle);
    }

    private void initErrorWatcher(EditText editText, TextView view, String str) {
        editText.addTextChangedListener(new ErrorTextWatcher(editText, view, str));
    }

    /**
     * This overload always attaches the watcher to countryCodeEdit, while the layout argument only
     * decides which view gets the red or gray stroke, so typing in the country-code field toggles
     * the error on its surrounding row.
     */
    private void initErrorWatcher(LinearLayout layout, TextView view, String str) {
        countryCodeEdit.addTextChangedListener(new ErrorTextWatcher(layout, view, str));
    }

    /**
     * Focus listeners are added for five fields; the country code has none, so its empty error
     * comes only from its text watcher or validateInput.
     */
    private void initFocusErrorListener(EditText editText, TextView view, String str) {
        editText.setOnFocusChangeListener(new FocusErrorListener(editText, view, str));
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        // On any exception while reading extras the stack trace is printed and uuid keeps its
        // previous value.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                uuid = bundle.containsKey("uuid") ? bundle.getString("uuid") : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleView = findViewById(R.id.user_tv_title);
        titleView.setTypeface(FontManager.getMontserratBold());
        tipsView = findViewById(R.id.register_tips_context);
        firstNameLabel = findViewById(R.id.register_first_name_tv);
        lastNameLabel = findViewById(R.id.register_last_name_tv);
        emailLabel = findViewById(R.id.register_email_address_tv);
        confirmEmailLabel = findViewById(R.id.register_confirm_email_tv);
        countryCodeLabel = findViewById(R.id.register_country_code_tv);
        mobileNumberLabel = findViewById(R.id.register_mobile_number_tv);
        firstNameEdit = findViewById(R.id.register_first_name_et);
        lastNameEdit = findViewById(R.id.register_last_name_et);
        emailEdit = findViewById(R.id.register_email_address_et);
        confirmEmailEdit = findViewById(R.id.register_confirm_email_et);
        countryCodeEdit = findViewById(R.id.register_country_code_et);
        mobileNumberEdit = findViewById(R.id.register_mobile_number_et);
        firstNameError = findViewById(R.id.register_first_name_error_tv);
        lastNameError = findViewById(R.id.register_last_name_error_tv);
        emailError = findViewById(R.id.register_email_address_error_tv);
        confirmEmailError = findViewById(R.id.register_confirm_email_error_tv);
        countryCodeError = findViewById(R.id.register_country_code_error_tv);
        mobileNumberError = findViewById(R.id.register_mobile_number_error_tv);
        countryCodeLayout = findViewById(R.id.register_country_code_ll);
        checkboxError = findViewById(R.id.tv_checkbox_check_error);
        privacyCheckBox = findViewById(R.id.ckb_privacy_policy);
        // Checkbox clicks reach onClick, which hides the checkbox error once the box is checked;
        // it starts unchecked each time the screen is built.
        privacyCheckBox.setOnClickListener(this);
        privacyCheckBox.setChecked(false);
        nextButton = findViewById(R.id.register_next_btn);
        nextButton.setOnClickListener(this);
        // The country-code image is passed to FillInDetailAspect.hookSetOnClickListener instead of
        // getting setOnClickListener directly; onClick has a case for its id that opens the
        // picker.
        FillInDetailAspect.hookSetOnClickListener(findViewById(R.id.img_register_country_code), this);
        // Each watcher shows its empty-field message as soon as a field is cleared and hides it
        // once it has text; the country-code watcher uses the SignUp_error_empty key, while
        // validateInput uses SignUp_MoreAbout_error_CountryCodeEmpty for the same field.
        initErrorWatcher(firstNameEdit, firstNameError, MyApplication.translate("SignUp_FillInDetails_firstName_error"));
        initErrorWatcher(lastNameEdit, lastNameError, MyApplication.translate("SignUp_FillInDetails_lastName_error"));
        initErrorWatcher(emailEdit, emailError, MyApplication.translate("SignUp_MoreAbout_error_emailEmpty"));
        initErrorWatcher(confirmEmailEdit, confirmEmailError, MyApplication.translate("SignUp_MoreAbout_error_emailEmpty"));
        initErrorWatcher(countryCodeLayout, countryCodeError, MyApplication.translate("SignUp_error_empty"));
        initErrorWatcher(mobileNumberEdit, mobileNumberError, MyApplication.translate("SignUp_MoreAbout_error_mobileNumberEmpty"));
        initFocusErrorListener(firstNameEdit, firstNameError, MyApplication.translate("SignUp_FillInDetails_firstName_error"));
        initFocusErrorListener(lastNameEdit, lastNameError, MyApplication.translate("SignUp_FillInDetails_lastName_error"));
        initFocusErrorListener(emailEdit, emailError, MyApplication.translate("SignUp_MoreAbout_error_emailEmpty"));
        initFocusErrorListener(confirmEmailEdit, confirmEmailError, MyApplication.translate("SignUp_MoreAbout_error_emailEmpty"));
        initFocusErrorListener(mobileNumberEdit, mobileNumberError, MyApplication.translate("SignUp_MoreAbout_error_mobileNumberEmpty"));

        // Views and keys are paired by index, so each key must stay at the same position as its
        // view.
        LanguageUtils.setTexts(new TextView[]{titleView, tipsView, firstNameLabel, lastNameLabel, emailLabel,
                confirmEmailLabel, countryCodeLabel, mobileNumberLabel, nextButton}, new String[]{
                "SignUp_FillInDetails_title", "SignUp_FillInDetails_promptMessage", "SignUp_FillInDetails_firstName",
                "SignUp_FillInDetails_lastName", "SignUp_MoreAbout_email_title",
                "SignUp_MoreAbout_confirmEmail_title", "SignUp_MoreAbout_countryCode_title",
                "SignUp_mobileNumber_title", "SignUp_FillInDetails_activeBtnTitle"});
        // 设置协议框
        String checkboxEmptyText = MyApplication.translate("privacypolicy_checkBox_null");
        // Falls back to a fixed English sentence when the translation for the checkbox error key
        // is empty.
        if (TextUtils.isEmpty(checkboxEmptyText)) {
            checkboxError.setText("Please agree to the term.");
        } else {
            checkboxError.setText(MyApplication.translate("privacypolicy_checkBox_null"));
        }
        privacyPolicyView = findViewById(R.id.tv_privacy_policy);
        String myString = MyApplication.translate("privacypolicy_checkBox_part2");
        // The privacy line is built as eight spaces plus part1, then part2 as a ColoredSpan
        // covering all of part2 with tag "1", then part3; LinkMovementMethod is required for taps
        // on the span to reach clickCallback.
        String blankSpace = "        ";
        SpannableString spanStr = new SpannableString(myString);
        ColoredSpan span1 = new ColoredSpan(this, "1");
        span1.setCallback(clickCallback);
        spanStr.setSpan(span1, 0, myString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyPolicyView.setText(blankSpace + MyApplication.translate("privacypolicy_checkBox_part1"));
        privacyPolicyView.append(spanStr);
        privacyPolicyView.append(MyApplication.translate("privacypolicy_checkBox_part3"));
        privacyPolicyView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register_activate_fill_in_detail;
    }

    @Override
    protected void initData() {
        UpdateManager.fetchCountryList(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click, then the view id is dispatched.
        super.onClick(v);
        switch (v.getId()) {
            // The gates run in order: an unchecked privacy box shows its error and stops, failed
            // validation leaves the field errors set by validateInput, no network shows the
            // network dialog, and only then is the form submitted. The confirm-email text is the
            // one sent as the email.
            case R.id.register_next_btn:
                if (privacyCheckBox.isChecked()) {
                    if (validateInput()) {
                        if (NetWorkUtils.isNetworkConnected(this)) {
                            submitRegister(uuid, firstNameEdit.getText().toString().trim(),
                                    lastNameEdit.getText().toString().trim(),
                                    confirmEmailEdit.getText().toString().trim(),
                                    mobileNumberEdit.getText().toString().trim(),
                                    countryCodeEdit.getText().toString().trim());
                        } else {
                            showNetErrorDialog();
                        }
                    }
                } else {
                    checkboxError.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.img_register_country_code:
                openPhoneCodePicker();
                break;
            case R.id.ckb_privacy_policy:
                if (privacyCheckBox.isChecked()) {
                    checkboxError.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Sends the form to the activation-info endpoint with the email lowercased, the mobile number
     * as phone, the country code as exphone and the current app-area country id. A non-empty
     * emailNote in the reply is shown as an error under the email field and keeps the user here.
     * Otherwise the uuid from the reply, not the one from the intent, is passed on to set the
     * password.
     */
    private void submitRegister(String uuid, String firstName, String lastName, String email, String phoneNumber, String exphone) {
        HttpRequest httpRequest = new HttpRequest(ApiUrls.activationInfoSaveUrl);
        httpRequest.addParam("uuid", uuid);
        httpRequest.addParam("email", email.toLowerCase());
        httpRequest.addParam("firstName", firstName);
        httpRequest.addParam("lastName", lastName);
        httpRequest.addParam("phone", phoneNumber);
        httpRequest.addParam("exphone", exphone);
        httpRequest.addParam("countryId", AppAreaUtils.getCountryId());

        HttpClient.execute(httpRequest, new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String data) {
                RegisterEntity entity = JSON.parseObject(data, RegisterEntity.class);
                String emailNote = entity.getEmailNote();
                if (!TextUtils.isEmpty(emailNote)) {
                    setErrorState(emailEdit, emailError , emailNote, true);
                } else {
                    openSetPassword(entity.getUuid());
                }
            }
        });
    }

    /**
     * Checks only emptiness after each edit: empty text shows the stored message and any text
     * clears it. As a result, a length or format error set by validateInput disappears on the next
     * non-empty edit even if the value still breaks that rule.
     */
    private class ErrorTextWatcher implements TextWatcher {

        View view;
        TextView errorView;
        String message;

        private ErrorTextWatcher(View view, TextView errorView, String message) {
            this.view = view;
            this.errorView = errorView;
            this.message = message;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                setErrorState(view, errorView, message, true);
            } else {
                setErrorState(view, errorView, "", false);
            }
        }
    }

    /**
     * Only raises the empty-field error when the field loses focus while empty; it never clears an
     * error, leaving that to ErrorTextWatcher.
     */
    private class FocusErrorListener implements View.OnFocusChangeListener {

        TextView view;
        TextView errorView;
        String message;

        private FocusErrorListener(TextView view, TextView errorView, String message) {
            this.view = view;
            this.errorView = errorView;
            this.message = message;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (TextUtils.isEmpty(view.getText().toString())) {
                    setErrorState(view, errorView, message, true);
                }
            }
        }
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * super.onCreate is not called here directly. It runs through onCreate$___twin___, which
     * FillInDetailAspect.traceOnCreate is expected to invoke; if that chain is
     * broken, the activity will not initialize.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FillInDetailAspect.traceOnCreate(this, savedInstanceState);
    }
}
