/*
 * Screen where a user rates a place, writes a comment and attaches photos, then posts everything
 * as one multipart request. The rating bar, the comment box and the photo grid fill score,
 * commentEdit and photoPaths. The title-bar Post label and the Post button both lead to
 * postReview, which checks the network before sendReview reads those fields. Photos come from the
 * Boxing picker, started with request code 173, and return through onActivityResult, which
 * compresses each pick and appends its path. The loading dialog created in initView is shown while
 * posting and dismissed when the request completes or the screen is destroyed.
 */
package com.lantavo.en.ksa.activity.review;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.ImageCompressor;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.ImageGridAdapter;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.entity.UserInfo;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.ui.dialog.BigImageDialog;
import com.lantavo.en.ksa.ui.ratingbar.BigRatingBar;
import com.lantavo.intlapp.dpviews.LoadingDialog;
import com.lantavo.intlapp.dpviews.MyGridView;
import com.lantavo.intlapp.dpviews.ToastHelper;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.modules.boxing.ui.BoxingActivity;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import com.bilibili.boxing.Boxing;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteReviewActivity extends BaseActivity {

    private final String logTag = "WriteReviewActivity";

    /**
     * These are read from the intent extras in initView. A key that is absent leaves its field
     * null, and that null is passed unchanged to addParam or shown as the title.
     */
    private String code;
    private String codeType;
    private String resName;
    /**
     * Star rating sent with the review. It starts at 5, is shown on the bar in initView and is
     * replaced by each star the user selects.
     */
    private int score = 5;
    private TextView titlePostView;
    private TextView ratingTitleView;
    private BigRatingBar ratingBar;
    private TextView addPhotoTitleView;
    private EditText commentEdit;
    private Button postButton;
    private MyGridView photoGrid;
    /**
     * Local file paths of the compressed photos, in pick order. The grid adapter, the big-image
     * viewer and the upload all read this list.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ImageGridAdapter photoAdapter;

    private LoadingDialog loadingDialog;

    /**
     * Keeps both post controls in step with the comment box. Any text, even only spaces, enables
     * them with the active colors, and an empty box disables them in gray.
     */
    private final TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String comment = s.toString();
            if (comment.length() != 0) {
                titlePostView.setEnabled(true);
                titlePostView.setTextColor(ContextCompat.getColor(WriteReviewActivity.this, R.color.white));
                postButton.setEnabled(true);
                postButton.setBackgroundColor(ContextCompat.getColor(WriteReviewActivity.this, R.color.all_tab));
            } else {
                titlePostView.setEnabled(false);
                titlePostView.setTextColor(ContextCompat.getColor(WriteReviewActivity.this, R.color.gray_a));
                postButton.setEnabled(false);
                postButton.setBackgroundColor(ContextCompat.getColor(WriteReviewActivity.this, R.color.btn_gray));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // Original onCreate body; the woven onCreate wraps it with timing logs
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void addViewToTitle(ConstraintLayout flyLayout) {
        super.addViewToTitle(flyLayout);

        // The title-bar Post label starts disabled and gray until commentWatcher sees text. A
        // click on it takes the same postReview path as the Post button.
        titlePostView = new TextView(this);
        titlePostView.setEnabled(false);
        titlePostView.setTextColor(ContextCompat.getColor(this, R.color.gray_a));
        titlePostView.setText(MyApplication.translate("share_commit_Post"));
        titlePostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postReview();
            }
        });
        ViewGroup.MarginLayoutParams layoutParams = getRightLayoutParams();
        // The 10dp right margin is converted to pixels for the current screen density.
        layoutParams.rightMargin = ViewUtils.dpToPx(this, 10.0F);
        flyLayout.addView(titlePostView, layoutParams);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_write_review;
    }

    @Override
    protected void initView() {
        TaggedLogger.logWarning(logTag, "----------->onCreate");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("resCode")) {
                code = extras.getString("resCode");
            }
            if (extras.containsKey("codeType")) {
                codeType = extras.getString("codeType");
            }
            if (extras.containsKey("resName")) {
                resName = extras.getString("resName");
            }
        }
        // resName is still null here when the extra was missing.
        mTvTitle.setText(resName);

        // Created once here. showLoading and hideLoading do nothing after onDestroy has cleared
        // it.
        loadingDialog = new LoadingDialog(this, null);

        ratingTitleView = findViewById(R.id.txtRating);
        ratingTitleView.setText(MyApplication.translate("Share_Commit_StarTitle"));
        addPhotoTitleView = findViewById(R.id.txtTitleAddPhoto);
        addPhotoTitleView.setText(MyApplication.translate("Share_commit_addPhoto"));
        postButton = findViewById(R.id.btnPost, true);
        postButton.setEnabled(false);
        postButton.setText(MyApplication.translate("share_commit_Post"));
        commentEdit = findViewById(R.id.edtComment);
        commentEdit.addTextChangedListener(commentWatcher);
        commentEdit.setHint(MyApplication.translate("Share_commit_placeholder"));

        ratingBar = findViewById(R.id.ratingbar);
        ratingBar.setOnStarSelectListener(new BigRatingBar.OnStarSelectListener() {
            @Override
            public void onStarSelected(int star) {
                score = star;
            }
        });
        // Shows the default of 5 stars. setIsIndicator(false) lets the user change the rating,
        // which fires the listener above.
        ratingBar.setRating(score);
        ratingBar.setIsIndicator(false);

        photoGrid = findViewById(R.id.gridView);
        photoGrid.setOnItemClickListener(photoClickListener);
        photoAdapter = new ImageGridAdapter(this);
        photoGrid.setAdapter(photoAdapter);
    }

    /**
     * The cell at position photoPaths.size(), one past the last photo, opens the picker, and any
     * other cell opens a full-size viewer starting at the tapped photo. With two photos, positions
     * 0 and 1 open the viewer and position 2 opens the picker.
     */
    private final AdapterView.OnItemClickListener photoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                if (position == photoPaths.size()) {
                    openPhotoPicker();
                } else {
                    ArrayList<HashMap<String, String>> images = new ArrayList<>();
                    for (int i = 0; i < photoPaths.size(); i++) {
                        String photoPath = photoPaths.get(i);
                        if (photoPath != null) {
                            // The viewer gets the same local path for both the thumbnail and the
                            // large image.
                            HashMap<String, String> maps = new HashMap<>();
                            maps.put("pic", photoPath);
                            maps.put("bigPic", photoPath);
                            images.add(maps);
                        }
                    }
                    BigImageDialog dialog = new BigImageDialog(WriteReviewActivity.this, images, position);
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        TaggedLogger.logWarning(logTag, "----------->onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Creation is routed through the logger, which times the twin method and then logs the extras.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        WriteReviewOnCreateLogger.trackOnCreate(this, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TaggedLogger.logWarning(logTag, "--------->onActivityResult");
        // 173 is the request code that openPhotoPicker passes to Boxing. Other request codes and
        // cancelled picks are ignored.
        if (resultCode == RESULT_OK && requestCode == 173) {
            try {
                ArrayList<BaseMedia> result = Boxing.getResult(data);
                if(!CollectionUtils.isEmpty(result)){
                    // The picker runs in single-image mode, so only the first result is used. An
                    // image is added only when its compression succeeds.
                    BaseMedia baseMedia = result.get(0);
                    if(baseMedia instanceof ImageMedia){
                        ImageMedia media = (ImageMedia) baseMedia;
                        ImageCompressor helper = new ImageCompressor(this);
                        if(media.compress(helper)){
                            // EXIF data is stripped from the compressed file before its path is
                            // kept for upload.
                            media.removeExif();
                            photoPaths.add(media.getPath());
                            if (photoPaths != null) {
                                // The adapter receives the whole list again and is told to redraw,
                                // so the grid shows the new photo.
                                photoAdapter.setImages(photoPaths);
                            }
                            photoAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class handles every click first; only the Post button also starts a post.
        if (v.getId() == R.id.btnPost) {
            postReview();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing and then clearing the dialog means a network callback that arrives later
        // finds it null in hideLoading.
        super.onDestroy();
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPhotoPicker() {
        // Single-image mode, with a camera entry and a placeholder drawable for media thumbnails.
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_boxing_camera_white).withMediaPlaceHolderRes(R.drawable.empty_img);
        Boxing.of(config).withIntent(this, BoxingActivity.class).start(this, 173);
    }

    private void postReview() {
        // Without a connection no request is built and no loading dialog appears; the network
        // error dialog is shown instead.
        if (NetWorkUtils.isNetworkConnected(this)) {
            sendReview();
        } else {
            showNetErrorDialog();
        }
    }

    private void sendReview() {
        // getUserInfo is used without a null check, so user info must be available before a post
        // is sent.
        UserInfo userInfo = MyApplication.getUserInfo();
        // The comment is trimmed before sending, so leading and trailing spaces are not posted.
        String content = commentEdit.getText().toString().trim();

        showLoading();
        HttpRequest request = new HttpRequest(ApiUrls.shareSaveUrl);
        request.addParam("userName", userInfo.getUsername());
        request.addParam("contextStr", content);
        // recommend is always sent empty. score goes as text, so 4 becomes "4".
        request.addParam("recommend", "");
        request.addParam("code", code);
        request.addParam("codeType", codeType);
        request.addParam("score", score + "");

        // Each photo becomes its own file part under the same name, image, in pick order. With no
        // photos, only the text fields are sent.
        if (photoPaths != null && photoPaths.size() != 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                String fileName = photoPaths.get(i);
                File file = new File(fileName);
                request.addFile("image", file);
            }
        }
        request.setMultipart(true);

        HttpClient.post(request, new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String result) {
                TaggedLogger.logWarning(logTag, "----------->result = " + result);
                try {
                    hideLoading();
                    JSONObject jsonObject = new JSONObject(result);
                    // note and state default to an empty string when missing, so a reply without
                    // them shows no toast and keeps the screen open.
                    String msg = jsonObject.has("note") ? jsonObject.getString("note") : "";
                    String state = jsonObject.has("state") ? jsonObject.getString("state") : "";
                    if (!TextUtils.isEmpty(msg)) {
                        ToastHelper.showShort(msg);
                    }
                    // Only state 11 counts as saved: the screen returns RESULT_OK to its caller
                    // and closes. Any other state leaves the draft in place for another try.
                    if (state.equals("11")) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed; the loading dialog was
                    // already hidden above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Hides the dialog here too, so dismissing it does not depend on onSuccess parsing
                // the reply.
                hideLoading();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void hideLoading() {
        // Both helpers check for null because onDestroy clears loadingDialog while a request may
        // still be running.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.showDialog();
        }
    }

}
