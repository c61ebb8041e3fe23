/*
 * Shows one shared review picked by its id: author, text, pictures, rating, the users who liked it
 * and a paged list of replies, and lets a logged-in user like it or post a reply. initView reads
 * the extras, wires the views and starts three independent requests (loadShare, loadLikers,
 * loadComments), each of whose callbacks fills its own part of the screen. The comments list, page
 * and hasMore are shared by loadComments, the pull-to-refresh listener, submitReply and the scroll
 * touch listener: the reset paths clear the list and rows and set page to 1 before loading, while
 * reaching the bottom asks for the next page. Replying to one commenter is tracked through the
 * reply input's tag and replyUserId, which a comment row click sets and the text watcher and
 * submitReply clear.
 */
package com.lantavo.en.ksa.activity.review;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.PicListAdapter;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lantavo.en.ksa.ui.dialog.BigImageDialog;
import com.lantavo.en.ksa.ui.ratingbar.SmallRatingBar;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.intlapp.dpviews.MyGridView;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.dpviews.ToastHelper;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewDetailActivity extends BaseActivity {

    /**
     * The "share" object from the last detail response; toggleLike writes the new like count back
     * into it. It stays null until loadShare succeeds, and also when the response has no "share"
     * key.
     */
    private JSONObject share;

    private MyGridView picGrid;
    private PicListAdapter picAdapter;

    private LinearLayout likeLayout;
    private LinearLayout imgsLayout;
    private LayoutInflater inflater;
    private ImageView likeImage;
    private TextView likeCount;
    private TextView likeDesc, commentCount;

    // 评论列表容器
    private LinearLayout replyLayout;

    // 是否已点赞
    private boolean isLiked;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity;
     * showKeyboard uses it to delay the soft keyboard.
     */
    private Handler handler = new Handler();

    // 底部评论区域，包括输入框和按钮
    private EditText replyInput;
    private Button replyButton;

    private SwipeRefreshLayout refreshLayout;

    private String shareId;
    /**
     * Id of the commenter a reply is addressed to, sent as the replyUserId parameter; an empty
     * string means a plain reply to the share.
     */
    private String replyUserId = "";
    private String resName;
    private String codeType;

    // 当前加载的页码
    private int page = 1;
    // 是否还有更多评论
    private boolean hasMore = false;

    // 滚动视图控件
    private ScrollView scrollView;

    private SmallRatingBar ratingBar;
    private LinearLayout likesLayout, commentsLayout;
    private TextView commentDesc;

    // 存储评论详情的集合
    private List<JSONObject> comments = new ArrayList<>();

    /**
     * Shown by loadShare's error path when there is no network; its retry button reloads every
     * section.
     */
    private ScrollView noInternetLayout = null;
    private NoInternetView noInternetView = null;

    private final String TAG = "ReviewDetailActivity";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_review_detail;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        inflater = getLayoutInflater();
        // All setup sits in one try, so an exception here is printed and the rest of initView is
        // skipped.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("shareId")) {
                    shareId = bundle.getString("shareId");
                }
                if (bundle.containsKey("resName")) {
                    resName = bundle.getString("resName");
                }
                if (bundle.containsKey("codeType")) {
                    codeType = bundle.getString("codeType");
                }
            }
            // 本人看到的评论的下拉监控
            refreshLayout = findViewById(R.id.layout_refresh);
            imgsLayout = findViewById(R.id.linearImgs);
            picGrid = findViewById(R.id.gridView);
            // The ids looked up with the extra true argument here and below (btnReply, linearLike,
            // linearComment) are the ones onClick switches on.
            replyButton = findViewById(R.id.btnReply, true);
            replyButton.setText(MyApplication.translate("shareDetail_reply"));
            // Starts disabled; textWatcher enables it as soon as the input holds any text.
            replyButton.setEnabled(false);
            replyInput = findViewById(R.id.edtReply);
            replyInput.setHint(MyApplication.translate("shareDetail_repery_place"));
            replyInput.addTextChangedListener(textWatcher);
            // 点赞按钮
            likeLayout = findViewById(R.id.linearLike, true);

            // 评论按钮
            findViewById(R.id.linearComment, true);

            likeImage = findViewById(R.id.imgLike);
            likeDesc = findViewById(R.id.txtLikeDesc);

            // 底部分享的评论
            replyLayout = findViewById(R.id.linearReply);

            // 滚动视图
            scrollView = findViewById(R.id.scrollView);
            scrollView.setOnTouchListener(touchListener);

            ratingBar = findViewById(R.id.ratingbar);
            ratingBar.setRating(5);
            likesLayout = findViewById(R.id.ll_likes);
            commentsLayout = findViewById(R.id.ll_comments);
            commentCount = findViewById(R.id.txtCommentCount);
            commentDesc = findViewById(R.id.txtCommentDesc);

            noInternetLayout = findViewById(R.id.sv_no_internet);
            noInternetView = findViewById(R.id.view_no_internet);
            noInternetView.setTryButtonVisibility(View.VISIBLE);
            noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
                @Override
                public void onClickCallback(View v) {
                    // Retry does nothing while still offline, leaving the offline view up; once
                    // connected it reloads the same sections as initView plus the like state for a
                    // logged-in user.
                    boolean hasNet = NetWorkUtils.isNetworkConnected(ReviewDetailActivity.this);
                    if (hasNet) {
                        // 隐藏无网络视图
                        noInternetLayout.setVisibility(View.GONE);
                        // 加载数据
                        loadShare();
                        loadLikers();
                        loadComments();
                        if (MyApplication.isUserLoggedIn()) {
                            loadLikeState();
                        }
                    }
                }
            });

            // The tag must be non-null because textWatcher and submitReply call
            // getTag().toString(); empty means no addressed reply.
            replyInput.setTag("");

            // Attaches the pull-to-refresh listener before the first loads start.
            setupRefresh();

            // 标题
            if (resName == null || resName.length() == 0) {
                mTvTitle.setText(MyApplication.translate("ShareHeader_Review"));
            } else {
                mTvTitle.setText(resName);
            }

            // 加载评论详情
            loadShare();
            // 喜欢列表
            loadLikers();
            // 评论列表
            loadComments();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text before the latest edit, captured in beforeTextChanged so onTextChanged can tell how
     * many characters were removed.
     */
    private String lastInputText = "";
    // 回复指定人
    // 输入监听
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            lastInputText = charSequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Example: a row click sets the tag to "Reply:Ann" and the text to "Reply:Ann " (10
            // characters). One backspace leaves "Reply:Ann", which equals the tag, with
            // lastInputText 10 minus 9 equal to 1, so the whole prefix is wiped and replyUserId
            // reset in one keystroke. The setText("") inside re-enters this method with empty
            // content and disables the button.
            String content = charSequence.toString();
            String tag = replyInput.getTag().toString();
            if (content.length() == 0) {
                replyButton.setEnabled(false);
                replyButton.setTextColor(ContextCompat.getColor(ReviewDetailActivity.this, R.color.gray_a));
            } else {
                replyButton.setEnabled(true);
                replyButton.setTextColor(ContextCompat.getColor(ReviewDetailActivity.this, R.color.color1));
                // 如果编辑框内容和标签匹配，且只删除一个字符
                if (!TextUtils.isEmpty(tag)) {
                    if (tag.equals(content)) {
                        // 监听删除单个的事件
                        if (lastInputText.length() - content.length() == 1) {
                            replyInput.setTag("");
                            replyInput.setText("");
                            replyUserId = "";
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linearComment:
                showKeyboard();
                break;
            case R.id.linearLike:
                if (MyApplication.isUserLoggedIn()) {
                    toggleLike();
                } else {
                    LoginUtils.openGuide(this);
                }
                break;
            case R.id.btnReply:
                if (MyApplication.isUserLoggedIn()) {
                    submitReply();
                } else {
                    LoginUtils.openGuide(this);
                }
                break;
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Posted to the view's queue rather than run at once; startRefreshing does the same, so a
        // start and a stop run in the order they were posted.
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void toggleLike() {
        String url = ApiUrls.shareLikeUrl;
        HttpRequest request = new HttpRequest(url);
        request.addParam("id", shareId);
        // The count and the icon come from the server's "number" and "isLike" rather than being
        // flipped locally; a missing "isLike" counts as not liked. The likers list is then
        // reloaded so the avatars match.
        HttpClient.send(request, new KsaHttpCallback<String>(this, false) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int num = json.getInt("number");
                    share.put("likes", num);
                    likeCount.setText("" + num);

                    // 切换标签
                    isLiked = json.has("isLike") ? json.getBoolean("isLike") : false;
                    if (isLiked) {
                        likeImage.setImageResource(R.drawable.icon_like_red_checked);
                    } else {
                        likeImage.setImageResource(R.drawable.icon_like_unchecked);
                    }

                    loadLikers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载分享详情
     */
    private void loadShare() {
        String url = ApiUrls.shareDetailUrl;
        HttpRequest request = new HttpRequest(url);
        request.addParam("shareId", shareId);
        // On success the share fields are shown; a response without "share" leaves the screen as
        // it was.
        HttpClient.send(request, new KsaHttpCallback<String>(this, true) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    share = json.has("share") ? json.getJSONObject("share") : null;
                    if (share != null) {
                        showShare(share);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

                // 网络是否正常
                if (!NetWorkUtils.isNetworkConnected(ReviewDetailActivity.this)) {
                    // 显示异常视图
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void loadLikers() {
        // This request drives the refresh spinner: it starts here and stops in onFinished whatever
        // the outcome, so the spinner does not wait for the comments request.
        startRefreshing();
        String url = ApiUrls.favourUsersUrl;
        HttpRequest request = new HttpRequest(url);
        request.addParam("shareId", shareId);
        HttpClient.send(request, new KsaHttpCallback<String>(this, false) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray likers = json.has("list") ? json.getJSONArray("list") : null;
                    // A missing or empty "list" hides the whole likers section.
                    if (likers != null) {
                        if (likers.length() != 0) {
                            likesLayout.setVisibility(View.VISIBLE);
                            showLikers(likers);
                        } else {
                            likesLayout.setVisibility(View.GONE);
                        }
                    } else {
                        likesLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                stopRefresh();
            }
        });
    }

    /**
     * Fetches only whether the current user likes the share and sets the icon to match; it is
     * called on resume, on pull-to-refresh and on retry, each time only for a logged-in user.
     */
    private void loadLikeState() {
        String url = ApiUrls.favourUrl;
        HttpRequest request = new HttpRequest(url);
        request.addParam("id", shareId);
        HttpClient.send(request, new KsaHttpCallback<String>(this, false) {
            @Override
            public void onSuccess(String result) {
                try {
                    // 刷新评论列表，同步最新数据
                    EventBusUtils.postMessage("msg_refresh_reviews");

                    JSONObject json = new JSONObject(result);
                    // 切换标签
                    isLiked = json.has("isLike") ? json.getBoolean("isLike") : false;
                    if (isLiked) {
                        likeImage.setImageResource(R.drawable.icon_like_red_checked);
                    } else {
                        likeImage.setImageResource(R.drawable.icon_like_unchecked);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Each page is appended to comments, then all reply rows are removed and showComments rebuilds
     * them from the whole list, so rows are never duplicated. Example: page 1 returns 10 and page
     * 2 returns 5; after page 2 the list holds 15 and the layout is rebuilt with 15 rows.
     */
    private void loadComments() {
        TaggedLogger.logWarning(TAG, "-------->加载第 " + page + "页");
        String url = ApiUrls.commentRepliesUrl;
        HttpRequest request = new HttpRequest(url);
        request.addParam("shareId", shareId);
        request.addParam("page", page + "");
        HttpClient.send(request, new KsaHttpCallback<String>(this, false) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // 是否加载更多
                    JSONArray array = json.has("list") ? json.getJSONArray("list") : null;
                    if (array != null) {
                        // An empty page marks the end and leaves the shown rows untouched; since
                        // any non-empty page sets hasMore to true, the end is found only by one
                        // more request that comes back empty.
                        if (array.length() == 0) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject data = (JSONObject) array.get(i);
                                if (data != null) {
                                    comments.add(data);
                                }
                            }
                            // 清空评论视图
                            if (replyLayout != null) {
                                replyLayout.removeAllViews();
                            }
                            // 显示评论列表
                            showComments();
                        }
                    } else {
                        hasMore = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A pull reloads the likers, which also stops the spinner, resets comments to page 1, and
     * reloads the like state for a logged-in user.
     */
    private void setupRefresh() {
        refreshLayout = findViewById(R.id.layout_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 加载图标,实际是点赞列表的数据
                loadLikers();
                // 评论
                if (comments != null) {
                    // List and rows are cleared before page is reset, so the page-1 response
                    // starts from an empty list instead of being appended to old pages.
                    comments.clear();
                }
                if (replyLayout != null) {
                    replyLayout.removeAllViews();
                }
                page = 1;
                loadComments();

                // 点赞状态
                if (MyApplication.isUserLoggedIn()) {
                    loadLikeState();
                }
            }
        });
        // The spinner cycles through these four colours.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    /**
     * The text is trimmed, and the addressed user is kept only while the text still starts with
     * the tag. Example: tag "Reply:Ann" with "Reply:Ann thanks" keeps replyUserId; editing it to
     * "Reply:An thanks" or shortening it below the tag's length clears it and the reply is posted
     * as a plain one. The prefix stays part of the content sent.
     */
    private void submitReply() {
        String reply = replyInput.getText().toString().trim();

        // 文字判断指定人
        String tag = replyInput.getTag().toString();
        if (!TextUtils.isEmpty(tag)) {
            if (tag.length() > 0) {
                if (tag.length() <= reply.length()) {
                    if (tag.equals(reply.substring(0, tag.length()))) {
                        // 在指定人的基础上添加内容
                    } else {
                        replyUserId = "";
                    }
                } else {
                    replyUserId = "";
                }
            }
        }

        String url = ApiUrls.addReplyUrl;
        HttpRequest request = new HttpRequest(url);
        request.addParam("id", shareId);
        request.addParam("content", reply);
        request.addParam("replyUserId", replyUserId);
        // On success the note from the server, if any, is shown as a toast.
        HttpClient.send(request, new KsaHttpCallback<String>(this, true) {
            @Override
            public void onSuccess(String result) {
                try {
                    // 刷新评论列表，同步最新数据
                    EventBusUtils.postMessage("msg_refresh_reviews");

                    JSONObject json = new JSONObject(result);
                    String note = json.has("note") ? json.getString("note") : "";
                    if (!TextUtils.isEmpty(note)) {
                        ToastHelper.showShort(note);
                    }

                    // 清空编辑框
                    replyInput.setText("");

                    // 清空评论集合
                    if (comments != null) {
                        comments.clear();
                    }

                    // 加载第一页的数据
                    if (replyLayout != null) {
                        replyLayout.removeAllViews();
                    }
                    // Reloads from the first page so the new reply appears in a freshly built
                    // list.
                    page = 1;
                    loadComments();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Missing fields fall back to empty text, "0" likes and 0 comments. The comment count here is
     * the server's "reply" total, and showComments overwrites it with the number of loaded
     * comments once a page arrives.
     */
    private void showShare(JSONObject share) {
        try {
            String avatar = share.has("head") ? share.getString("head") : "";
            String userName = share.has("username") ? share.getString("username") : "";
            String content = share.has("content") ? share.getString("content") : "";
            String dateTime = share.has("time") ? share.getString("time") : "";
            String likes = share.has("likes") ? share.getString("likes") : "0";
            int comments = share.has("reply") ? share.getInt("reply") : 0;
            JSONObject shareProduct = share.has("shareProduct") ? share.getJSONObject("shareProduct") : null;

            CircleImageView imgHeader = findViewById(R.id.imgHeader);
            TextView txtUserName = findViewById(R.id.txtUserName);
            TextView txtDate = findViewById(R.id.txtDate);
            TextView txtContent = findViewById(R.id.txtContent);
            // toggleLike writes to this view, so it is looked up here once the detail has loaded.
            likeCount = findViewById(R.id.txtLikeCount);

            GlideUtils.loadImageWithPlaceholder(this, avatar, imgHeader, R.drawable.icon_default_profile);
            txtUserName.setText(userName);
            txtContent.setText(content);
            txtDate.setText(dateTime);
            likeCount.setText(likes);

            commentCount.setText("" + comments);
            // Zero and one both use the singular label, so 0 shows as "0" plus the
            // shareDetail_Comment text.
            if (comments <= 1) {
                commentDesc.setText(comments + " " + MyApplication.translate("shareDetail_Comment"));
            } else {
                commentDesc.setText(comments + " " + MyApplication.translate("shareDetail_Comments"));
            }

            // Each picture keeps its "pic" and "bigPic" URLs in a map; the grid's adapter gets the
            // maps, and a tap opens BigImageDialog with the whole list and the tapped position. A
            // missing or empty list hides the picture area.
            JSONArray picList = share.has("picList") ? share.getJSONArray("picList") : null;
            if (picList != null) {
                if (picList.length() != 0) {
                    imgsLayout.setVisibility(View.VISIBLE);

                    final ArrayList<HashMap<String, String>> picMaps = new ArrayList<>();
                    ArrayList<String> pics = new ArrayList<>();
                    for (int i = 0; i < picList.length(); i++) {
                        JSONObject pic = picList.getJSONObject(i);
                        if (pic != null) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("pic", pic.getString("pic"));
                            map.put("bigPic", pic.getString("bigPic"));
                            pics.add(pic.getString("bigPic"));
                            picMaps.add(map);
                        }
                    }

                    picAdapter = new PicListAdapter(this);
                    picAdapter.setItems(picMaps);
                    picGrid.setAdapter(picAdapter);
                    picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            BigImageDialog dialog = new BigImageDialog(ReviewDetailActivity.this, picMaps, position);
                            dialog.show();
                        }
                    });
                } else {
                    imgsLayout.setVisibility(View.GONE);
                }
            } else {
                imgsLayout.setVisibility(View.GONE);
            }

            // 显示评分
            if (shareProduct != null) {
                // A missing score shows five stars, the same value initView set; without
                // shareProduct the bar keeps whatever rating it already had.
                int score = shareProduct.has("score") ? shareProduct.getInt("score") : 5;
                ratingBar.setRating(score);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLikers(JSONArray likers) {
        try {
            // The label uses the number of likers returned, singular for 0 or 1.
            if (likers.length() <= 1) {
                likeDesc.setText(likers.length() + " " + MyApplication.translate("PhotoList_like"));
            } else {
                likeDesc.setText(likers.length() + " " + MyApplication.translate("PhotoList_likes"));
            }

            LinearLayout likeImgs = findViewById(R.id.linearLikeImgs);
            // Cleared first so that repeated loads after a like toggle or refresh replace the
            // avatars rather than adding to them.
            likeImgs.removeAllViews();

            for (int i = 0; i < likers.length(); i++) {
                JSONObject liker = (JSONObject) likers.get(i);
                if (liker != null) {
                    String headImg = liker.has("headImg") ? liker.getString("headImg") : "";

                    View view = inflater.inflate(R.layout.item_sharing_small_img, null);
                    CircleImageView imageView = view.findViewById(R.id.imgHeader);
                    GlideUtils.loadImageWithPlaceholder(this, headImg, imageView, R.drawable.icon_default_profile);
                    likeImgs.addView(view);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 延迟 100 毫秒后显示软键盘
     */
    private void showKeyboard() {
        // The keyboard request runs 100 ms later on the handler, after the current click or text
        // change has finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = ((InputMethodManager) replyInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.showSoftInput(replyInput, 0);
            }
        }, 100);
    }

    /**
     * 显示评论
     */
    private void showComments() {
        // Rebuilds one row per loaded comment; the header shows how many are loaded across pages,
        // not the server total. Example: two pages of 10 show "20" with the plural
        // shareDetail_Comments text. Callers clear replyLayout first, because rows are only added
        // here.
        try {
            if (comments == null || comments.size() == 0) {
                commentsLayout.setVisibility(View.GONE);
                return;
            }

            commentsLayout.setVisibility(View.VISIBLE);
            int count = comments.size();
            commentCount.setText("" + count);
            if (count <= 1) {
                commentDesc.setText(count + " " + MyApplication.translate("shareDetail_Comment"));
            } else {
                commentDesc.setText(count + " " + MyApplication.translate("shareDetail_Comments"));
            }

            for (int i = 0; i < comments.size(); i++) {
                JSONObject data = comments.get(i);
                if (data != null) {
                    String userName = data.has("username") ? data.getString("username") : "";
                    String avatar = data.has("head") ? data.getString("head") : "";
                    String content = data.has("content") ? data.getString("content") : "";
                    String dateTime = data.has("time") ? data.getString("time") : "";

                    // 回复指定人
                    String userId = data.has("userId") ? "" + data.getInt("userId") : "";
                    View view = inflater.inflate(R.layout.item_sharing_reply, null);
                    CircleImageView imgHeader = view.findViewById(R.id.imgHeader);
                    TextView txtUserName = view.findViewById(R.id.txtUserName);
                    TextView txtDate = view.findViewById(R.id.txtDate);
                    TextView txtContent = view.findViewById(R.id.txtContent);

                    GlideUtils.loadImageWithPlaceholder(this, avatar, imgHeader, R.drawable.icon_default_profile);
                    txtUserName.setText(userName);
                    txtDate.setText(dateTime);
                    txtContent.setText(content);

                    // 评论的指定人
                    final String userIdValue = userId;
                    final String nameValue = userName;
                    // Tapping a row addresses the reply to that commenter. Tapping one's own
                    // comment only clears replyUserId. Otherwise the prefix is the reply button's
                    // text, e.g. "Reply:Ann", stored as the tag and put in the input with a
                    // trailing space so that one backspace meets textWatcher's exact-match case,
                    // and the cursor is moved to the end.
                    ReviewDetailAspect.wrapOnClickListener(view, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (MyApplication.isUserLoggedIn()) {
                                // 指定人如果是自己
                                if (MyApplication.getUserInfo().getUserId().equals(userIdValue)) {
                                    replyUserId = "";

                                } else {
                                    // 前缀默认为“回复”
                                    String prefixValue = replyButton.getText().toString().trim();
                                    String at = prefixValue + ":" + nameValue;
                                    replyUserId = userIdValue;

                                    replyInput.setTag(at);
                                    replyInput.setText(at + " ");
                                    showKeyboard();
                                    Editable ekt = replyInput.getText();
                                    Selection.setSelection(ekt, ekt.length());
                                }

                            } else {
                                // 跳转登录
                                LoginUtils.openGuide(ReviewDetailActivity.this);
                            }
                        }
                    });
                    replyLayout.addView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 监听滚动视图滚到底部的事件
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only when the finger lifts and never consumes the touch, returning false, so
            // the ScrollView still scrolls. The bottom is reached when the content height is at
            // most scrollY plus the viewport height. Example: content 2000, viewport 800, scrollY
            // 1200 gives 2000 <= 2000, so the next page loads if hasMore.
            View view = scrollView.getChildAt(0);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //视图高度(当前页面的总高度)
                if (view != null && view.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
                    // 仅在顶部时允许下拉刷新
                    refreshLayout.setEnabled(scrollView.getScrollY() == 0);

                    if (hasMore) {
                        page++;
                        loadComments();
                    }

                    // 如果当前滑动距离为顶部，允许刷新
                } else if (scrollView.getScrollY() == 0) {
                    refreshLayout.setEnabled(true);
                    //如果滑动distance非0和view总高度，说明在中部，不允许下拉刷新。
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
            return false;
        }
    };

    /**
     * Posted for the same ordering reason as stopRefresh; loadLikers calls it when it starts.
     */
    private void startRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
    }

    /**
     * Runs BaseActivity's onCreate. It is package-private and final, so code in this package such
     * as ReviewDetailAspect can call it but a subclass cannot override it.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * onCreate hands the activity and its saved state to ReviewDetailAspect. In this class,
     * super.onCreate is reached only through onCreate$___twin___.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ReviewDetailAspect.trackOnCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, the views, adapter, handler, inflater, comment list and share
        // object are all set to null.
        super.onDestroy();
        try {
            if (imgsLayout != null) {
                imgsLayout = null;
            }

            if (likeLayout != null) {
                likeLayout = null;
            }

            if (picAdapter != null) {
                picAdapter = null;
            }

            if (handler != null) {
                handler = null;
            }

            if (inflater != null) {
                inflater = null;
            }

            if (replyLayout != null) {
                replyLayout = null;
            }

            if (comments != null) {
                comments = null;
            }

            if (likesLayout != null) {
                likesLayout = null;
            }

            if (commentsLayout != null) {
                commentsLayout = null;
            }

            if (share != null) {
                share = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Reloads the like state each time the screen comes back for a logged-in user, so a login
        // or like made elsewhere is reflected in the icon.
        super.onResume();
        if (MyApplication.isUserLoggedIn()) {
            loadLikeState();
        }
    }
}
