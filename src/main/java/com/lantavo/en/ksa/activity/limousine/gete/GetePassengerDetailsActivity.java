/*
 * Collects passenger details for a booking (flight number and date, names, email, country code,
 * mobile and notes) and posts them to the server. initData reads the "uuid" extra, and initView
 * binds the fields, prefills them from the logged-in user and attaches watchers that repaint each
 * field's border as it changes. Continue runs validateInputs, and only if it passes does
 * submitBooking post the fields as JSON. A success opens the review page with the uuid the server
 * returns, possibly after a time-warning dialog; a business error shows the server note and marks
 * a mapped field. A "msg_gete_booking_success" event closes the page, and onCreate delegates to
 * GetePassengerDetailsAspect.traceOnCreate.
 */
package com.lantavo.en.ksa.activity.limousine.gete;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.PhoneCodeActivity;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.entity.UserInfo;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.GeteUserJsonEntity;
import com.lantavo.en.ksa.net.entity.GeteUuidEntity;
import com.lantavo.en.ksa.net.entity.ResponseCodeEntity;
import com.lantavo.en.ksa.ui.dialog.DtViewCreateListener;
import com.lantavo.en.ksa.ui.popup.ErrorToast;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.dialogs.DialogCommon;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.dpviews.listener.OnCompoundDrawableTouchListener;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.DateFormats;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.KeyboardUtils;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.StringUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.TextFormatUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.Calendar;

/**
 * 乘客信息页
 *
 */
public class GetePassengerDetailsActivity extends BaseActivity implements OnCompoundDrawableTouchListener.Callback {

    /**
     * Set from the "uuid" extra in initData and sent in the submit payload; the review page is
     * opened with the uuid from the response, not this one.
     */
    private String uuid;

    /**
     * Created together with calendar on the first showDatePicker call and reused afterwards.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Starts at the current date and is overwritten with every picked date.
     */
    private Calendar calendar;
    /**
     * Created on first use in showErrorTip, reused for later messages and dismissed in onDestroy.
     */
    private ErrorToast errorTip;

    /**
     * notesField is the one field here that validateInputs does not check.
     */
    private EditText
            firstNameField,
            lastNameField,
            emailField,
            countryCodeField,
            mobileNumberField,
            notesField,
            flightDateField;
    private EditText flightNumberField;

    /**
     * 判断字符长度是否超过限制，若超过长度则改变输入框背景
     *
     * @param field
     * @param limit
     */
    private boolean markLengthExceeded(EditText field, int limit) {
        // A length equal to the limit passes: 20 trimmed characters against a limit of 20 is not
        // exceeded. A field within its limit gets the normal border back, clearing an earlier red
        // mark.
        boolean exceeded = ViewUtils.getTrimmedText(field).length() > limit;
        field.setBackgroundResource(exceeded ? R.drawable.coner_et_cabify_red_stroke
                : R.drawable.bg_full_white_r4_stroke_cccccc);
        return exceeded;
    }

    private boolean isFieldEmpty(TextView view) {
        // Blank after trimming counts as empty; validateField also sets the red or normal border,
        // so each call in validateInputs repaints the field it checks.
        return !validateField(ViewUtils.getTrimmedText(view), view);
    }

    private void showDatePicker() {
        if (datePickerDialog == null) {
            calendar = Calendar.getInstance();
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    try {
                        // monthOfYear is zero-based as DatePicker supplies it, which matches what
                        // Calendar.set expects.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        String date = DateFormats.formatDate("yyyy-MM-dd", calendar.getTime());
                        String dateText = TextFormatUtils.formatMonthText(GetePassengerDetailsActivity.this, getPackageName(), date, true);
                        flightDateField.setText(dateText);
                        // The tag keeps the yyyy-MM-dd form that submitBooking sends, while the
                        // text shows the localized display form; setting the text also fires the
                        // field's watcher, restoring its normal border.
                        flightDateField.setTag(date);
                        TaggedLogger.logWarning(TAG, "Date -->" + dateText);
                    } catch (Exception e) {
                        // If formatting fails, the exception is only logged and the field keeps
                        // its previous text and tag.
                        TaggedLogger.logForObject(this, e.getMessage());
                    }
                }

            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        datePickerDialog.show();
    }

