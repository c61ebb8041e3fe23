/*
 * A swipeable full-screen pager over the photos handed over by AllPhotosActivity. For the selected
 * photo it shows the poster, text, time and like count, with a like toggle and a report entry.
 * initView parses the "nearbyShareImg" array and the "picContent" object from the bundle, resolves
 * the current photo's shareId to its share in picJson, and builds one page view per photo.
 * onPageSelected repeats that lookup whenever the page changes. currentShare, picId and position
 * track the selected photo and are read by toggleLike, openReport and the title. Like state is
 * fetched per page for logged-in users, and a failed like while offline shows a retry overlay.
 */
package com.lantavo.en.ksa.activity.review;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.ViewListPagerAdapter;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lantavo.en.ksa.ui.TouchImageView;
import com.lantavo.en.ksa.ui.popup.ReportPhotoPopup;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.dpviews.ToastHelper;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看photos图片
 */
public class PhotoDetailActivity extends BaseActivity {

    private final String TAG = PhotoDetailActivity.class.getSimpleName();

    /**
     * One inflated page per photo, all built at once in setupViewPager and handed to
     * ViewListPagerAdapter.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();
    private ScrollView scrollView = null;
    private NoInternetView noInternetView = null;

    /**
     * picId and currentShare follow the selected page: initView sets them for the first page and
     * onPageSelected rewrites them on each change.
     */
    private String nearbyShareImg, picContent, picId;
    private JSONArray nearbyShares;
    private JSONObject picJson, currentShare;

    private ViewPager viewPager;
    private int position;
    private ImageView likeButton;

