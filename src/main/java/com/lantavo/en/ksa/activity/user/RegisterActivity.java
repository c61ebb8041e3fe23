/*
 * Collects a new user's name, email (entered twice), country dialling code and mobile number,
 * checks them on screen, then asks the server to approve the details before opening
 * RegisterSetPwActivity. The token that arrives in the launching Intent is sent with the server
 * check and passed on to the next screen. Each field has a red or gray error state shared by text
 * watchers, focus listeners and validateForm, all of which go through setErrorState. Tapping Next
 * checks the privacy checkbox first, then the form, then network access, and only then calls
 * submitRegistration. The clickable middle part of the privacy text asks the server for a page URL
 * and opens it in a web screen.
 */
package com.lantavo.en.ksa.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.lantavo.en.ksa.net.entity.RegisterValidationEntity;
import com.lantavo.en.ksa.net.entity.UrlEntity;
import com.lantavo.en.ksa.utils.OrderNavigator;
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

public class RegisterActivity extends BaseActivity {


    TextView titleTv;
    TextView tipsTv;
    TextView firstNameTv;
    TextView lastNameTv;
    TextView emailTv;
    TextView confirmEmailTv;
    TextView countryCodeTv;
    TextView mobileNumberTv;
    EditText firstNameEt;
    EditText lastNameEt;
    EditText emailEt;
    EditText confirmEmailEt;
    EditText countryCodeEt;
    EditText mobileNumberEt;
    TextView firstNameErrorTv;
    TextView lastNameErrorTv;
    TextView emailErrorTv;
    TextView confirmEmailErrorTv;
    TextView countryCodeErrorTv;
    TextView mobileNumberErrorTv;
    TextView privacyPolicyTv;
    TextView checkErrorTv;
    Button nextBtn;

    /**
     * Read from the "token" Intent extra in initView; sent as a request parameter in
     * submitRegistration and handed to RegisterSetPwActivity.
     */
    private String token;
    private String uuid;
    private LinearLayout countryCodeLayout;
    private CheckBox privacyPolicyCkb;

    /**
     * Receives clicks on the linked part of the privacy text. The only tag handled is "1", the
     * same string given to the span built in initView; any other tag does nothing.
     */
    private ColoredSpan.ClickCallback linkClickListener = new ColoredSpan.ClickCallback() {
        @Override
        public void onClickCallback(View v) {
            switch ((String) v.getTag()) {
                case "1":
                    requestRegisterTip();
                    break;
            }
        }
    };

    /**
     * Puts the token under the "token" key, which is the key initView reads back, so both must
     * change together.
     */
    public static void start(Context context, String token) {
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        ActivityNavigator.startActivityWithBundle(context, RegisterActivity.class, bundle);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register;
    }


    @Override
    protected void initData() {
        UpdateManager.fetchCountryList(RegisterActivity.this);
    }

