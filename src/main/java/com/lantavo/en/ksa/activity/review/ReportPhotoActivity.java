/*
 * Sends a text report about a single photo, identified by the picId passed from
 * PhotoDetailActivity. addViewToTitle puts a send button in the title bar. submitReport checks the
 * text and posts picId and content to ApiUrls.reportPhotoUrl. On success the server's note appears
 * in a dialog that cannot be cancelled, and its button closes the screen. On failure the
 * no-internet overlay replaces the send button until a retry finds a connection.
 */
package com.lantavo.en.ksa.activity.review;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.ui.dialog.CloseConfigDialog;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.dpviews.ToastHelper;
import com.lantavo.intlapp.dpviews.dialogs.close.CloseDialogConfig;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import org.json.JSONObject;

//举报
public class ReportPhotoActivity extends BaseActivity {

    private final String TAG = ReportPhotoActivity.class.getSimpleName();

    private String picId;
    private EditText contentEdit;
    private TextView sendButton;
    private ScrollView scrollView = null;
    private NoInternetView noInternetView = null;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_report_photo;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // With no extras, the exception is caught and picId stays null; the title and input
            // are still set up below.
            picId = bundle.getString("picId");

        } catch (Exception e) {
            e.printStackTrace();
        }

        setTitle("ReportShare_title");
        contentEdit = findViewById(R.id.edtContent);
        contentEdit.setHint(MyApplication.translate("ReportShare_Placeholder"));

        this.scrollView = findViewById(R.id.sv_no_internet);
        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setTryButtonVisibility(View.VISIBLE);
        noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
            @Override
            public void onClickCallback(View view) {
                // Retry restores the send button and hides the overlay only when a connection
                // exists; it does not resend the report.
                if (NetWorkUtils.isNetworkConnected(ReportPhotoActivity.this)) {
                    sendButton.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void addViewToTitle(ConstraintLayout titleView) {
        super.addViewToTitle(titleView);
        // sendButton is created here, not in initView; the retry callback and onError both use it.
        sendButton = new TextView(this);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                submitReport();
            }
        });
        sendButton.setTextColor(Color.WHITE);
        sendButton.setTextSize(15);
        // Starts from the base class's right-side layout params and adds a 10 dp right margin,
        // converted to pixels for the screen density.
        ViewGroup.MarginLayoutParams params = getRightLayoutParams();
        params.rightMargin = DensityUtils.dp2px(this, 10);
        sendButton.setText(MyApplication.translate("ReportShare_Send"));
        titleView.addView(sendButton, params);
    }

    //提交
    private void submitReport() {
        String content = contentEdit.getText().toString().trim();
        // Input of only spaces trims to empty and is rejected with a toast before any request is
        // made.
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showShort(MyApplication.translate("share_commit_noValue"));
            return;
        }

        HttpRequest request = new HttpRequest(ApiUrls.reportPhotoUrl);
        request.addParam("picId", picId);
        // The report text goes under the key contextStr.
        request.addParam("contextStr", content);
        HttpClient.send(request, new KsaHttpCallback<String>(this, true) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A reply without "note" throws, and the catch then skips the dialog, leaving
                    // the screen open.
                    String note = json.getString("note");

                    // cancellable(false) keeps the dialog from being dismissed by cancelling; its
                    // button click finishes this activity.
                    OrderNavigator.showSimpleCloseDialog(
                        new CloseDialogConfig.Builder().content(note).cancellable(false),
                        getSupportFragmentManager(), CloseConfigDialog.class.getSimpleName()
                    ).setButtonClickListener(view -> closeAfterConfirm(view));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void closeAfterConfirm(View view) {
                finish();
            }

            @Override
            public void onError(Throwable error, boolean onHookError) {
                // Any failure swaps the send button for the no-internet overlay, so the user has
                // to retry through the overlay before sending again.
                super.onError(error, onHookError);
                scrollView.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Calls BaseActivity's onCreate; it is the only place in this class that does.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * onCreate does not call super itself; it passes this activity and the saved state to
     * ReportPhotoOnCreateLogger.trackOnCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ReportPhotoOnCreateLogger.trackOnCreate(this, savedInstanceState);
    }
}