    private void fillUserInfo() {
        UserInfo userInfo = LoginUtils.getCurrentUser();
        // With no logged-in user, every field stays as the layout left it.
        if (userInfo == null) {
            return;
        }
        firstNameField.setText(StringUtils.trim(userInfo.getFirstName()));
        lastNameField.setText(StringUtils.trim(userInfo.getLastName()));
        emailField.setText(StringUtils.trim(userInfo.getEmail()));
        countryCodeField.setText(UiFormatUtils.trimPhoneNumber(StringUtils.trim(userInfo.getPhoneEx())));
        mobileNumberField.setText(StringUtils.trim(userInfo.getPhone()));
    }

    /**
     * Codes 10031 and 10032 mark the flight number, 10034 the email and 10035 the mobile; any
     * other code only shows the tip, and an empty tip still leaves a mapped field marked red.
     */
    private void showServerError(String code, String errorTips) {
        View view = null;
        switch (code) {
            case "10031":
            case "10032":
                view = flightNumberField;
                break;
            case "10034":
                view = emailField;
                break;
            case "10035":
                view = mobileNumberField;
                break;
        }
        if (!TextUtils.isEmpty(errorTips)) {
            showErrorTip(errorTips);
        }
        if (view != null) {
            view.setBackgroundResource(R.drawable.coner_et_cabify_red_stroke);
        }
    }

    private void submitBooking() {
        final HttpRequest request = new HttpRequest(ApiUrls.newLimoSaveUserInfoUrl);
        // The email is lowercased before sending, and the flight date comes from the field's tag
        // rather than its displayed text.
        String jsonContent = JSON.toJSONString(new GeteUserJsonEntity(uuid,
                ViewUtils.getFormattedText(flightNumberField),
                ViewUtils.getFormattedText(firstNameField),
                ViewUtils.getFormattedText(lastNameField),
                ViewUtils.getFormattedText(emailField).toLowerCase(),
                ViewUtils.getFormattedText(mobileNumberField),
                ViewUtils.getFormattedText(notesField),
                ViewUtils.getFormattedText(countryCodeField),
                LoginUtils.getUserId(),
                (String) flightDateField.getTag()));
        TaggedLogger.logWarning(TAG, "jsonContent: " + jsonContent);
        request.setBodyContent(jsonContent);
        HttpClient.post(request, new KsaHttpCallback<String>(this) {

            @Override
            public void onSuccess(String result) {
                GeteUuidEntity entity = JSON.parseObject(result, GeteUuidEntity.class);
                GeteUuidEntity.DataBean data = entity.getData();

                // A response without a data block or without a uuid is treated as a network
                // failure, and no page is opened.
                if (data == null || TextUtils.isEmpty(data.getUuid())) {
                    showNetErrorDialog();
                    return;
                }

                String tip = data.getTimeWarningTips();
                // A non-empty warning delays the review page until the user confirms it in the
                // dialog.
                if (!TextUtils.isEmpty(tip)) {
                    showTimeWarningDialog(tip, data.getUuid());
                    return;
                }

                GeteReviewOrderActivity.start(GetePassengerDetailsActivity.this, data.getUuid());
            }

            @Override
            public void onBusinessError(String result, String errorInfo) {
                // The error body is parsed again so that its code can choose the field to mark and
                // its note can be shown.
                ResponseCodeEntity responseCodeEntity = JSON.parseObject(result, ResponseCodeEntity.class);
                showServerError(responseCodeEntity.getCode(), responseCodeEntity.getNote());
            }

        });
    }

    private void showErrorTip(String message) {
        if (errorTip == null) {
            errorTip = new ErrorToast(this, R.color.color_D40D3B);
        }
        errorTip.show(message);
    }

