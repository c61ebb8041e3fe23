/*
 * Collects the limousine passenger's name, email, phone area code, phone number, passenger count
 * and driver remarks, then posts them with the chosen car's uuid to the save-passenger endpoint.
 * initData uses the views that initView binds, so initView must run first; initData also reads
 * person_limit and uuid from the intent, fills the translated labels and attaches one shared
 * TextWatcher to four inputs. Every input change and the passenger toggle lead to
 * updateNextButton, which enables Next only when all required fields are filled and the email is
 * marked verified. A successful save opens the review screen with the uuid the server returns, and
 * a payment-success event closes this screen.
 */
package com.lantavo.en.ksa.activity.limousine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.PhoneCodeActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.entity.UserInfo;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.ui.VerificationTextView;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *   @desc : limou填写乘客信息
 * </pre>
 */
public class LimousinePassengerDetailActivity extends BaseActivity {
    private TextView personCountView; //乘车人数
    private Button nextButton;
    private TextView personRangeView; //可选范围

    private TextView noteView;
    private TextView fullNameLabel;
    private TextView emailLabel;
    private TextView contactPhoneLabel;
    private TextView phoneLabel;
    private TextView personCountLabel;
    private TextView driverNoteLabel;

    private EditText fullNameEdit;    //姓名
    private EditText remarksEdit;     //备注
    private EditText phoneCodeEdit;   //电话区号
    private EditText phoneEdit;       //电话号码
    private VerificationTextView emailView;  //邮箱


    private ImageButton lowButton; //减
    private ImageButton addButton; //加

    private UserInfo userInfo;
    private TextView isPassengerView; //是否是乘车人
    /**
     * Current passenger count; the minus and plus buttons keep it between 1 and personLimit, and
     * it is sent as personCount.
     */
    private int personCount = 1; //乘车人数
    /**
     * Upper bound read from the person_limit extra, 1 if absent; also shown to the user as the 1-N
     * range.
     */
    private int personLimit;//最大乘车人数

    /**
     * Overwritten in initData by the uuid extra and sent unchanged as the uuid parameter of the
     * save request.
     */
    private String uuid = ""; //选车的uuid
    /**
     * Last trimmed email text seen by the watcher or set by the passenger toggle; it is compared
     * with the field so the verified flag is only reset when the address really changes.
     */
    private String email = ""; //邮箱
    private LinearLayout phoneCodeLayout;

