/*
 * Runs a Contact Us screen: a feedback form (message, first and last name, email, country,
 * subject) that is posted to the server, above a server-supplied list of phone numbers and email
 * addresses. On each onStart the activity requests location permission, and the contact-info
 * request is made either with coordinates from a one-shot location fix or without them. Contact
 * info is shown from cache first when present and then refreshed from the network. The response
 * fills the country and subject lists that back the two pickers, and builds hotline rows that open
 * the dialer or an email composer. Each edit field carries its error TextView as its tag, so the
 * text watchers, validation and setFieldError can show or clear inline errors without a separate
 * lookup. Sending validates every required field, then posts the form together with app and device
 * details.
 */
package com.lantavo.en.ksa.activity.profile;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.AllowanceActivity;
import com.lantavo.en.ksa.activity.common.NoInternetActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.ContactUsCache;
import com.lantavo.en.ksa.cache.UserInfoCache;
import com.lantavo.en.ksa.entity.UserInfo;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.AppAreaEntity;
import com.lantavo.en.ksa.net.entity.ContactUsEntity;
import com.lantavo.en.ksa.ui.dialog.CallDialog;
import com.lantavo.en.ksa.ui.dialog.SendSuccessDialog;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.ToastHelper;
import com.lantavo.intlapp.dpviews.picker.options.DpOptionsPickerBuilder;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.LocationHelper;
import com.lantavo.intlapp.utils.LocationLogListener;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ContactUsActivity extends BaseActivity {

    /**
     * Fields that must be non-blank on send, checked in insertion order by validateInputs; the
     * subject edit is not here because it is required only while the free-text subject row is
     * visible.
     */
    private List<EditText> requiredFields = new ArrayList<>();
    private LinearLayout contentView;
    private EditText messageMultiLineEt;
    private TextView messageMaxLengthTextView;
    /**
     * Shared by the message length filter and the character counter, so both use the same limit.
     */
    private int maxMessageLength = 2000;

    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText emailEdit;
    private LinearLayout subjectLayout;
    private NestedScrollView scrollView;
    /**
     * Set only by locationListener after a successful fix; loadContactInfo sends both values only
     * when both are non-empty.
     */
    private String longitude;
    private String latitude;
    /**
     * Null until a default country arrives from the server or the user picks one; validateInputs
     * blocks sending while it is null, and submitContactForm reads it without a null check.
     */
    private AppAreaEntity selectedCountry;
    private TextView countriesText;
    private TextView supportInfoText;
    private com.bigkoo.pickerview.view.OptionsPickerView<AppAreaEntity> countryPicker;
    private List<AppAreaEntity> countries;
    /**
     * Position in countries used to preselect the country picker; it comes from indexOf on the
     * default country, which gives -1 when no equal entry exists.
     */
    private int countryIndex;

    private List<ContactUsEntity.ResultBean.SubjectArrayBean> subjects;
    /**
     * Chosen from the subject picker; when its isOther flag is set, the typed text in subjectEdit
     * is sent instead of this subject's value.
     */
    private ContactUsEntity.ResultBean.SubjectArrayBean selectedSubject;
    private int subjectIndex;
    private TextView subjectText;
    private EditText subjectEdit;

    private TextView countryError;
    private TextView emailError;
    private TextView firstNameError;
    private TextView lastNameError;
    private TextView messageError;
    private TextView subjectError;

    private String appName;
    private String phoneModel;
    private String osVersion;
    private String emptyErrorMessage;
    /**
     * Written by ContactItemClickListener just before callPhoneNumber reads it, so it always holds
     * the number from the last phone row tapped.
     */
    private String phoneNumber;
    private com.bigkoo.pickerview.view.OptionsPickerView<ContactUsEntity.ResultBean.SubjectArrayBean> subjectPicker;

    /**
     * Holds the super.onCreate call, while onCreate itself only hands this activity and the bundle
     * to ContactUsActivityAop.traceOnCreate.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ContactUsActivityAop.traceOnCreate(this, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.contactus_activity;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        // The title is given as a translation key, in the same way as the MyApplication.translate
        // keys used below.
        setTitle("About_ContactUsButton");

        supportInfoText = findViewById(R.id.tv_contactus_info);
        contentView = findViewById(R.id.ll_content);

        messageMultiLineEt = findViewById(R.id.et_contactus_mess);
        messageMaxLengthTextView = findViewById(R.id.tv_contactus_message_number);

        subjectText = findViewById(R.id.tv_contactus_subject);
        subjectText.setOnClickListener(this);

        subjectEdit = findViewById(R.id.et_contactus_subject);

        countriesText = findViewById(R.id.tv_contactus_country);
        countriesText.setOnClickListener(this);

        firstNameEdit = findViewById(R.id.et_contactus_firstname);
        lastNameEdit = findViewById(R.id.et_contactus_lastname);
        emailEdit = findViewById(R.id.ev_contactus_email);
        subjectLayout = findViewById(R.id.ll_contactus_subject);
        scrollView = findViewById(R.id.nsv_contactus);

        View sendTextView = findViewById(R.id.bt_contactus_send);
        sendTextView.setOnClickListener(this);

        countryError = findViewById(R.id.tv_contactus_country_error);
        emailError = findViewById(R.id.tv_contactus_email_error);
        firstNameError = findViewById(R.id.tv_contactus_firstname_error);
        lastNameError = findViewById(R.id.tv_contactus_lastname_error);
        messageError = findViewById(R.id.tv_contactus_message_error);
        subjectError = findViewById(R.id.tv_contactus_subject_error);

        // Each tag links an input to its error TextView; InputTextWatcher, validateNotEmpty and
        // validateInputs read the tag back and cast it to View.
        messageMultiLineEt.setTag(messageError);
        subjectEdit.setTag(subjectError);
        firstNameEdit.setTag(firstNameError);
        lastNameEdit.setTag(lastNameError);
        emailEdit.setTag(emailError);

        requiredFields.add(messageMultiLineEt);
        requiredFields.add(firstNameEdit);
        requiredFields.add(lastNameEdit);
        requiredFields.add(emailEdit);

        // Kept as a field because setFieldError writes it into every error view it shows; the
        // invalid-email branch then overwrites it on the email error.
        emptyErrorMessage = MyApplication.translate("SignUp_error_empty");

        messageMultiLineEt.setHint(MyApplication.translate("contactus_message_hint"));
    }

    @Override
    protected void initData() {
        // Relies on initView having already assigned supportInfoText and the name and email
        // fields.
        appName = getString(R.string.app_name);
        phoneModel = android.os.Build.MODEL;
        osVersion = android.os.Build.VERSION.RELEASE;
        List<String> list = new ArrayList<>();
        list.add(appName);
        list.add(MyApplication.getVersionName());
        list.add(phoneModel);
        list.add(osVersion);
        String info = MyApplication.translate("contactus_support_info");
        // Placeholders are numbered by list position: "0%@" becomes the app name, "1%@" the
        // version name, "2%@" the device model and "3%@" the OS release.
        for (int i = 0; i < list.size(); i++) {
            info = info.replace(i + "%@", list.get(i));
        }
        supportInfoText.setText(info);

        // Prefills the form from the cached profile for logged-in users; the fields stay editable.
        if (MyApplication.isUserLoggedIn()) {
            UserInfo userInfo = UserInfoCache.getUserInfo();
            firstNameEdit.setText(userInfo.getFirstName());
            lastNameEdit.setText(userInfo.getLastName());
            emailEdit.setText(userInfo.getEmail());
        }
        setupInputs();
    }

    private void setupInputs() {
        // Posted so that it runs after layout, when supportInfoText has a measured height. For
        // example, at density 2.0 the 170 dp target is 340 px, and an info block 100 px tall
        // leaves a minimum message height of 240 px.
        supportInfoText.post(() -> {
            int height = UiFormatUtils.dpToPx(ContactUsActivity.this, 170.0F);
            int infoHeight = supportInfoText.getMeasuredHeight();
            int minHeight = height - infoHeight;
            messageMultiLineEt.setMinHeight(minHeight);
        });

        // Android applies the filters in array order, so the length cap trims the inserted text
        // before the emoji check looks at it.
        messageMultiLineEt.setFilters(new InputFilter[]{new MaxLengthInputFilter(maxMessageLength, ""), new EmojiInputFilter()});

        messageMultiLineEt.addTextChangedListener(new InputTextWatcher(messageMultiLineEt, messageMaxLengthTextView));
        firstNameEdit.addTextChangedListener(new InputTextWatcher(firstNameEdit));
        emailEdit.addTextChangedListener(new InputTextWatcher(emailEdit));
        lastNameEdit.addTextChangedListener(new InputTextWatcher(lastNameEdit));
        subjectEdit.addTextChangedListener(new InputTextWatcher(subjectEdit));
    }

    /**
     * Caps the total length of a field by trimming or rejecting insertions, and can show a toast
     * when input is cut.
     */
    public static class MaxLengthInputFilter implements InputFilter {

        private int maxLength;
        private String toastMessage;

        public MaxLengthInputFilter(int maxLength, String toastMgr) {
            this.maxLength = maxLength;
            this.toastMessage = toastMgr;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Space left after the replaced range is removed. Example: with a max of 2000, 1990
            // chars present and a 15-char paste at the cursor, remain = 2000 - (1990 - 0) = 10, so
            // only the first 10 pasted chars are kept.
            int remain = maxLength - (dest.length() - (dend - dstart));
            int inputSourceLength = end - start;
            // The toast shows only when toastMessage is non-empty and the input will be shortened
            // or dropped.
            if (remain < inputSourceLength && !TextUtils.isEmpty(toastMessage)) {
                ToastHelper.showShort(toastMessage);
            }

            // Returning "" drops the whole insertion; returning null keeps the source unchanged,
            // as the InputFilter contract defines; otherwise the source is cut to exactly remain
            // chars.
            if (remain <= 0) {
                return "";
            } else if (remain >= inputSourceLength) {
                return null;
            } else {
                return source.subSequence(start, start + remain);
            }
        }
    }

    /**
     * Inner class, so it can call setFieldError and read maxMessageLength from the activity;
     * counterView is null for every field except the message.
     */
    public class InputTextWatcher implements TextWatcher {
        EditText editText;
        TextView counterView;

        public InputTextWatcher(EditText editText) {
            this(editText, null);
        }

        public InputTextWatcher(EditText editText, TextView counterView) {
            this.editText = editText;
            this.counterView = counterView;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only clears an error once the field has text; emptying a field does not flag it
            // again until the next send.
            if (editable.length() > 0) {
                setFieldError(editText, (View) editText.getTag(), false);
            }
            // The counter updates only for the message field, showing for example "125/2000".
            if (editText.getId() == R.id.et_contactus_mess) {
                if (counterView != null) {
                    counterView.setText(editable.length() + "/" + maxMessageLength);
                }
            }
        }
    }

    /**
     * Rejects the whole insertion if any char is a UTF-16 surrogate (any code point outside the
     * Basic Multilingual Plane, which covers most emoji) or in the OTHER_SYMBOL category; a paste
     * with a single such char is dropped entirely.
     */
    private class EmojiInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int charType;
            for (int index = start; index < end; ++index) {
                charType = Character.getType(source.charAt(index));
                if (charType == Character.SURROGATE
                        || charType == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }
    }

    /**
     * Fills the screen from cache and network. With a network connection, cached data is drawn at
     * once and then replaced by the server reply. With no connection, the cache is used if
     * present; otherwise the no-internet page opens.
     */
    private void loadContactInfo() {
        ContactUsEntity cache = ContactUsCache.getContactUs();
        if (NetWorkUtils.isNetworkConnected(this)) {
            // Passed to KsaHttpCallback as true only when there was no cached entity to show.
            boolean openCache = true;
            if (cache != null) {
                applyResult(cache.getResult());
                openCache = false;
            }

            HttpRequest request = new HttpRequest(ApiUrls.newContactUsUrl);
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                request.addParam("longitude", longitude);
                request.addParam("latitude", latitude);
            }
            HttpClient.execute(request, new KsaHttpCallback<String>(this, openCache) {
                @Override
                public void onSuccess(String data) {
                    // The fresh result is cached before it is drawn, so a later visit without a
                    // network can still show it.
                    ContactUsEntity entity = JSON.parseObject(data, ContactUsEntity.class);
                    ContactUsCache.saveContactUs(entity);
                    applyResult(entity.getResult());
                }

                @Override
                public void onError(Throwable t, boolean isUseCache) {
                    super.onError(t, isUseCache);
                    // When a cached copy was shown, a failed refresh leaves that copy on screen;
                    // the no-internet page opens only when there was nothing to show.
                    if (cache == null) {
                        openNoInternetPage("");
                    }
                }
            });
        } else {
            if (cache == null) {
                openNoInternetPage("");
            } else {
                applyResult(cache.getResult());
            }
        }
    }

    private void openNoInternetPage(String titleName) {
        Bundle bundle = new Bundle();
        bundle.putString("title", titleName);
        ActivityNavigator.startActivityWithBundle(ContactUsActivity.this, NoInternetActivity.class, bundle);
    }

    /**
     * Replaces the picker lists with the server's, then redraws; selectedSubject and subjectIndex
     * keep their earlier values.
     */
    private void applyResult(ContactUsEntity.ResultBean result) {
        countries = result.getCountryArray();
        subjects = result.getSubjectArray();
        renderContactInfo(result);
    }

    private void renderContactInfo(ContactUsEntity.ResultBean data) {
        // Clearing first lets this run again on each cache or network result without duplicating
        // rows.
        contentView.removeAllViews();
        // A server default country overwrites any country the user had already picked, each time
        // this runs.
        AppAreaEntity defaultCountry = data.getDefaultCountry();
        if (defaultCountry != null) {
            countriesText.setText(defaultCountry.getCountry());
            selectedCountry = defaultCountry;
            if (!CollectionUtils.isEmpty(countries)) {
                countryIndex = countries.indexOf(selectedCountry);
            }
        }

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        List<ContactUsEntity.ResultBean.HotLineArrayBean> hotLineArray = data.getHotLineArray();
        if (UiFormatUtils.isNotEmptyList(hotLineArray)) {
            // Add the content view
            for (ContactUsEntity.ResultBean.HotLineArrayBean line : hotLineArray) {
                // The throwaway LinearLayout parent only supplies layout params while inflating;
                // attachToRoot is false, so the view is attached later by addView.
                View inflate = layoutInflater.inflate(R.layout.layout_contactus_phoneemail, new LinearLayout(this), false);
                TextView titleTextView = inflate.findViewById(R.id.include_bggray_title);
                titleTextView.setText(line.getTitle());

                LinearLayout lineContentView = inflate.findViewById(R.id.ll_content);
                List<ContactUsEntity.ResultBean.HotLineArrayBean.DetailBean> detail = line.getDetail();

                // Three nesting levels: a hotline group holds detail sections, and each section
                // holds contact rows. A section is added only if it has rows; a group is added
                // when its detail list is non-empty, even if none of its sections had rows.
                if (UiFormatUtils.isNotEmptyList(detail)) {
                    for (ContactUsEntity.ResultBean.HotLineArrayBean.DetailBean detailBean : detail) {
                        View infoView = layoutInflater.inflate(R.layout.layout_contactus_p_e_content, new LinearLayout(this), false);
                        TextView subtitle = infoView.findViewById(R.id.tv_layout_contactus_p_e_title);
                        if (!TextUtils.isEmpty(detailBean.getTitle())) {
                            subtitle.setText(detailBean.getTitle());
                        } else {
                            subtitle.setVisibility(View.GONE);
                        }
                        LinearLayout infoContentView = infoView.findViewById(R.id.ll_content);
                        List<ContactUsEntity.ResultBean.HotLineArrayBean.DetailBean.ContentBean> content = detailBean.getContent();
                        if (UiFormatUtils.isNotEmptyList(content)) {
                            for (ContactUsEntity.ResultBean.HotLineArrayBean.DetailBean.ContentBean hotlineContent : content) {
                                View view = layoutInflater.inflate(R.layout.layout_contactus_p_e_view, new LinearLayout(this), false);
                                TextView number = view.findViewById(R.id.tv_layout_contactus_p_e_view_number);
                                number.setText(hotlineContent.getTitle());
                                if (!TextUtils.isEmpty(hotlineContent.getSubhead())) {
                                    TextView time = view.findViewById(R.id.tv_layout_contactus_p_e_view_time);
                                    time.setVisibility(View.VISIBLE);
                                    time.setText(hotlineContent.getSubhead());
                                }
                                // The type is turned into a string so the listener can compare it
                                // with "1"; title is passed but only value is acted on.
                                view.setOnClickListener(new ContactItemClickListener("" + hotlineContent.getType(), hotlineContent.getTitle(), hotlineContent.getValue()));
                                infoContentView.addView(view);
                            }
                            lineContentView.addView(infoView);
                        }
                    }
                    contentView.addView(inflate);
                }
            }
        }

    }

    /**
     * Reads phoneNumber, so the field must be set before this is called.
     */
    private void callPhoneNumber() {
        showCallDialog(phoneNumber);
    }

    private void showCallDialog(String phoneNum) {
        CallDialog dialog = CallDialog.newInstance(phoneNum, new CallDialog.CallDialogListener() {
            @Override
            public void onCallClick(DialogFragment dialog) {
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so it needs no call permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                startActivity(intent);
            }

            @Override
            public void onCancelClick(DialogFragment dialog) {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), CallDialog.class.getSimpleName());
    }

    /**
     * For the message field the border goes on scrollView instead of the EditText, so the
     * highlight wraps the whole message box. A null errorView only changes the background.
     */
    public void setFieldError(View view, View errorView, boolean error) {
        if (view.getId() == R.id.et_contactus_mess) {
            view = scrollView;
        }
        if (error) {
            view.setBackgroundResource(R.drawable.bor1red_bggray_5r_shape);
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
                showErrorText((TextView) errorView, emptyErrorMessage);
            }
        } else {
            view.setBackgroundResource(R.drawable.bggray_5r_shape);
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    public void showErrorText(TextView errorText, String errorMessage) {
        errorText.setText(errorMessage);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Sending needs both a connection and a passing validation; validation runs only when
            // online.
            case R.id.bt_contactus_send:
                if (NetWorkUtils.isNetworkConnected(this)) {
                    if (validateInputs()) {
                        submitContactForm();
                    }
                } else {
                    showNetErrorDialog();
                }
                break;
            // Both pickers depend on lists from loadContactInfo and open the no-internet page when
            // those lists are empty.
            case R.id.tv_contactus_country:
                showCountryPicker();
                break;
            case R.id.tv_contactus_subject:
                showSubjectPicker();
                break;
        }
    }

    /**
     * Assumes validateInputs passed: selectedCountry is non-null, and selectedSubject is non-null
     * whenever the free-text subject row is hidden.
     */
    private void submitContactForm() {
        HttpRequest request = new HttpRequest(ApiUrls.contactUsEmailUrl);
        String subjectValue;
        // A visible subject row means an isOther subject was chosen, so the typed text is sent
        // instead of the preset value.
        if (subjectLayout.getVisibility() == View.VISIBLE) {
            subjectValue = subjectEdit.getText().toString().trim();
        } else {
            subjectValue = selectedSubject.getValue();
        }
        request.addParam("subjectValue", subjectValue);
        request.addParam("countryName", selectedCountry.getCountry());
        request.addParam("countryId", selectedCountry.getCountryId());
        request.addParam("message", messageMultiLineEt.getText().toString().trim());
        request.addParam("firstName", firstNameEdit.getText().toString().trim());
        request.addParam("lastName", lastNameEdit.getText().toString().trim());
        request.addParam("email", emailEdit.getText().toString().trim());
        request.addParam("appName", appName);
        request.addParam("phoneModel", phoneModel);
        request.addParam("osVersion", osVersion);
        // Only a success is handled here; the success dialog closes the activity when its button
        // is tapped.
        HttpClient.execute(request, new KsaHttpCallback<String>(this, true) {
            @Override
            public void onSuccess(String data) {
                SendSuccessDialog dialog = SendSuccessDialog.newInstance(MyApplication.translate("contactus_send_success"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                dialog.show(getSupportFragmentManager(), SendSuccessDialog.class.getSimpleName());
            }
        });
    }

    /**
     * Uses &= instead of && so that every check runs and all errors are shown at once. Each
     * failure also requests focus, so focus ends on the last failing field, in the order message,
     * first name, last name, email, subject, country.
     */
    private boolean validateInputs() {
        boolean verified = true;
        for (EditText field : requiredFields) {
            verified &= validateNotEmpty(field);
        }
        if (subjectLayout.getVisibility() == View.VISIBLE) {
            verified &= validateNotEmpty(subjectEdit);
        } else {
            if (selectedSubject == null) {
                verified = false;
                requestFocusOn(subjectText);
                setFieldError(subjectText, subjectError, true);
            }
        }

        String email = emailEdit.getText().toString().trim();
        // A blank email is already flagged by the required-field loop, so the format check runs
        // only on non-blank text and replaces the error text with the invalid-email message.
        if (!TextUtils.isEmpty(email)) {
            if (!UiFormatUtils.isEmail(email)) {
                verified = false;
                setFieldError(emailEdit, (View) emailEdit.getTag(), true);
                showErrorText(emailError, MyApplication.translate("SignUp_MoreAbout_error_inValidEmail"));
            }
        }

        if (selectedCountry == null) {
            verified = false;
            requestFocusOn(countriesText);
            setFieldError(countriesText, countryError, true);
        }

        return verified;
    }

    /**
     * Whitespace-only input counts as empty, matching the trimmed values that submitContactForm
     * sends.
     */
    private boolean validateNotEmpty(EditText field) {
        if (TextUtils.isEmpty(field.getText().toString().trim())) {
            setFieldError(field, (View) field.getTag(), true);

            requestFocusOn(field);
            return false;
        }

        return true;
    }

    /**
     * Marks the view focusable in touch mode first, because requestFocus does nothing in touch
     * mode for views such as the country and subject TextViews that are not otherwise focusable
     * there.
     */
    private void requestFocusOn(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * Builds a new picker on every tap and preselects countryIndex; options1 indexes straight into
     * countries.
     */
    private void showCountryPicker() {
        if (countries != null && countries.size() > 0) {
            countryPicker = DpOptionsPickerBuilder.build(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The index is stored before the null check, so a null entry still moves the
                    // preselection while leaving selectedCountry unchanged.
                    countryIndex = options1;
                    AppAreaEntity country = countries.get(options1);
                    if (country != null) {
                        selectedCountry = country;
                        countriesText.setText(selectedCountry.getCountry());
                        setFieldError(countriesText, countryError, false);
                    }
                }
            }, new DpOptionsPickerBuilder.OptionsChangeListener() {
                @Override
                public void onOptionsChanged(View view, int position) {
                    DpOptionsPickerBuilder.updateOptions(countryPicker, position);
                }
            }, countries);
            countryPicker.setSelectOptions(countryIndex);
            countryPicker.show();
        } else {
            openNoInternetPage("");
        }
    }

    /**
     * Same pattern as the country picker, with subjectIndex holding the preselected position.
     */
    private void showSubjectPicker() {
        if (subjects != null && subjects.size() > 0) {
            subjectPicker = DpOptionsPickerBuilder.build(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    ContactUsEntity.ResultBean.SubjectArrayBean subject = subjects.get(options1);
                    if (subject != null) {
                        selectedSubject = subject;
                        subjectIndex = options1;
                        subjectText.setText(selectedSubject.getValue());
                        // Clears the error on whichever subject input is visible before the
                        // visibility changes below.
                        setFieldError(subjectLayout.getVisibility() == View.GONE ? subjectText : subjectEdit, subjectError, false);
                        // An isOther subject shows the free-text row, which validateInputs then
                        // requires and submitContactForm sends.
                        if (selectedSubject.isOther()) {
                            subjectLayout.setVisibility(View.VISIBLE);
                        } else {
                            subjectLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }, new DpOptionsPickerBuilder.OptionsChangeListener() {
                @Override
                public void onOptionsChanged(View view, int position) {
                    DpOptionsPickerBuilder.updateOptions(subjectPicker, position);
                }
            }, subjects);
            subjectPicker.setSelectOptions(subjectIndex);
            subjectPicker.show();
        } else {
            openNoInternetPage("");
        }
    }

    /**
     * Replaced by a new helper on each call to requestLocation; onStop releases whichever one is
     * current.
     */
    private LocationHelper locationHelper;

    @Override
    protected void onStart() {
        super.onStart();
        // Contact info loads only from the granted callback: a granted fine-location permission
        // leads to requestLocation, otherwise it loads directly; onDenied does nothing. This
        // runs on every onStart, so it can reload each time the screen returns.
        AllowanceActivity.requestLocationPermission(this, new PermissionHelper.PermissionListener() {
            @Override
            public void onDenied(List<String> deniedPermissions) {
            }

            @Override
            public void onGranted(List<String> grantedPermissions) {
                if (grantedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestLocation();
                } else {
                    loadContactInfo();
                }
            }
        });
    }

    /**
     * Coordinates are stored as decimal strings and then trigger the contact-info load, so with
     * location granted the load waits for a fix.
     */
    private LocationLogListener locationListener = new LocationLogListener() {

        @Override
        protected void onLocationSuccess(BDLocation location) {
            super.onLocationSuccess(location);
            longitude = "" + location.getLongitude();
            latitude = "" + location.getLatitude();
            loadContactInfo();
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Stops updates and detaches the listener so no fix arrives while the screen is stopped;
        // onStart requests a fresh one.
        if (locationHelper != null) {
            locationHelper.stop();
            locationHelper.unregisterListener(locationListener);
        }
    }

    /**
     * Only logged-out users are located; logged-in users load contact info at once, with no
     * coordinates.
     */
    private void requestLocation() {
        if (!MyApplication.isUserLoggedIn()) {
            locationHelper = new LocationHelper(this);
            // The once option asks for a single fix, and locationListener reloads on each fix it
            // receives.
            locationHelper.setOption(locationHelper.getOnceOption());
            locationHelper.registerListener(locationListener);
            locationHelper.start();
        } else {
            loadContactInfo();
        }
    }

    /**
     * Built per contact row in renderContactInfo; type "1" marks a phone row, and any other type
     * is treated as an email address.
     */
    public class ContactItemClickListener implements View.OnClickListener {

        String type;
        String title;
        String value;


        public ContactItemClickListener(String type, String title, String value) {
            this.type = type;
            this.title = title;
            this.value = value;
        }

        @Override
        public void onClick(View v) {
            // Both branches use value, not title, as the number or address to act on.
            if (type.equals("1")) {
                phoneNumber = value;
                callPhoneNumber();
            } else {
                UiFormatUtils.sendEmail(ContactUsActivity.this, value);
            }
        }
    }
}
