/*
 * Collects a meet-and-greet passenger's full name, email, phone country code and mobile number.
 * Views are bound in initView, then initData copies any passenger already in MeetGreetCache into
 * them; the I-am-passenger button toggles between filling the form from the logged-in user's
 * profile and clearing it. Tapping done runs all four validators and shows the first failing
 * field's message in a sliding banner. On success it writes a new PassengerEntity to
 * MeetGreetCache, posts a fill-success event on the default EventBus and finishes. The activity
 * stays registered on that bus from initView to onDestroy and closes itself when a payment-success
 * message arrives.
 */
package com.lantavo.en.ksa.activity.meetgreet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.PhoneCodeActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.MeetGreetCache;
import com.lantavo.en.ksa.entity.MeetGreetDataInfo;
import com.lantavo.en.ksa.entity.UserInfo;
import com.lantavo.en.ksa.ui.BackgroundTextWatcher;
import com.lantavo.en.ksa.ui.PlusPrefixWatcher;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.listener.OnCompoundDrawableTouchListener;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.KeyboardUtils;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

public class MeetGreetPassengerDetailActivity extends BaseActivity {

    /**
     * Form inputs; all are assigned in setupViews, so every method that reads them depends on
     * initView having run.
     */
    private EditText fullNameEdit;
    private EditText emailEdit;
    private EditText mobileEdit;
    private EditText phoneCodeEdit;
    /**
     * errorMessage and errorTipsLayout make up the sliding error banner that validateInputs fills
     * and showErrorTips animates.
     */
    private TextView errorMessage;
    private LinearLayout errorTipsLayout;
    private TextView doneButton;
    private TextView tipsText;
    private TextView passengerButton;
    /**
     * Mirrors passengerButton's selected state: true after the form was filled from the user
     * profile, false after it was cleared.
     */
    private boolean passengerToggled = false;

    final void origin$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // All of onCreate goes through the hook, which calls origin$onCreate and logs the elapsed
        // time.
        PassengerDetailActivityAspect.logOnCreate(this, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_meet_greet_passenger_detail;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .init();
    }