    /**
     * 显示预约时间提示，确认后进入订单确认页
     *
     * @param tips
     * @param uuid
     */
    private void showTimeWarningDialog(final String tips, final String uuid) {
        // Confirming opens the review page with the uuid returned by the server, which is passed
        // in as this uuid parameter.
        DialogCommon.newInstance()
                .withViewCreateListener(new DtViewCreateListener() {

                    @Override
                    public void onViewCreated(Window window, View dialogView, TextView title,
                                              TextView message, Button cancel, Button confirm,
                                              ConstraintLayout content) {
                        super.onViewCreated(window, dialogView, title, message, cancel, confirm, content);

                        // The dialog is 75% of the screen width: on a 1080 px wide screen that is
                        // 810 px, with height wrapping the content.
                        window.setLayout((int) (DensityUtils.getScreenWidth(MyApplication.getInstance()) * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
                        title.setVisibility(View.GONE);
                        message.setText(tips);
                        int i = DensityUtils.dp2px(dialogView.getContext(), 24);
                        int p = DensityUtils.dp2px(dialogView.getContext(), 26);
                        // Padding is 26dp on the left and right and 24dp on the top and bottom,
                        // converted to pixels for this display.
                        content.setPadding(p, i, p, i);
                        message.setTextColor(ContextCompat.getColor(dialogView.getContext(), R.color.txt_black_normal));

                        cancel.setText(LanguageUtils.getString("Contant_Cancel_Cancel"));
                        cancel.setTextColor(ContextCompat.getColor(dialogView.getContext(), R.color.all_tab));
                        cancel.setBackgroundResource(R.drawable.bg_dialog_cancel_r10_white);

                        confirm.setText(LanguageUtils.getString("Contant_Cancel_Confirm"));
                    }

                })
                .setOnActionListener(new BaseDialogFragment.OnActionListener() {
                    @Override
                    public void onAction(DialogFragment dialog, int action) {
                        dialog.dismiss();
                        // Every action dismisses the dialog first; only action 407 then continues
                        // to the review page.
                        if (action == 407) {
                            GeteReviewOrderActivity.start(GetePassengerDetailsActivity.this, uuid);
                        }
                    }

                })
                .show(getSupportFragmentManager(), DialogCommon.class.getSimpleName());
    }

    /**
     * @return 检查通过则返回true，否则返回false
     */
    private boolean validateInputs() {
        final String errorCode;
        // Checks run in this order and stop at the first failure, whose message key is shown.
        // Fields after that one are not repainted, so they keep whatever border they had.
        if (isFieldEmpty(flightNumberField)) {
            errorCode = "transport_enter_flight_number";
        } else if (isFieldEmpty(flightDateField)) {
            errorCode = "transport_enter_flight_date";
        } else if (isFieldEmpty(firstNameField)) {
            errorCode = "transport_enter_first_name";
        } else if (isFieldEmpty(lastNameField)) {
            errorCode = "transport_enter_last_name";
        } else if (isFieldEmpty(emailField)) {
            errorCode = "transport_enter_email";
        } else if (!UiFormatUtils.checkEmptyString(ViewUtils.getTrimmedText(emailField), true)) {
            errorCode = "transport_enter_correct_email";
        } else if (isFieldEmpty(countryCodeField)) {
            errorCode = "transport_enter_country_code";
        } else if (isFieldEmpty(mobileNumberField)) {
            errorCode = "transport_enter_mobile_number";
        } else {
            // The || chain stops at the first over-long field. For example, a 21-character flight
            // number is marked red and the name, email and phone limits are not checked or
            // repainted.
            boolean exceeded = markLengthExceeded(flightNumberField, 20)
                    || markLengthExceeded(firstNameField, 50)
                    || markLengthExceeded(lastNameField, 50)
                    || markLengthExceeded(emailField, 50)
                    || markLengthExceeded(countryCodeField, 10)
                    || markLengthExceeded(mobileNumberField, 20);
            if (exceeded) {
                showErrorTip(LanguageUtils.getString("character_exceeds_limit"));
            }
            return !exceeded;
        }
        showErrorTip(LanguageUtils.getString(errorCode));
        return false;
    }

    private boolean validateField(String value, View view) {
        // Spaces-only input counts as empty whether it comes trimmed from isFieldEmpty or raw from
        // a watcher.
        boolean empty = TextUtils.isEmpty(value.trim());
        view.setBackgroundResource(empty ? R.drawable.coner_et_cabify_red_stroke
                : R.drawable.bg_full_white_r4_stroke_cccccc);
        return !empty;
    }

    /**
     * 输入变化后检查是否为空，并更新输入框背景
     */
    private class EmptyCheckTextWatcher implements TextWatcher {
        /**
         * The field whose border this watcher repaints on every edit.
         */
        private View view;

        public EmptyCheckTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit re-runs the emptiness check, so clearing a field turns it red at once and
            // typing into it restores the normal border.
            validateField(s.toString(), view);
        }
    }

    public static void start(Context context, String uuid) {
        Bundle bundle = new Bundle();
        // The "uuid" key is the one initData reads back.
        bundle.putString("uuid", uuid);
        ActivityNavigator.startActivityWithBundle(context, GetePassengerDetailsActivity.class, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_gete_passenger_details;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        uuid = getIntent().getStringExtra("uuid");
    }

    @Override
    protected void initView() {
        mTvTitle.setText(LanguageUtils.getString("transport_passenger_details"));
        flightNumberField = findViewById(R.id.et_flight);
        firstNameField = findViewById(R.id.et_first_name);
        lastNameField = findViewById(R.id.et_last_name);
        emailField = findViewById(R.id.et_email);
        countryCodeField = findViewById(R.id.et_country_code);
        mobileNumberField = findViewById(R.id.et_mobile_number);
        notesField = findViewById(R.id.et_notes);
        // onClick handles this view's id by opening the date picker.
        flightDateField = findViewById(R.id.et_flight_date, true);

        Button button = findViewById(R.id.btn_continue);
        button.setEnabled(true);
        button.setOnClickListener(this);

        // The fields are prefilled before any watcher is attached, so filling in the user's data
        // does not repaint their borders.
        fillUserInfo();

        flightNumberField.addTextChangedListener(new EmptyCheckTextWatcher(flightNumberField));
        firstNameField.addTextChangedListener(new EmptyCheckTextWatcher(firstNameField));
        lastNameField.addTextChangedListener(new EmptyCheckTextWatcher(lastNameField));
        emailField.addTextChangedListener(new EmptyCheckTextWatcher(emailField));
        countryCodeField.addTextChangedListener(new EmptyCheckTextWatcher(countryCodeField));
        // A touch on the field's compound drawable calls onDrawableTouch, which opens the
        // phone-code picker.
        countryCodeField.setOnTouchListener(new OnCompoundDrawableTouchListener(countryCodeField, 195, this));
        mobileNumberField.addTextChangedListener(new EmptyCheckTextWatcher(mobileNumberField));
        notesField.addTextChangedListener(new EmptyCheckTextWatcher(notesField));
        flightDateField.addTextChangedListener(new EmptyCheckTextWatcher(flightDateField));
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    public void onDrawableTouch(int type) {
        // Request code 448 is passed here and checked again in the callback; together with
        // RESULT_OK it gates the update.
        ActivityNavigator.startActivityForResult(this,
                PhoneCodeActivity.class,
                448,
                new PermissionHelper.ActivityResultCallback() {

                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (requestCode == 448 && resultCode == Activity.RESULT_OK) {
                            String tel = PhoneCodeActivity.getTelFromIntent(data);
                            countryCodeField.setText(tel);
                            // The cursor is placed after the picked code, and the keyboard then
                            // moves to the mobile number field for the next entry.
                            countryCodeField.setSelection(tel.length());
                            KeyboardUtils.showKeyboard(mobileNumberField);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_flight_date:
                showDatePicker();
                break;
            case R.id.btn_continue:
                // A failed validation has already shown its message and marked the field, so
                // nothing is sent.
                if (validateInputs()) {
                    submitBooking();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (errorTip != null) {
            errorTip.dismiss();
        }
    }

    @Override
    public void onEventMainThread(MsgEvent msg) {
        // Closes this page once the booking is reported as completed.
        if ("msg_gete_booking_success".equals(msg.getMsg())) {
            finish();
        }
    }

    /**
     * onCreate below does not call super itself, so this method is the route to the superclass
     * onCreate.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GetePassengerDetailsAspect.traceOnCreate(this, savedInstanceState);
    }
}