    @Override
    protected void initView() {
        // Extras are read inside a try block, so a failure here is only printed and the views are
        // still set up. uuid stays null when there are no extras, and becomes "" when the extras
        // exist but lack "uuid".
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                uuid = bundle.containsKey("uuid") ? bundle.getString("uuid") : "";
            }
            token = getIntent().getStringExtra("token");
        } catch (Exception e) {
            e.printStackTrace();
        }


        titleTv = findViewById(R.id.user_tv_title);
        titleTv.setTypeface(FontManager.getMontserratBold());
        tipsTv = findViewById(R.id.register_tips_context);
        firstNameTv = findViewById(R.id.register_first_name_tv);
        lastNameTv = findViewById(R.id.register_last_name_tv);
        emailTv = findViewById(R.id.register_email_address_tv);
        confirmEmailTv = findViewById(R.id.register_confirm_email_tv);
        countryCodeTv = findViewById(R.id.register_country_code_tv);
        mobileNumberTv = findViewById(R.id.register_mobile_number_tv);
        firstNameEt = findViewById(R.id.register_first_name_et);
        lastNameEt = findViewById(R.id.register_last_name_et);
        emailEt = findViewById(R.id.register_email_address_et);
        confirmEmailEt = findViewById(R.id.register_confirm_email_et);
        countryCodeEt = findViewById(R.id.register_country_code_et);
        mobileNumberEt = findViewById(R.id.register_mobile_number_et);
        firstNameErrorTv = findViewById(R.id.register_first_name_error_tv);
        lastNameErrorTv = findViewById(R.id.register_last_name_error_tv);
        emailErrorTv = findViewById(R.id.register_email_address_error_tv);
        confirmEmailErrorTv = findViewById(R.id.register_confirm_email_error_tv);
        countryCodeErrorTv = findViewById(R.id.register_country_code_error_tv);
        mobileNumberErrorTv = findViewById(R.id.register_mobile_number_error_tv);
        countryCodeLayout = findViewById(R.id.register_country_code_ll);
        nextBtn = findViewById(R.id.register_next_btn);
        nextBtn.setOnClickListener(this);
        findViewById(R.id.img_register_country_code).setOnClickListener(this);

        // Each watcher turns its field red with the message as soon as its text becomes empty, and
        // turns it gray again once text is typed.
        firstNameEt.addTextChangedListener(new ErrorTextWatcher(firstNameEt, firstNameErrorTv, MyApplication.translate("SignUp_FillInDetails_firstName_error")));
        lastNameEt.addTextChangedListener(new ErrorTextWatcher(lastNameEt, lastNameErrorTv, MyApplication.translate("SignUp_FillInDetails_lastName_error")));
        emailEt.addTextChangedListener(new ErrorTextWatcher(emailEt, emailErrorTv, MyApplication.translate("SignUp_MoreAbout_error_emailEmpty")));
        confirmEmailEt.addTextChangedListener(new ErrorTextWatcher(confirmEmailEt, confirmEmailErrorTv, MyApplication.translate("SignUp_MoreAbout_error_emailEmpty")));
        // The country code watcher colours the surrounding layout rather than the edit text, and
        // validateForm does the same, so both show the error on one border.
        countryCodeEt.addTextChangedListener(new ErrorTextWatcher(countryCodeLayout, countryCodeErrorTv, MyApplication.translate("SignUp_error_empty")));
        mobileNumberEt.addTextChangedListener(new ErrorTextWatcher(mobileNumberEt, mobileNumberErrorTv, MyApplication.translate("SignUp_MoreAbout_error_mobileNumberEmpty")));

        // Country code has no focus listener. Its value is normally filled in from the picker
        // rather than typed.
        firstNameEt.setOnFocusChangeListener(new FocusErrorListener(firstNameEt, firstNameErrorTv, MyApplication.translate("SignUp_FillInDetails_firstName_error")));
        lastNameEt.setOnFocusChangeListener(new FocusErrorListener(lastNameEt, lastNameErrorTv, MyApplication.translate("SignUp_FillInDetails_lastName_error")));
        emailEt.setOnFocusChangeListener(new FocusErrorListener(emailEt, emailErrorTv, MyApplication.translate("SignUp_MoreAbout_error_emailEmpty")));
        confirmEmailEt.setOnFocusChangeListener(new FocusErrorListener(confirmEmailEt, confirmEmailErrorTv, MyApplication.translate("SignUp_MoreAbout_error_emailEmpty")));
        mobileNumberEt.setOnFocusChangeListener(new FocusErrorListener(mobileNumberEt, mobileNumberErrorTv, MyApplication.translate("SignUp_MoreAbout_error_mobileNumberEmpty")));

        // The nine views and nine translation keys are listed in the same order; adding a label
        // means adding its key at the same position.
        LanguageUtils.setTexts(
                new TextView[]{
                        titleTv, tipsTv,
                        firstNameTv, lastNameTv, emailTv,
                        confirmEmailTv, countryCodeTv,
                        mobileNumberTv, nextBtn,
                },
                new String[]{
                        "SignUp_FillInDetails_title",
                        "SignUp_FillInDetails_promptMessage",
                        "SignUp_FillInDetails_firstName",
                        "SignUp_FillInDetails_lastName",
                        "SignUp_MoreAbout_email_title",
                        "SignUp_MoreAbout_confirmEmail_title",
                        "SignUp_MoreAbout_countryCode_title",
                        "SignUp_mobileNumber_title",
                        "SignUp_FillInDetails_activeBtnTitle"
                }
        );

        checkErrorTv = findViewById(R.id.tv_checkbox_check_error);
        // If the translation is empty, the English text is used, so the checkbox error never shows
        // blank.
        checkErrorTv.setText(TextUtils.isEmpty(MyApplication.translate("privacypolicy_checkBox_null")) ? "Please agree to the term." : MyApplication.translate("privacypolicy_checkBox_null"));
        privacyPolicyCkb = findViewById(R.id.ckb_privacy_policy);
        privacyPolicyCkb.setOnClickListener(this);
        // The box starts unticked, so the user must tick it before Next will submit.
        privacyPolicyCkb.setChecked(false);
        privacyPolicyTv = findViewById(R.id.tv_privacy_policy);
        // Only the middle part of the privacy sentence gets the clickable span, and it covers that
        // part's full length.
        String part2 = MyApplication.translate("privacypolicy_checkBox_part2");
        SpannableString ss = new SpannableString(part2);
        ColoredSpan span;
        span = new ColoredSpan(RegisterActivity.this, "1");
        span.setCallback(linkClickListener);
        ss.setSpan(span, 0, part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text starts with eight spaces, then part one, the linked part two and part three are
        // joined in that order.
        privacyPolicyTv.setText("        " + MyApplication.translate("privacypolicy_checkBox_part1"));
        privacyPolicyTv.append(ss);
        privacyPolicyTv.append(MyApplication.translate("privacypolicy_checkBox_part3"));
        // Without LinkMovementMethod, taps on the span would not reach its callback.
        privacyPolicyTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.register_next_btn:
                // Order of checks: an unticked box only shows its error and skips validation. A
                // form error stops before the network check. No network shows a dialog instead of
                // sending.
                if (privacyPolicyCkb.isChecked()) {
                    if (validateForm()) {
                        if (NetWorkUtils.isNetworkConnected(this)) {
                            String firstname = firstNameEt.getText().toString().trim();
                            String lastname = lastNameEt.getText().toString().trim();
                            // The email is taken from the confirm field. validateForm has already
                            // required it to match the first field after lowercasing, and
                            // submitRegistration lowercases it again for the request.
                            String email = confirmEmailEt.getText().toString().trim();
                            String number = mobileNumberEt.getText().toString().trim();
                            String code = countryCodeEt.getText().toString().trim();
                            submitRegistration(firstname, lastname, email, number, code);
                        } else {
                            showNetErrorDialog();
                        }
                    }
                } else {
                    checkErrorTv.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.img_register_country_code:
                openPhoneCodePicker();
                // falls through
            case R.id.ckb_privacy_policy:
                // Ticking the box hides its error. Unticking does not show it again; only a later
                // Next tap does.
                if (privacyPolicyCkb.isChecked()) {
                    checkErrorTv.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void openPhoneCodePicker() {
        // The callback checks the same request code, 448, so the two numbers must stay equal.
        ActivityNavigator.startActivityForResult(this, PhoneCodeActivity.class, 448, new PermissionHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 448 && resultCode == Activity.RESULT_OK) {
                    String tel = PhoneCodeActivity.getTelFromIntent(data);
                    // An empty result keeps whatever code was already in the field.
                    if (!TextUtils.isEmpty(tel)) {
                        countryCodeEt.setText(tel);
                    }
                }
            }
        });
    }

    /**
     * Validates in two passes. The first pass only checks for empty fields; the second checks
     * length, format and the email match, and runs only when all six fields are filled. This keeps
     * emptiness errors from being replaced by format errors.
     */
    private boolean validateForm() {
        String firstName = ViewUtils.getTrimmedText(firstNameEt);
        // Every validateField call runs before the results are combined with &&, so all empty
        // fields turn red in one tap, not just the first.
        boolean firstNameValid = validateField(TextUtils.isEmpty(firstName), firstNameEt, firstNameErrorTv, "SignUp_FillInDetails_firstName_error");

        String lastName = ViewUtils.getTrimmedText(lastNameEt);
        boolean lastNameValid = validateField(TextUtils.isEmpty(lastName), lastNameEt, lastNameErrorTv, "SignUp_FillInDetails_lastName_error");

        String email = ViewUtils.getTrimmedText(emailEt).toLowerCase();
        boolean emailValid = validateField(TextUtils.isEmpty(email), emailEt, emailErrorTv, "SignUp_MoreAbout_error_emailEmpty");

        String confirmEmail = ViewUtils.getTrimmedText(confirmEmailEt).toLowerCase();
        boolean confirmEmailValid = validateField(TextUtils.isEmpty(confirmEmail), confirmEmailEt, confirmEmailErrorTv, "SignUp_MoreAbout_error_emailEmpty");

        String countryCode = ViewUtils.getTrimmedText(countryCodeEt);
        // This key differs from the "SignUp_error_empty" message the country code watcher shows on
        // the same error view.
        boolean countryCodeValid = validateField(TextUtils.isEmpty(countryCode), countryCodeLayout, countryCodeErrorTv, "SignUp_MoreAbout_error_CountryCodeEmpty");

        String mobileNumber = ViewUtils.getTrimmedText(mobileNumberEt);
        boolean mobileNumberValid = validateField(TextUtils.isEmpty(mobileNumber), mobileNumberEt, mobileNumberErrorTv, "SignUp_MoreAbout_error_mobileNumberEmpty");

        boolean valid = firstNameValid
                && lastNameValid
                && emailValid
                && confirmEmailValid
                && countryCodeValid
                && mobileNumberValid;

        // For example, a 51-character first name fails here with the maximum-limit message, but
        // only once no field is empty.
        if (valid) {
            firstNameValid = validateField(firstName.length() > 50, firstNameEt, firstNameErrorTv, "signUp_info_maximum_limit");
            lastNameValid = validateField(lastName.length() > 50, lastNameEt, lastNameErrorTv, "signUp_info_maximum_limit");

            // If an email is both too long and badly formed, the length message wins because the
            // key is chosen on emailOverLengthError first.
            boolean emailOverLengthError = email.length() > 50;
            // isEmail is used here as the format check: a false result from it is treated as
            // an invalid email.
            boolean emailFormatError = !UiFormatUtils.isEmail(email);
            emailValid = validateField((emailOverLengthError || emailFormatError), emailEt, emailErrorTv,
                    emailOverLengthError ? "signUp_info_maximum_limit" : "SignUp_MoreAbout_error_inValidEmail");

            boolean confirmEmailLengthError = confirmEmail.length() > 50;
            boolean emailMismatchError = !email.equals(confirmEmail);
            boolean confirmFormatError = !UiFormatUtils.isEmail(confirmEmail);
            String errorMsgKey = confirmFormatError ? "SignUp_MoreAbout_error_inValidEmail"
                    : (emailMismatchError ? "SignUp_MoreAbout_error_matchEmail" : "signUp_info_maximum_limit");
            confirmEmailValid = validateField(
                    (confirmEmailLengthError || emailMismatchError || confirmFormatError),
                    confirmEmailEt, confirmEmailErrorTv, errorMsgKey);

            // Limits are 10 characters for the country code and 20 for the mobile number; names
            // and emails allow 50.
            countryCodeValid = validateField(countryCode.length() > 10, countryCodeLayout, countryCodeErrorTv, "signUp_info_maximum_limit");
            mobileNumberValid = validateField(mobileNumber.length() > 20, mobileNumberEt, mobileNumberErrorTv, "signUp_info_maximum_limit");

            valid = firstNameValid
                    && lastNameValid
                    && emailValid
                    && confirmEmailValid
                    && countryCodeValid
                    && mobileNumberValid;
        }

        return valid;
    }

    /**
     * Returns the inverse of hasError, so callers can combine results directly. Both outcomes
     * rewrite the view's background, so a passing check also clears an earlier red state.
     */
    private boolean validateField(boolean hasError, View view, TextView errorView, String messageKey) {
        if (hasError) {
            setErrorState(view, errorView, LanguageUtils.getString(messageKey), true);
        } else {
            setErrorState(view, errorView, "", false);
        }

        return !hasError;
    }

    /**
     * Hiding an error leaves its old text in errorView; only the visibility and the border change.
     */
    private void setErrorState(View view, TextView errorView, String message, Boolean showError) {
        if (showError) {
            view.setBackgroundResource(R.drawable.coner_et_register_red_stroke);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(message);
        } else {
            view.setBackgroundResource(R.drawable.coner_et_register_gray_stroke);
            errorView.setVisibility(View.GONE);
        }
    }

    private void requestRegisterTip() {
        // Asks the link endpoint for the "registerTip" entry, reads the url field from the JSON
        // reply and opens it in WebWithoutTitleBarActivity under the "url" key.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.indexLinkUrl);
        httpRequest.addParam("type", "registerTip");
        HttpClient.send(httpRequest, new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String entity) {
                UrlEntity urlEntity = JSON.parseObject(entity, UrlEntity.class);
                String url = urlEntity.getUrl();
                openWebPage(url);
            }
        });
    }

    private void openWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ActivityNavigator.startActivityWithBundle(this, WebWithoutTitleBarActivity.class, bundle);
    }

    private void submitRegistration(final String firstname,
                                    final String lastname,
                                    final String email,
                                    final String number,
                                    final String code) {
        // Only the token, lowercased email and names go to the server check. The number and code
        // are kept in the final parameters and only passed on when the check succeeds.
        HttpRequest httpRequest = new HttpRequest(ApiUrls.vcesInfoCheckUrl);
        httpRequest.addParam("token", token);
        httpRequest.addParam("email", email.toLowerCase());
        httpRequest.addParam("firstName", firstname);
        httpRequest.addParam("lastName", lastname);

        HttpClient.send(httpRequest, new KsaHttpCallback<String>(this, true, true) {
            @Override
            public void onSuccess(String entity) {
                RegisterValidationEntity registerValidationEntity = JSON.parseObject(entity, RegisterValidationEntity.class);
                // State "11" means the details were accepted. The next screen receives the email
                // as passed in, not the lowercased form sent to the server.
                if ("11".equals(registerValidationEntity.getState())) {
                    RegisterSetPwActivity.launch(
                            RegisterActivity.this,
                            token,
                            firstname,
                            lastname,
                            email,
                            number,
                            code
                    );
                } else {
                    // A note of type "email" is shown inline under the email field; any other note
                    // goes to an alert dialog, and an empty note shows nothing.
                    if (registerValidationEntity.getNoteType().equals("email")) {
                        setErrorState(emailEt, emailErrorTv, registerValidationEntity.getNote(), true);
                    } else {
                        String degradeNote = registerValidationEntity.getNote();
                        if (!TextUtils.isEmpty(degradeNote)) {
                            OrderNavigator.showAlertDialog(getSupportFragmentManager(), degradeNote);
                        }
                    }
                }
            }
        });
    }

    /**
     * Watches one field for emptiness after each edit. It shares setErrorState with validateForm,
     * so typing in a field clears a red state that validation set.
     */
    private class ErrorTextWatcher implements TextWatcher {

        View view;
        TextView errorView;
        String errorMessage;

        private ErrorTextWatcher(View view, TextView errorView, String errorMessage) {
            this.view = view;
            this.errorView = errorView;
            this.errorMessage = errorMessage;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a fully empty text counts; text made only of spaces clears the error here, even
            // though validateForm trims it and treats it as empty.
            if (TextUtils.isEmpty(s.toString())) {
                setErrorState(view, errorView, errorMessage, Boolean.TRUE);
            } else {
                setErrorState(view, errorView, "", Boolean.FALSE);
            }
        }
    }

    /**
     * Marks a field red when it loses focus while empty. It never clears the error;
     * ErrorTextWatcher or validateForm do that.
     */
    private class FocusErrorListener implements View.OnFocusChangeListener {

        TextView editText;
        TextView errorView;
        String errorMessage;

        private FocusErrorListener(TextView editText, TextView errorView, String errorMessage) {
            this.editText = editText;
            this.errorView = errorView;
            this.errorMessage = errorMessage;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus && TextUtils.isEmpty(editText.getText().toString())) {
                setErrorState(editText, errorView, errorMessage, Boolean.TRUE);
            }
        }
    }

    /**
     * In this file, super.onCreate is reached only through this method.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Passes the activity and saved state to RegisterActivityAop.traceOnCreate instead of calling
     * super.onCreate directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RegisterActivityAop.traceOnCreate(this, savedInstanceState);
    }
}
