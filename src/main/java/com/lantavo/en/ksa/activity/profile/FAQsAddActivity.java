/*
 * Collects a feedback message and a contact email and posts them to the advice endpoint. A single
 * TextWatcher re-checks both fields after every edit and enables the OK button only when both
 * trimmed values are non-empty and the email passes UiFormatUtils.isEmail. Tapping OK sends the
 * trimmed values. When the response carries a note, it is shown in a non-cancellable dialog whose
 * button closes the screen.
 */
package com.lantavo.en.ksa.activity.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.ui.dialog.CloseConfigDialog;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.dialogs.close.CloseDialogConfig;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.entity.BaseResponseEntity;

/**
 * Frequently Asked Questions
 * Feedback
 **/
public class FAQsAddActivity extends BaseActivity {

    private EditText contentEdit, emailEdit;
    private TextView okButton;
    /**
     * Shared by both fields, so an edit in either one re-evaluates both; it reads the fields
     * directly instead of the edited Editable, which is why one instance can serve both.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String email = emailEdit.getText().toString().trim();
            String content = contentEdit.getText().toString().trim();
            // Content made of spaces only trims to empty and keeps the button disabled, even when
            // the email is valid.
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(content)
                    && UiFormatUtils.isEmail(email)) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_question_add;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        //ok button
        okButton = findViewById(R.id.tv_question_ok);
        okButton.setOnClickListener(this);
        // Starts disabled because the watcher only runs on edits, so an untouched form would
        // otherwise be submittable.
        okButton.setEnabled(false);
        //contentEdit
        contentEdit = findViewById(R.id.et_content);
        //et_email
        emailEdit = findViewById(R.id.et_email);

        //setText
        okButton.setText(LanguageUtils.getString("FeedBack_Alert_OK"));
        setTitle("FEEDBACK_title");
        LanguageUtils.setHints(new TextView[]{contentEdit, emailEdit}, new String[]{
                "FeedBack_questionTip_text", "FeedBack_contactContent_text"
        });
        // Method for monitoring EditText text changes
        contentEdit.addTextChangedListener(textWatcher);
        // Listeners are attached only after all three views are assigned, because the watcher
        // reads okButton, contentEdit and emailEdit on every change.
        emailEdit.addTextChangedListener(textWatcher);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.tv_question_ok) {
            submitFeedback();
        }
    }

    /**
     * Reads the trimmed values at tap time; the button is only enabled once they have passed the
     * watcher's checks. The screen closes only through the note dialog, so an empty note leaves
     * the user on the form with no message.
     */
    private void submitFeedback() {
        String content = contentEdit.getText().toString().trim();
        String msgEmail = emailEdit.getText().toString().trim();
        HttpRequest request = new HttpRequest(ApiUrls.addAdviseUrl);
        request.put("content", content);
        request.put("email", msgEmail);
        KsaHttpCallback<String> callback = new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String result) {
                BaseResponseEntity bean = JSON.parseObject(result, BaseResponseEntity.class);
                String note = bean.getNote();
                if (!TextUtils.isEmpty(note)) {
                    CloseDialogConfig.Builder config = new CloseDialogConfig.Builder()
                            .content(note)
                            .cancellable(false);
                    // The dialog cannot be cancelled, so its button is the way out, and that
                    // button finishes the activity.
                    OrderNavigator.showSimpleCloseDialog(config,
                            getSupportFragmentManager(), CloseConfigDialog.class.getSimpleName())
                            .setButtonClickListener((view) -> {
                                finish();
                            });
                }
            }
        };
        HttpClient.request(request, callback);
    }

    /**
     * This is the only place in the class that calls BaseActivity.onCreate, since the override
     * below does not call super and passes control to FAQsAddActivityAop.traceOnCreate instead.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FAQsAddActivityAop.traceOnCreate(this, savedInstanceState);
    }
}