    /**
     * Shared by the name, phone, area code and email inputs, so typing in any of them re-evaluates
     * the Next button; only the email branch changes any state.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // An empty email clears the verified flag. A changed, non-empty email clears the error
            // text and marks it verified again, which leaves the format check to submitPassenger.
            // Example: typing "a" into an empty field stores "a" and sets verified to true.
            if (emailView.getText().trim().length() == 0) {
                emailView.setIsVerification(false);
            } else if (email == null || !email.equals(emailView.getText().trim())) {
                email = emailView.getText().trim();
                if (email.length() > 0) {
                    emailView.setVerificationText("");
                    emailView.setIsVerification(true);
                }
            }
            updateNextButton();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Runs BaseActivity.onCreate; the overriding onCreate below does not call super itself and
     * only forwards this and the bundle to PassengerDetailActivityAspect.traceOnCreate.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_limousine_passenger_detail;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PassengerDetailActivityAspect.traceOnCreate(this, savedInstanceState);
    }

    @Override
    protected void initData() {
        // With the default of 1, the count stays pinned at 1 because plus stops at personLimit.
        personLimit = getIntent().getIntExtra("person_limit", 1);
        uuid = getIntent().getStringExtra("uuid");
        setTitle("Limousine_PassengerDetails_title");

        noteView.setText(MyApplication.translate("Limousine_PassengerDetails_notes"));
        fullNameLabel.setText(MyApplication.translate("Limousine_PassengerDetails_name_title"));
        emailLabel.setText(MyApplication.translate("Limousine_PassengerDetails_email_title"));
        contactPhoneLabel.setText(MyApplication.translate("Limousine_PassengerDetails_phoneCode_title"));
        phoneLabel.setText(MyApplication.translate("Activate_FillDetails_phoneNo"));
        personCountLabel.setText(MyApplication.translate("Limousine_PassengerDetails_passengerNo_title"));
        // Shows the allowed range; a limit of 4 gives the translated prefix followed by " 1-4".
        personRangeView.setText(MyApplication.translate("Limousine_PassengerDetails_capacity") + " 1" + "-" + personLimit);
        driverNoteLabel.setText(MyApplication.translate("Limousine_PassengerDetails_noteTitle_title"));

        remarksEdit.setHint(MyApplication.translate("Limousine_PassengerDetails_notePlaceHolder"));
        nextButton.setText(MyApplication.translate("Limousine_PassengerDetails_nextBtn_title"));
        isPassengerView.setText(MyApplication.translate("Limousine_ReviewOrder_passengerBtnTitle"));

        personCountView.setText(personCount + "");

        phoneEdit.addTextChangedListener(textWatcher);
        fullNameEdit.addTextChangedListener(textWatcher);
        // The email widget wraps its own EditText, so the watcher is attached to getEtVerification
        // rather than to the widget.
        emailView.getEtVerification().addTextChangedListener(textWatcher);
        phoneCodeEdit.addTextChangedListener(textWatcher);
        // Cached for togglePassenger, which copies its name, phone, email and area code into the
        // form.
        userInfo = MyApplication.getUserInfo();
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy; onEventMainThread receives events only while
        // registered.
        EventBus.getDefault().register(this);

        personCountView = findViewById(R.id.tv_num);

        fullNameEdit = findViewById(R.id.et_full_name);
        phoneEdit = findViewById(R.id.et_phone);
        remarksEdit = findViewById(R.id.et_remarks);
        noteView = findViewById(R.id.tv_note);
        emailView = findViewById(R.id.vtv_email);
        fullNameLabel = findViewById(R.id.tv_full_name_text);
        emailLabel = findViewById(R.id.tv_email_text);
        contactPhoneLabel = findViewById(R.id.tv_contact_phone_text);
        phoneLabel = findViewById(R.id.tv_phone_text);
        personCountLabel = findViewById(R.id.tv_num_text);
        driverNoteLabel = findViewById(R.id.tv_note_driver_text);
        personRangeView = findViewById(R.id.tv_num_range);

        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        lowButton = findViewById(R.id.ibtn_low);
        lowButton.setOnClickListener(this);
        addButton = findViewById(R.id.ibtn_add);
        addButton.setOnClickListener(this);
        phoneCodeEdit = findViewById(R.id.et_phone_code);
        isPassengerView = findViewById(R.id.tv_is_passenger);
        isPassengerView.setOnClickListener(this);
        phoneCodeLayout = findViewById(R.id.ll_phone_code);
        phoneCodeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ibtn_low:
                // Minus does nothing at 1. Example: with a count of 2, one tap gives 1 and a
                // further tap leaves 1.
                if (personCount <= 1) {
                    return;
                }
                --personCount;
                personCountView.setText("" + personCount);
                break;
            case R.id.ibtn_add:
                // Plus does nothing at personLimit. Example with a limit of 3: 1 becomes 2, then
                // 3, and a further tap leaves 3.
                if (personCount >= personLimit) {
                    return;
                }
                ++personCount;
                personCountView.setText("" + personCount);
                break;
            case R.id.btn_next:
                submitPassenger();
                break;
            case R.id.tv_is_passenger:
                togglePassenger();
                break;
            case R.id.ll_phone_code:
                openPhoneCodePicker();
                break;
        }
    }

    private void openPhoneCodePicker() {
        // Request code 448 is checked again in the callback so only this picker's result fills the
        // area code; a cancelled pick or an empty code leaves the field unchanged.
        ActivityNavigator.startActivityForResult(this, PhoneCodeActivity.class, 448, new PermissionHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && requestCode == 448) {
                    String phoneCode = PhoneCodeActivity.getTelFromIntent(data);

                    if (!TextUtils.isEmpty(phoneCode)) {
                        phoneCodeEdit.setText(phoneCode);
                        // Places the cursor after the inserted code.
                        phoneCodeEdit.setSelection(phoneCode.length());
                    }
                }
            }
        });

    }

    /**
     * Receives the uuid from the save response, which is the one passed on to the review screen.
     */
    private void openReviewOrder(String optString) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", optString);
        ActivityNavigator.startActivityWithBundle(this, LimousineReviewOrderActivity.class, bundle);
    }

    private void submitPassenger() {
        // Re-checks the email format at submit time, because the watcher marks any non-empty text
        // as verified. On a bad address the error text is shown, the flag cleared and the button
        // greyed, and no request is sent.
        String email = emailView.getText().trim();
        if (!UiFormatUtils.isEmail(email)) {
            emailView.setVerificationText(MyApplication.translate("Limousine_PassengerDetails_emailError"));
            emailView.setIsVerification(false);
            updateNextButton();
            return;
        }

        HttpRequest httpRequest = new HttpRequest(ApiUrls.limoSavePassengerInfoUrl);
        httpRequest.addParam("uuid", uuid);
        httpRequest.addParam("fullName", fullNameEdit.getText().toString());
        // A "+" is prefixed unless the area code already starts with one. Example: "966" and
        // "+966" are both sent as "+966".
        String phoneCode = phoneCodeEdit.getText().toString();
        httpRequest.addParam("phoneCode", phoneCode.startsWith("+") ? phoneCode : "+" + phoneCode);
        httpRequest.addParam("phoneNumber", phoneEdit.getText().toString());
        // The count is sent as text, for example "3".
        httpRequest.addParam("personCount", personCount + "");
        httpRequest.addParam("remarks", remarksEdit.getText().toString());
        httpRequest.addParam("email", email);

        HttpClient.request(httpRequest, new KsaHttpCallback<String>(this, true) {
            @Override
            public void onSuccess(String success) {
                try {
                    JSONObject result = new JSONObject(success);
                    // A non-empty emailNote means the server refused the email: it is shown as the
                    // error and Next is disabled. Otherwise the screen navigates only when the
                    // response carries a uuid, so a response with neither field does nothing.
                    String emailNote = result.optString("emailNote");
                    if (!TextUtils.isEmpty(emailNote)) {
                        emailView.setVerificationText(emailNote);
                        emailView.setIsVerification(false);
                        updateNextButton();
                    } else {
                        if (result.has("uuid"))
                            openReviewOrder(result.getString("uuid"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, and the user stays on this screen.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean isNetWorkError) {
                // After the base error handling, every failure opens the no-internet page whatever
                // isNetWorkError says.
                super.onError(throwable, isNetWorkError);
                OrderNavigator.openNoInternetPage(LimousinePassengerDetailActivity.this);
            }
        });
    }

    private void updateNextButton() {
        try {
            // Name, area code and phone must each be non-blank after trimming, and the email
            // widget must report verified; remarks and count play no part. Example: name "Ali",
            // code "966", any phone digits and a verified email give a blue, clickable button.
            if (fullNameEdit.getText().toString().trim().length() > 0 && phoneCodeEdit.getText().toString().trim().length() > 0 && phoneEdit.getText().toString().trim().length() > 0 && emailView.isVerified()) {
                nextButton.setBackgroundResource(R.drawable.corner_btn_blue);
                nextButton.setClickable(true);
            } else {
                // Any missing field greys the button and sets it unclickable.
                nextButton.setBackgroundResource(R.drawable.bg_full_grey_r1);
                nextButton.setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void togglePassenger() {
        try {
            // The tag holds "0" or "1" for whether the user is the passenger. "0" switches to "1"
            // and prefills from userInfo; any other value switches to "0" and clears the four
            // contact fields.
            if (isPassengerView.getTag().toString().equals("0")) {
                isPassengerView.setTag("1");
                isPassengerView.setTextColor(getResources().getColor(R.color.bg_yellow));
                isPassengerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_bg_red_stroke));
                String firstName = userInfo.getFirstName();
                String lastName = userInfo.getLastName();
                // Joins first and last name, for example "Sara" and "" give "Sara ". getRealName
                // is used only when both parts are empty.
                String fullName = firstName + " " + lastName;
                if (firstName.length() == 0 && lastName.length() == 0) {
                    fullName = userInfo.getRealName();
                }
                if (!TextUtils.isEmpty(fullName)) {
                    fullNameEdit.setText(fullName);
                }
                if (!TextUtils.isEmpty(userInfo.getRealPhone())) {
                    phoneEdit.setText(userInfo.getRealPhone());
                }
                if (!TextUtils.isEmpty(userInfo.getEmail())) {
                    emailView.getEtVerification().setText(userInfo.getEmail());
                    // Repeats the watcher's steps so that the prefilled address counts as
                    // verified.
                    email = emailView.getText().trim();
                    if (email.length() > 0) {
                        emailView.setVerificationText("");
                        emailView.setIsVerification(true);
                    }
                }
                if (!TextUtils.isEmpty(userInfo.getAreaCode())) {
                    phoneCodeEdit.setText(userInfo.getAreaCode());
                }
            } else {
                isPassengerView.setTag("0");
                isPassengerView.setTextColor(getResources().getColor(R.color.review_gray));  //change color
                isPassengerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_full_white_r7));

                // Clearing each field fires the watcher; the verified flag is then cleared
                // explicitly as well.
                phoneEdit.setText("");
                emailView.getEtVerification().setText("");
                fullNameEdit.setText("");
                phoneCodeEdit.setText("");
                emailView.setIsVerification(false);
            }
        } catch (Exception e) {
            // Any exception inside the toggle is printed and skipped, and updateNextButton still
            // runs afterwards.
            e.printStackTrace();
        }
        updateNextButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the Next button each time the screen comes back to the front, such as after
        // the area code picker.
        updateNextButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(MsgEvent msgEvent) {
        TaggedLogger.logInfo("LimousinePassengerDetailActivity", "------>onEventMainThread =" + msgEvent.getMsg());
        String msg = msgEvent.getMsg();
        // Either payment-success message closes this screen so it is not left behind in the back
        // stack.
        switch (msg) {
            case "EVENT_LIMOUSINE_PAY_SUCCESS":
            case "limousine_pay_success":
                finish();
                break;
        }
    }
}