    @Override
    protected void initData() {
        // Needs initView to have run first: the edit fields are null until setupViews assigns
        // them, and setupViews ends with clearForm, which would wipe anything loaded earlier.
        loadSavedPassenger();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy so onEventMainThread receives messages
        // only while the screen exists.
        EventBus.getDefault().register(this);
        setupViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Nothing is saved or posted unless all four fields pass; a failure leaves the screen
            // open with the banner shown.
            case R.id.tv_done:
                if (validateInputs()) {
                    // Saving before posting means MeetGreetCache already holds the new passenger
                    // when subscribers receive the event.
                    savePassenger();
                    postPassengerFilledEvent();
                    finish();
                }
                break;
            case R.id.btn_IamPassenger:
                // Each tap flips between the two states, keeping the button selection and
                // passengerToggled in step.
                if (passengerToggled) {
                    clearForm();
                    passengerButton.setSelected(false);
                    passengerToggled = false;
                } else {
                    fillFromUserInfo();
                    passengerButton.setSelected(true);
                    passengerToggled = true;
                }
                break;
            default:
                break;
        }
    }

    // --- private setup helpers ---

    private void setupViews() {
        setBackButtonRes(R.drawable.icon_btn_close);
        setTitle("MeetGreet_passengerDetails_title");

        doneButton = findViewById(R.id.tv_done);
        doneButton.setOnClickListener(this);
        doneButton.setText(MyApplication.translate("MeetGreet_Passenger_doen"));

        passengerButton = findViewById(R.id.btn_IamPassenger);
        passengerButton.setOnClickListener(this);
        passengerButton.setText(MyApplication.translate("MeetGreet_PassengerBtn"));

        tipsText = findViewById(R.id.txt_tips);
        tipsText.setText(MyApplication.translate("MeetGreet_PassengerDetails_desc"));

        fullNameEdit = findViewById(R.id.edt_fullName);
        fullNameEdit.setHint(MyApplication.translate("MeetGreet_PassengerDetails_name_title"));

        emailEdit = findViewById(R.id.edt_Email);
        emailEdit.setHint(MyApplication.translate("MeetGreet_PassengerDetails_email_title"));

        mobileEdit = findViewById(R.id.edt_Mobile);
        mobileEdit.setHint(MyApplication.translate("MeetGreet_PassengerDetails_phoneNo_title"));

        phoneCodeEdit = findViewById(R.id.et_dropdown);
        phoneCodeEdit.setHint(MyApplication.translate("MeetGreet_PassengerDetails_phoneCode_title"));

        // Starts untoggled with empty fields and normal backgrounds, whatever the layout defines.
        passengerToggled = false;
        passengerButton.setSelected(false);
        clearForm();

        // error tips
        LayoutInflater inflater = getLayoutInflater();
        // The banner is inflated against the decor view to get matching layout params but attached
        // by hand with addView; added last to that FrameLayout, it draws above the activity's
        // content.
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        errorTipsLayout = (LinearLayout) inflater.inflate(R.layout.layout_tips_error_msg, decorView, false);
        decorView.addView(errorTipsLayout);
        // Must follow addView: findViewById searches the window's view tree, which only contains
        // txtMsg once the banner is attached.
        errorMessage = findViewById(R.id.txtMsg);

        // text watchers
        mobileEdit.addTextChangedListener(new BackgroundTextWatcher(mobileEdit, R.drawable.corner_bg_white, R.drawable.corner_bg_white_red_stroke));
        // Like the mobile field above, the email and name fields each get a BackgroundTextWatcher
        // given the normal white and the red-stroke drawables, the same pair the validators switch
        // between.
        emailEdit.addTextChangedListener(new BackgroundTextWatcher(emailEdit, R.drawable.corner_bg_white, R.drawable.corner_bg_white_red_stroke));
        fullNameEdit.addTextChangedListener(new BackgroundTextWatcher(fullNameEdit, R.drawable.corner_bg_white, R.drawable.corner_bg_white_red_stroke));

        // dropdown drawable click
        phoneCodeEdit.setOnTouchListener(new OnCompoundDrawableTouchListener(phoneCodeEdit, 195, (dpTouchType) -> {
            // Touches on the phone code field's compound drawable open the country code picker.
            onDropdownIconClick(dpTouchType);
        }));

        // PlusPrefixWatcher reports a replacement text through onPrefixChanged; it is written back
        // and the cursor moved to its end so typing continues after it.
        phoneCodeEdit.addTextChangedListener(new PlusPrefixWatcher(phoneCodeEdit, R.drawable.corner_bg_white, R.drawable.corner_bg_white_red_stroke, new PlusPrefixWatcher.PrefixListener() {
            @Override
            public void onPrefixChanged(String newText) {
                phoneCodeEdit.setText(newText);
                phoneCodeEdit.setSelection(newText.length());
            }
        }));
    }

    private void loadSavedPassenger() {
        MeetGreetDataInfo.PassengerEntity existing = MeetGreetCache.getPassengerEntity();
        // With no cached passenger the form stays as setupViews left it; a cached one is copied
        // field by field, and its country code only when non-empty.
        if (existing != null) {
            fullNameEdit.setText(existing.getFullName());
            // The cursor is placed after the name so editing resumes at its end.
            fullNameEdit.setSelection(existing.getFullName().length());
            emailEdit.setText(existing.getEmail());
            if (!TextUtils.isEmpty(existing.getCountyCode())) {
                phoneCodeEdit.setText(existing.getCountyCode());
            }
            mobileEdit.setText(existing.getMobileNumber());
        }
    }

    private void clearForm() {
        fullNameEdit.setText("");
        emailEdit.setText("");
        phoneCodeEdit.setText("");
        mobileEdit.setText("");

        // Backgrounds go back to the normal white drawable so no red error outline from an earlier
        // validation remains.
        fullNameEdit.setBackgroundResource(R.drawable.corner_bg_white);
        emailEdit.setBackgroundResource(R.drawable.corner_bg_white);
        phoneCodeEdit.setBackgroundResource(R.drawable.corner_bg_white);
        mobileEdit.setBackgroundResource(R.drawable.corner_bg_white);
    }

    private void fillFromUserInfo() {
        UserInfo userInfo = MyApplication.getUserInfo();
        String firstName = userInfo.getFirstName();
        String lastName = userInfo.getLastName();
        // Built before the fallback check: with firstName "Ann" and lastName "" it is "Ann " (the
        // space is trimmed on save); only when both parts are empty does it switch to getRealName,
        // since " " alone would pass the non-empty check.
        String fullName = firstName + " " + lastName;
        String email = userInfo.getEmail();
        String phone = userInfo.getRealPhone();
        String phoneCode = userInfo.getAreaCode();

        if (firstName.length() == 0 && lastName.length() == 0) {
            fullName = userInfo.getRealName();
        }

        // Each profile value is copied when present; a missing one empties its field and resets
        // its background, so nothing from the previous state survives.
        if (!TextUtils.isEmpty(fullName)) {
            fullNameEdit.setText(fullName);
            fullNameEdit.setSelection(fullName.length());
        } else {
            fullNameEdit.setText("");
            fullNameEdit.setBackgroundResource(R.drawable.corner_bg_white);
        }

        if (!TextUtils.isEmpty(email)) {
            emailEdit.setText(email);
        } else {
            emailEdit.setText("");
            emailEdit.setBackgroundResource(R.drawable.corner_bg_white);
        }

        if (!TextUtils.isEmpty(phoneCode)) {
            phoneCodeEdit.setText(phoneCode);
        } else {
            phoneCodeEdit.setText("");
            phoneCodeEdit.setBackgroundResource(R.drawable.corner_bg_white);
        }

        if (!TextUtils.isEmpty(phone)) {
            mobileEdit.setText(phone);
        } else {
            mobileEdit.setText("");
            mobileEdit.setBackgroundResource(R.drawable.corner_bg_white);
        }
    }

    // --- validation ---

    private boolean validateInputs() {
        // All four validators run before any result is checked, so every invalid field gets its
        // red outline even though only one message is shown.
        boolean valid = validateName();
        boolean validEmail = validateEmail();
        boolean validPhoneCode = validatePhoneCode();
        boolean validMobile = validateMobile();

        // Messages follow a fixed priority: name, email, country code, mobile. With a valid name
        // but empty email and mobile, both email and mobile turn red and the banner shows the
        // email message.
        if (!valid) {
            errorMessage.setText(MyApplication.translate("MeetGreet_passengerDetails_noName"));
            showErrorTips();
            return false;
        } else if (!validEmail) {
            errorMessage.setText(MyApplication.translate("MeetGreet_passengerDetails_noemail"));
            showErrorTips();
            return false;
        } else if (!validPhoneCode) {
            errorMessage.setText(MyApplication.translate("MeetGreet_passengerDetails_noCountryCode"));
            showErrorTips();
            return false;
        } else if (!validMobile) {
            errorMessage.setText(MyApplication.translate("MeetGreet_passengerDetails_noMobileNumber"));
            showErrorTips();
            return false;
        }
        return true;
    }

    private boolean validateName() {
        // Trimmed first, so a name made only of spaces counts as empty.
        String name = fullNameEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            fullNameEdit.setBackgroundResource(R.drawable.corner_bg_white);
            return true;
        }
        fullNameEdit.setBackgroundResource(R.drawable.corner_bg_white_red_stroke);
        return false;
    }

    private boolean validateEmail() {
        String email = emailEdit.getText().toString().trim();
        // Fails on empty input or on anything UiFormatUtils.isEmail rejects; the format rule
        // itself lives there.
        if (TextUtils.isEmpty(email) || !UiFormatUtils.isEmail(email)) {
            emailEdit.setBackgroundResource(R.drawable.corner_bg_white_red_stroke);
            return false;
        }
        emailEdit.setBackgroundResource(R.drawable.corner_bg_white);
        return true;
    }

    private boolean validatePhoneCode() {
        String phoneCode = phoneCodeEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneCode)) {
            phoneCodeEdit.setBackgroundResource(R.drawable.corner_bg_white);
            return true;
        }
        phoneCodeEdit.setBackgroundResource(R.drawable.corner_bg_white_red_stroke);
        return false;
    }

    private boolean validateMobile() {
        String mobile = mobileEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(mobile)) {
            mobileEdit.setBackgroundResource(R.drawable.corner_bg_white);
            return true;
        }
        mobileEdit.setBackgroundResource(R.drawable.corner_bg_white_red_stroke);
        return false;
    }

    // --- persistence ---

    private void savePassenger() {
        String fullName = fullNameEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        String phoneCodeStr = phoneCodeEdit.getText().toString().trim();
        // When the code contains a plus, the first character is removed and the rest trimmed:
        // "+44" is stored as "44", and "+ 44" also ends as "44".
        if (phoneCodeStr.contains("+")) {
            phoneCodeStr = phoneCodeStr.substring(1).trim();
        }
        String mobile = mobileEdit.getText().toString().trim();

        // A fresh PassengerEntity replaces the cached one rather than updating it.
        MeetGreetDataInfo.PassengerEntity passenger = new MeetGreetDataInfo.PassengerEntity();
        passenger.setEmail(email);
        passenger.setFullName(fullName);
        passenger.setCountyCode(phoneCodeStr);
        passenger.setMobileNumber(mobile);
        MeetGreetCache.setPassengerEntity(passenger);
    }

    private void postPassengerFilledEvent() {
        MsgEvent msgEvent = new MsgEvent();
        // This activity is subscribed to the same bus, but onEventMainThread only reacts to the
        // payment-success message, so its own event is ignored here.
        msgEvent.setMsg("EVENT_PASSENGER_DETAIL_FILL_SUCCESS");
        EventBus.getDefault().post(msgEvent);
    }

    // --- animation ---

    private void showErrorTips() {
        // Slides the banner from one full height above its resting place (-1.0 of its own height)
        // down to rest over 500 ms; fillAfter keeps it there.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the slide-in ends, a one-second CountDownTimer (ticks ignored) holds the
                // banner before hideErrorTips slides it away, so an error shows about 1.5 s before
                // it starts leaving.
                new CountDownTimer(1000, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        hideErrorTips();
                    }
                }.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (errorTipsLayout != null) {
            errorTipsLayout.startAnimation(animation);
            errorTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideErrorTips() {
        // Reverse slide: from rest up by its own height over 500 ms, with fillAfter off so no
        // transform remains afterwards.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(500);
        animation.setFillAfter(false);
        if (errorTipsLayout != null) {
            errorTipsLayout.startAnimation(animation);
            errorTipsLayout.setVisibility(View.GONE);
        }
    }

    private void openPhoneCodePicker() {
        // 448 identifies this request; the callback checks it along with RESULT_OK, so a cancelled
        // picker leaves the field untouched.
        ActivityNavigator.startActivityForResult(this, PhoneCodeActivity.class, 448, new PermissionHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 448 && resultCode == Activity.RESULT_OK) {
                    String tel = PhoneCodeActivity.getTelFromIntent(data);
                    // An empty tel result is ignored; otherwise it replaces the field's text and
                    // the cursor moves to its end.
                    if (!TextUtils.isEmpty(tel)) {
                        phoneCodeEdit.setText(tel);
                        phoneCodeEdit.setSelection(phoneCodeEdit.getText().length());
                        KeyboardUtils.updateFor(phoneCodeEdit);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEventMainThread(MsgEvent event) {
        // A completed meet-and-greet payment closes this form.
        if ("meet_greet_pay_success".equals(event.getMsg())) {
            finish();
        }
    }

    // Handle dropdown Drawable click event
    private void onDropdownIconClick(int positionType) {
        openPhoneCodePicker();
    }
}
