/*
 * Collects a star rating and a comment that must be at least 10 characters after trimming, then
 * posts them with the order number. init reads orderNo and from; initView connects the rating bar
 * to score and adds a text watcher that enables both the body button and the title-bar submit
 * text. Either control checks the network first. submitFeedback then posts JSON to the limousine
 * or VVIP comment URL and shows a loading dialog while the request runs. On success it posts an
 * Order_User_Callback event and shows a dialog whose button finishes the activity.
 */
package com.lantavo.en.ksa.activity.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.ui.dialog.CloseConfigDialog;
import com.lantavo.en.ksa.ui.ratingbar.BigRatingBar;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.intlapp.dpviews.dialogs.close.CloseDialogConfig;
import com.lantavo.intlapp.dpviews.LoadingDialog;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述:评论
 */
public class WriteFeedbackActivity extends BaseActivity {

    private final String logTag = "WriteFeedbackActivity";
    private EditText commentEdit;
    private BigRatingBar ratingBar;
    private Button submitButton;
    private TextView submitView;
    private TextView ratingLabel;
    /**
     * The rating bar starts at this value and each star selection overwrites it, so submitting
     * without touching the stars sends 5.
     */
    private int score = 5;
    private String orderNo;
    private String from;
    private LoadingDialog loadingDialog;
    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // A trimmed length under 10 disables both submit controls. Example: "  too short "
            // trims to 9 characters and stays disabled, while "great ride" has 10 and enables
            // them.
            if (s.toString().trim().length() < 10) {
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.bg_full_grey_r1);
                submitView.setEnabled(false);
                submitView.setTextColor(ContextCompat.getColor(WriteFeedbackActivity.this, R.color.btn_gray));
            } else {
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.corner_btn_blue);
                submitView.setEnabled(true);
                submitView.setTextColor(ContextCompat.getColor(WriteFeedbackActivity.this, R.color.bg_red));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void onSubmitClicked() {
        // Without a network, the no-internet page opens and nothing is sent.
        if (NetWorkUtils.isNetworkConnected(this)) {
            submitFeedback();
        } else {
            OrderNavigator.openNoInternetPage(this);
        }
    }

    private void onDoneClicked(View v) {
        finish();
    }

    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.showDialog();
        }
    }

    private void submitFeedback() {
        String comment = commentEdit.getText().toString().trim();
        showLoading();
        String requestUrl = ApiUrls.limoCommentDriverUrl;
        // Only from equal to MeetGreetOrderDetailActivity selects the VVIP URL; any other or null
        // from keeps the limousine URL.
        if ("MeetGreetOrderDetailActivity".equals(from)) {
            requestUrl = ApiUrls.vvipCommentUrl;
        }
        HttpRequest request = new HttpRequest(requestUrl);
        request.addBodyParameter("content", comment);
        // score is sent as a string, and setAsJsonContent makes the body JSON.
        request.addBodyParameter("score", score + "");
        request.addBodyParameter("orderNo", orderNo);
        request.setAsJsonContent(true);
        HttpClient.post(request, new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String s) {
                try {
                    MsgEvent mEvent = new MsgEvent();
                    mEvent.setMsg("Order_User_Callback");
                    // The event is posted before the dialog so EventBus subscribers can refresh
                    // order data.
                    EventBus.getDefault().post(mEvent);
                    showSuccessDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Loading is hidden in onFinished rather than in onSuccess.
                dismissLoading();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }
        });
    }

    /**
     * Holds the BaseActivity.onCreate call under this name.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate is delegated to the helper class
        WriteFeedbackOnCreateTimer.traceOnCreate(this, savedInstanceState);
    }

    /**
     * 显示提交成功的弹框
     */
    public void showSuccessDialog() {
        // The dialog is built with cancellable(false), and its button finishes the activity
        // through onDoneClicked.
        CloseConfigDialog dialog = OrderNavigator.showSimpleCloseDialog(new CloseDialogConfig.Builder()
                        .content(LanguageUtils.getString("OrderHistory_Limousine_Successtip")).cancellable(false),
                getSupportFragmentManager(), CloseConfigDialog.class.getSimpleName());
        dialog.setButtonClickListener(this::onDoneClicked);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_write_feedback;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void addViewToTitle(ConstraintLayout rootView) {
        super.addViewToTitle(rootView);
        submitView = new TextView(this);
        // Starts disabled; the text watcher enables it together with the body button.
        submitView.setEnabled(false);
        submitView.setTextColor(13);
        submitView.setTextColor(ContextCompat.getColor(this, R.color.txt_black_light));
        submitView.setText(LanguageUtils.getString("share_commit_LimousineSubmit"));
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitClicked();
            }
        });
        ViewGroup.MarginLayoutParams params = getRightLayoutParams();
        // The submit text sits 15 dp from the right edge of the title bar.
        params.rightMargin = DensityUtils.dp2px(this, 15.0F);
        rootView.addView(submitView, params);
    }

    @Override
    protected void init() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing keys leave orderNo and from null; a null from selects the limousine URL.
            if (extras.containsKey("orderNo")) {
                orderNo = extras.getString("orderNo");
            }
            if (extras.containsKey("from")) {
                from = extras.getString("from");
            }
        }
    }

    @Override
    protected void initView() {
        setTitle("Share_commit_LimousineTitle");
        loadingDialog = new LoadingDialog(this, null);
        submitButton = findViewById(R.id.btn_Submit, true);
        // Stays disabled until the comment reaches 10 trimmed characters.
        submitButton.setEnabled(false);
        submitButton.setText(MyApplication.translate("share_commit_LimousineSubmit"));
        ratingLabel = findViewById(R.id.txtRating);
        ratingLabel.setText(MyApplication.translate("Share_Commit_StarTitle"));
        commentEdit = findViewById(R.id.edtComment);
        commentEdit.addTextChangedListener(commentWatcher);
        commentEdit.setHint(MyApplication.translate("Share_commit_Limousineplaceholder"));

        ratingBar = findViewById(R.id.ratingbar);
        ratingBar.setOnStarSelectListener(rating -> {
            TaggedLogger.logWarning(logTag, "-------->rating = " + rating);
            score = rating;
        });
        ratingBar.setRating(score);
        // Not an indicator, so the user can change the stars.
        ratingBar.setIsIndicator(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The body button uses the same submit path as the title-bar text.
        if (v.getId() == R.id.btn_Submit) {
            onSubmitClicked();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Dismisses and drops the dialog, so a later dismissLoading does nothing.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