    private RequestManager requestManager;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_photo_detail;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {

        requestManager = Glide.with(this);

        // imgLike and imgMore are handled in onClick below; imgShare has no case there.
        findViewById(R.id.imgMore, true);
        findViewById(R.id.imgShare, true);
        likeButton = findViewById(R.id.imgLike, true);
        // Starts unliked until loadLikeStatus answers; logged-out users keep this state.
        likeButton.setSelected(false);

        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();

            // Missing extras or a non-numeric position throw here, and the catch skips the rest of
            // this block, so the pager is not built.
            position = Integer.parseInt(bundle.getString("position"));
            nearbyShareImg = bundle.getString("nearbyShareImg");
            picContent = bundle.getString("picContent");

            nearbyShares = new JSONArray(nearbyShareImg);
            picJson = new JSONObject(picContent);

            // The title is 1-based: index 0 of 5 photos shows "1 / 5".
            mTvTitle.setText((position + 1) + " / " + nearbyShares.length());


            JSONObject json = (JSONObject) nearbyShares.get(position);
            // shareId is read as an int and turned into text because picJson is keyed by share id
            // text; getJSONObject throws when that key is missing.
            String shareId = "" + json.getInt("shareId");
            picId = "" + json.getInt("picId");

            currentShare = picJson.getJSONObject(shareId);

            // Like status needs a session, so it is requested only when the user is logged in.
            if (MyApplication.isUserLoggedIn()) {
                loadLikeStatus(shareId);
            }

            showShareInfo(currentShare);

            // Has to run after position is set, since setupViewPager opens the pager at that
            // index.
            setupViewPager(nearbyShares);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Because this sits outside the try, the retry overlay is still wired when the parsing
        // above fails.
        scrollView = findViewById(R.id.sv_no_internet);
        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setTryButtonVisibility(View.VISIBLE);
        noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
            @Override
            public void onClickCallback(View view) {
                // Retry hides the overlay and replays a tap on the like button, which runs onClick
                // again: toggleLike when logged in, the login guide otherwise.
                if (NetWorkUtils.isNetworkConnected(PhotoDetailActivity.this)) {
                    scrollView.setVisibility(View.GONE);

                    likeButton.performClick();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.imgLike:
                //点击点赞
                if (MyApplication.isUserLoggedIn()) {
                    toggleLike();
                } else {
                    LoginUtils.openGuide(this);
                }
                break;

            case R.id.imgMore:
                // Each tap builds and shows a new popup at the bottom center of linearContent.
                // Choosing report checks login again before opening ReportPhotoActivity.
                ReportPhotoPopup reportPopup = new ReportPhotoPopup(this);
                reportPopup.showAtLocation((View) findViewById(R.id.linearContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                reportPopup.setListener(new ReportPhotoPopup.ReportListener() {
                    @Override
                    public void onReportPhoto() {
                        if (MyApplication.isUserLoggedIn()) {
                            openReport();
                        } else {
                            LoginUtils.openGuide(PhotoDetailActivity.this);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Hands the selected photo's picId to ReportPhotoActivity, which sends it with the report.
     */
    private void openReport(){
        Bundle bundle = new Bundle();
        bundle.putString("picId", picId);
        ActivityNavigator.startActivityWithBundle(this, ReportPhotoActivity.class, bundle);
    }

    //查看是否点过赞
    private void loadLikeStatus(String shareId) {
        // Asks whether the user already liked this share; a reply without "isLike" counts as not
        // liked.
        HttpRequest request = new HttpRequest(ApiUrls.favourUrl);
        request.addParam("id", shareId);
        HttpClient.send(request, new KsaHttpCallback<String>(this, false) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    boolean isLike = json.has("isLike") ? json.getBoolean("isLike") : false;
                    if (isLike) {
                        likeButton.setSelected(true);
                    } else {
                        likeButton.setSelected(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //点赞or取消点赞
    private void toggleLike() {
        try {
            if (nearbyShares != null) {
                // The share to like is picked from the pager's current item, not from the stored
                // position.
                int index = viewPager.getCurrentItem();
                JSONObject item = (JSONObject) nearbyShares.get(index);
                if (item != null) {
                    // getString also accepts a numeric shareId and returns it as text. A missing
                    // key gives an empty id, and no request is sent.
                    String id = item.has("shareId") ? item.getString("shareId") : "";
                    if (id.length() == 0) return;
                    HttpRequest request = new HttpRequest(ApiUrls.shareLikeUrl);
                    request.addParam("id", id);
                    HttpClient.send(request, new KsaHttpCallback<String>(this, false) {
                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // The reply carries the new total and the new like state, so the
                                // count and the button are set from the server rather than flipped
                                // locally.
                                int likeNumber = jsonObject.getInt("number");
                                TextView likeTextView = findViewById(R.id.txtLikeNum);
                                // Counts above 1 use the plural PhotoList_likes text; 0 and 1 use
                                // the singular PhotoList_like.
                                likeTextView.setText(likeNumber > 1 ? (likeNumber + " " + MyApplication.translate("PhotoList_likes")) : (likeNumber + " " + MyApplication.translate("PhotoList_like")));
                                if (jsonObject.getBoolean("isLike")) {
                                    likeButton.setSelected(true);
                                } else {
                                    likeButton.setSelected(false);
                                }
                                // currentShare is the same object stored in picJson, so writing
                                // the new count here lets showShareInfo show it when the user
                                // pages back to this photo.
                                currentShare.put("likes", likeNumber);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable error, boolean onHookError) {
                            super.onError(error, onHookError);

                            // The retry overlay appears only when the device is offline; other
                            // failures leave the screen unchanged.
                            if (!NetWorkUtils.isNetworkConnected(PhotoDetailActivity.this)) {
                                scrollView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //解析显示数据
    private void showShareInfo(JSONObject json) {
        // A null share leaves the previous texts in place; missing fields fall back to empty text
        // or 0 likes.
        if (json != null) {
            try {
                int likes = json.has("likes") ? json.getInt("likes") : 0;
                String username = json.has("username") ? json.getString("username") : "";
                String head = json.has("head") ? json.getString("head") : "";
                String content = json.has("content") ? json.getString("content") : "";
                String time = json.has("time") ? json.getString("time") : "";

                TextView nameTextView = findViewById(R.id.txtName);
                nameTextView.setText(username);

                TextView contentTextView = findViewById(R.id.txtContent);
                contentTextView.setText(content);

                TextView dateTextView = findViewById(R.id.txtDate);
                dateTextView.setText(time);

                TextView likeTextView = findViewById(R.id.txtLikeNum);
                likeTextView.setText(likes > 1 ? (likes + " " + MyApplication.translate("PhotoList_likes")) : (likes + " " + MyApplication.translate("PhotoList_like")));

                CircleImageView headImageView = findViewById(R.id.imgHeader);
                GlideUtils.loadImageWithPlaceholder(this, head, headImageView, R.drawable.user_head_default);

            } catch (Exception e) {
                // Parse failures are shown to the user as a toast holding the exception message.
                ToastHelper.showShort(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            try {
                if (nearbyShares != null) {
                    // Same 1-based counter as in initView, written without spaces around the
                    // slash.
                    mTvTitle.setText((position + 1) + "/" + nearbyShares.length());
                    // Writes the outer field, which the parameter name hides.
                    PhotoDetailActivity.this.position = position;

                    JSONObject json = (JSONObject) nearbyShares.get(PhotoDetailActivity.this.position);
                    if (json != null) {
                        String shareId = "" + json.getInt("shareId");
                        picId = "" + json.getInt("picId");

                        // Throws when picJson has no entry for this shareId, and the catch then
                        // leaves the previous share's details on screen.
                        currentShare = picJson.getJSONObject(shareId);

                        if (currentShare != null) {
                            showShareInfo(currentShare);
                        }

                        if (MyApplication.isUserLoggedIn()) {
                            loadLikeStatus(shareId);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void setupViewPager(JSONArray shareImgList) {
        try {
            for (int i = 0; i < shareImgList.length(); i++) {
                // Every photo gets its own big-image layout, and all image loads are requested
                // here rather than as pages come into view.
                FrameLayout pagerItem = (FrameLayout) View.inflate(this, R.layout.layout_viewpager_bigimage, null);
                TouchImageView pageImage = pagerItem.findViewById(R.id.iv_big);

                JSONObject json = (JSONObject) shareImgList.get(i);
                // A missing bigPic gives an empty string, which does not start with "http" and so
                // becomes a file Uri.
                String url = json.has("bigPic") ? json.getString("bigPic") : "";

                Uri uri;
                if (url.startsWith("http")){
                    uri = Uri.parse(url);
                }else {
                    uri = Uri.fromFile(new File(url));
                }
                requestManager.load(uri).thumbnail(0.1f)
                    .dontAnimate()
                    .dontTransform()
                    .override(800,800)
                    .placeholder(R.drawable.default_lounge)
                    .error(R.drawable.default_lounge)
                    .into(pageImage);
                pageViews.add(i, pagerItem);
            }
            viewPager = findViewById(R.id.viewpager_photo);
            PagerAdapter pagerAdapter = new ViewListPagerAdapter(pageViews);
            viewPager.setAdapter(pagerAdapter);

            // Opens at the tapped photo. The listener is added only afterwards, so this first
            // selection does not go through onPageSelected; initView has already done that work.
            viewPager.setCurrentItem(position);

            // Keeps up to three pages on each side of the current one attached.
            viewPager.setOffscreenPageLimit(3);
            viewPager.addOnPageChangeListener(pageChangeListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (picJson != null) {
                picJson = null;
            }
            if (nearbyShares != null) {
                nearbyShares = null;
            }
            if (pageViews != null) {
                pageViews = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls BaseActivity's onCreate; it is the only place in this class that does.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * onCreate does not call super itself; it passes this activity and the saved state to
     * PhotoDetailOnCreateLogger.trackOnCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PhotoDetailOnCreateLogger.trackOnCreate(this, savedInstanceState);
    }
}
