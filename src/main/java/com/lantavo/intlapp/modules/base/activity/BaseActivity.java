/*
 * Base for full-screen activities: onCreate builds the content view from the subclass layout and
 * then calls the init, initView and initData hooks in that order. The layout can get a title bar
 * above it, a LoadMaster overlay, or both. onCreate also checks two intent extras so that
 * replyAction runs when this class is the named receiver. It can mark the window secure and
 * register with EventBus; onDestroy unregisters under the same check. attachBaseContext wraps the
 * context in the app's chosen language, and the title, back-button and ImmersionBar helpers assume
 * the views built in onCreate exist.
 */
package com.lantavo.intlapp.modules.base.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.lantavo.intlapp.dpviews.LoadMaster;
import com.lantavo.intlapp.dpviews.dialogs.DialogHelper;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.dpviews.R;
import com.lantavo.intlapp.modules.ViewIds;
import com.lantavo.intlapp.utils.ActivityTracker;
import com.lantavo.intlapp.utils.KeyboardUtils;
import com.lantavo.intlapp.utils.ViewClickUtil;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageHelper;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

import com.lantavo.intlapp.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>简述：每个全屏Activity均必需实现此类<br/><br/></p>
 * <p>基本为重写以下所写顺序的方法即可<br/><br/></p>
 */
public abstract class BaseActivity extends AppCompatActivity implements LoadMaster.OnRetryListener, View.OnClickListener {

    /**
     * Uses the runtime subclass's simple name, so log lines name the concrete activity rather than
     * BaseActivity.
     */
    protected final String TAG = getClass().getSimpleName();
    protected static final int DEFAULT_EXIT_TIME = 2000;
    /**
     * Set only inside wrapLoadingView when isSupportLoadingView returns true; it stays null for
     * activities without the loading overlay.
     */
    protected LoadMaster mLoadMaster;
    protected long mExitTime;
    /**
     * Null when the view tree has no btn_back; setBackButtonVisible dereferences it without a
     * check, so it may only be called when the button exists.
     */
    protected ImageView mBtnBack;
    /**
     * Assigned only by initTitleBar, so this and mTvSubTitle stay null unless hasTitleBar returns
     * true; setTitle and setSubTitle check for that.
     */
    protected TextView mTvTitle;
    protected TextView mTvSubTitle;
    /**
     * Root passed to setContentView; it stays null when getLayoutRes returns -1.
     */
    protected View mContentView;

    /**
     * <h3> Activity创建 </h3>
     * <p> 1. 设置内容布局(通过{@link #wrapLoadingView}，有标题栏时先加入标题栏)</p>
     * <p> 2. {@link #addBackOnClickListener()}</p>
     * <p> 3. {@link #init()}、{@link #initView()}、{@link #initData()}</p>
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        updateTheme(); //须在super.onCreate之前调用
        super.onCreate(savedInstanceState);

        // Both extras must be non-empty, and bundle_receive must equal the full canonical class
        // name, not the simple name held in TAG.
        String bundle_issue = getIntent().getStringExtra("bundle_issue");
        String bundle_receive = getIntent().getStringExtra("bundle_receive");
        if (!TextUtils.isEmpty(bundle_issue) && !TextUtils.isEmpty(bundle_receive)) {
            LogUtils.logDebug(bundle_issue + "=======" + bundle_receive);
            String comClass = this.getClass().getCanonicalName();
            if (comClass.equals(bundle_receive)) {
                replyAction();
                // After replying, the extras are removed from the Intent so later code reading
                // getIntent() no longer sees them.
                getIntent().removeExtra("bundle_issue");
                getIntent().removeExtra("bundle_receive");
            }
        }
        // Set before setContentView so the flag is on the window before any content is shown.
        if (isSecurity()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // EventBus registration is paired with the unregister in onDestroy; both read
        // isEventSubscribe, so an override must return the same value for the activity's whole
        // life.
        if (isEventSubscribe()) {
            EventBusUtils.register(this);
        }

        // A layout id of -1 means the subclass supplies no layout here, so no content view is set
        // and mContentView stays null.
        if (getLayoutRes() != -1) {
            // The title bar is inflated first into the vertical LinearLayout, so it sits above the
            // page content.
            if (hasTitleBar()) {
                LinearLayout root = new LinearLayout(this);
                root.setOrientation(LinearLayout.VERTICAL);
                initTitleBar(root);
                root.addView(wrapLoadingView(root));
                mContentView = root;
            } else {
                // With a null parent, the layout's own root layout_ attributes are not turned into
                // LayoutParams.
                mContentView = wrapLoadingView(null);
            }
            setContentView(mContentView);
        }
        // These run after setContentView so findViewById can reach btn_back and constraint_title;
        // the init hooks come last, when every view exists.
        supportRTL();
        addBackOnClickListener();
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        init();
        initView();
        initData();
    }

    /**
     * Helper for subclasses that applies dark status-bar icons, using the getDefAlpha value (0.3
     * by default), and calls init itself.
     */
    protected void darkFont(ImmersionBar builder) {
        builder.statusBarDarkFont(true, getDefAlpha())
                .init();
    }

    /**
     * Passes constraint_title to ImmersionBar only when a title bar was built, since otherwise
     * that id may not exist in the tree.
     */
    protected void initImmersionBar() {
        ImmersionBar builder = getImmersionBar()
                .keyboardEnable(true);

        if (hasTitleBar()) {
            builder.titleBar(ViewIds.constraint_title);
        }
        builder.init();
    }

    protected void initTitleBar(LinearLayout root) {
        // Inflating with attachToRoot true appends the title bar to root, so the lookups below
        // search only inside it.
        getLayoutInflater().inflate(R.layout.view_titlebar, root, true);
        mTvTitle = root.findViewById(ViewIds.tv_title);
        mTvSubTitle = root.findViewById(ViewIds.tv_sub_title);
        setupTitleStyle(mTvTitle);
        // The cast assumes constraint_title is a ConstraintLayout; subclasses add views to it
        // through addViewToTitle, using the param helpers below.
        addViewToTitle((ConstraintLayout) root.findViewById(ViewIds.constraint_title));
    }

    protected void setupTitleStyle(TextView title) {
        ViewUtils.enableMarquee(title);
    }

    /**
     * With the overlay enabled, the layout is inflated into a FrameLayout and the LoadMaster is
     * added after it, so it draws on top; in that branch container is ignored.
     */
    protected View wrapLoadingView(@Nullable ViewGroup container) {
        if (isSupportLoadingView()) {
            FrameLayout root = new FrameLayout(this);
            root.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            getLayoutInflater().inflate(getLayoutRes(), root, true);
            mLoadMaster = initLoadMasterView(this);
            root.addView(mLoadMaster);
            return root;
        }
        return getLayoutInflater().inflate(getLayoutRes(), container, false);
    }

    protected void supportRTL() {
        // LAYOUT_DIRECTION_LOCALE makes the content and its children follow the locale's
        // direction, for example right-to-left for Arabic.
        View content = findViewById(android.R.id.content);
        content.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        // The autofill API exists only from Android O (API 26).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            disableAutoFill();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    protected void disableAutoFill() {
        // Excludes the decor view and all its descendants from autofill.
        getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    protected void addBackOnClickListener() {
        // The back button can come from the shared title bar or from the page's own layout, as
        // long as it uses the btn_back id.
        mBtnBack = findViewById(ViewIds.btn_back);
        //若没有标题栏的话,页面中需手动添加返回键
        if (mBtnBack != null) {
            mBtnBack.setOnClickListener(this);
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard before super.finish, while the window is still attached.
        KeyboardUtils.hideKeyboard(this);
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * 防抖时间
     *
     * @return 间隔(毫秒)
     */
    protected long getClickInterval() {
        // Used only by isQuickClick as its interval in milliseconds.
        return 1000L;
    }

    /**
     * 查找View，需要时为其绑定防抖点击
     */
    protected <T extends View> T findViewById(@IdRes int resId, boolean isClick) {
        // With isClick set, the view's click is routed to this activity's onClick through
        // ViewClickProxy.wrapOnClickListener.
        T view = super.findViewById(resId);
        if (view != null && isClick) {
            ViewClickProxy.wrapOnClickListener(view, this);
        }
        return view;
    }

    /**
     * 重写
     */
    protected boolean isQuickClick(View view) {
        // Delegates to ViewClickUtil.isFastClick with getClickInterval(); subclasses call it from
        // their own click handling.
        return ViewClickUtil.isFastClick(view, getClickInterval());
    }

    @Override
    public void onClick(View v) {
        // Subclasses that override onClick must call super to keep this back-button handling.
        if (v.getId() == ViewIds.btn_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isEventSubscribe()) {
            EventBusUtils.unregister(this);
        }
    }

    public DialogFragment showNetErrorDialog() {
        // 自动加载InternetDialog
        return DialogHelper.showInternetDialog(getSupportFragmentManager());
    }

    /**
     * 如果可以返回 fragment栈中的fragment, 返回true 否则返回false
     *
     * @return 是否有可返回的fragment
     */
    public boolean popBackStack() {
        // popBackStack is asynchronous, so the entry is removed when the fragment manager next
        // runs its pending transactions; true only says that a pop was queued.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    /**
     * Constraining both top and bottom to the parent centers a wrap-content view vertically in the
     * title bar.
     */
    protected ConstraintLayout.LayoutParams getCenterVerticalParams() {
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        return params;
    }

    /**
     * Uses end rather than right, so the view moves to the left edge in right-to-left layouts;
     * getLeftLayoutParams mirrors this with start.
     */
    protected ConstraintLayout.LayoutParams getRightLayoutParams() {
        ConstraintLayout.LayoutParams params = getCenterVerticalParams();
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        return params;
    }

    protected ConstraintLayout.LayoutParams getLeftLayoutParams() {
        ConstraintLayout.LayoutParams params = getCenterVerticalParams();
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        return params;
    }

    protected void addViewToTitle(ConstraintLayout view) {

    }

    /**
     * Finishes every tracked activity, clears the language cache and kills the process, so nothing
     * after this call runs.
     */
    protected void exitApp() {
        ActivityTracker.getInstance().finishAllActivities();
        LanguageUtils.getInstance().clearCache();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Returning true makes onCreate set FLAG_SECURE, which blocks screenshots and screen recording
     * of this window.
     */
    protected boolean isSecurity() {
        return false;
    }

    protected ImmersionBar getImmersionBar() {
        return ImmersionBar.with(this);
    }

    protected void initData() {

    }

    protected boolean hasTitleBar() {
        return false;
    }

    /**
     * 在setContent前调整theme
     */
    protected void updateTheme() {
        // Runs before super.onCreate; by default it removes the window background drawable, so
        // layouts must paint their own background.
        getWindow().setBackgroundDrawable(null);
    }

    protected void init() {

    }

    /**
     * Called after the content view, back button and immersion bar are set up, between init and
     * initData.
     */
    protected abstract void initView();

    protected float getDefAlpha() {
        return 0.3f;
    }

    protected boolean isWrapLang() {
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The check is greater-than N, so API 24 itself takes the else branch; from API 25 the new
        // base context is wrapped with the language from LanguageUtils before attaching, while
        // older versions attach first and then apply the language to this activity.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            super.attachBaseContext(isWrapLang() ? LanguageHelper.applyLanguage(newBase, LanguageUtils.getLocalLanguage()) : newBase);
        } else {
            super.attachBaseContext(newBase);
            if (isWrapLang()) {
                LanguageHelper.applyLanguage(this, LanguageUtils.getLocalLanguage());
            }
        }
    }

    protected boolean isTitleVisible() {
        // Requires constraint_title in the view tree, that is, a title bar built by onCreate.
        return findViewById(ViewIds.constraint_title).getVisibility() == View.VISIBLE;
    }

    protected void setTitleLayoutVisible(boolean visible) {
        findViewById(ViewIds.constraint_title).setVisibility(visible ? View.VISIBLE : View.GONE);
        // When the title bar is hidden, ImmersionBar is reset to fit system windows with an opaque
        // status bar, so content is not drawn under the status bar; showing it again reapplies the
        // title-bar setup, but only if immersion is enabled.
        if (!visible) {
            getImmersionBar()
                    .reset()
                    .keyboardEnable(true)
                    .fitsSystemWindows(true)
                    .statusBarAlpha(1f)
                    .init();
        } else if (isImmersionBarEnabled()) {
            getImmersionBar()
                    .reset();
            initImmersionBar();
        }
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected boolean isSupportLoadingView() {
        return false;
    }

    protected void setSubTitle(String res) {
        if (mTvSubTitle != null) {
            // res is a key looked up through LanguageUtils.getString, not an Android string
            // resource id.
            mTvSubTitle.setText(LanguageUtils.getString(res));
        }
    }

    protected void setTitle(String res) {
        if (mTvTitle != null) {
            mTvTitle.setText(LanguageUtils.getString(res));
        }
    }

    public void setBackButtonRes(@DrawableRes int resId) {
        if (mBtnBack != null) {
            mBtnBack.setImageResource(resId);
        }
    }

    protected void setBackButtonVisible(boolean isShow) {
        mBtnBack.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 创建{@link LoadMaster}对象
     *
     * @return 已设置重试监听的LoadMaster
     */
    protected LoadMaster initLoadMasterView(Context context) {
        // Registers this activity as the retry listener, so retries arrive in onRetry.
        LoadMaster loadMaster = new LoadMaster(context);
        loadMaster.setOnRetryListener(this);
        return loadMaster;
    }

    /**
     * Empty by default; subclasses using the loading overlay override it to reload.
     */
    @Override
    public void onRetry(View v) {

    }

    protected boolean isEventSubscribe() {
        return false;
    }

    /**
     * Return -1 to skip building a content view in onCreate.
     */
    @LayoutRes
    protected abstract int getLayoutRes();

    /**
     * Events arrive on the main thread and only while the activity is registered, that is, when
     * isEventSubscribe returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        LogUtils.logDebug(TAG + " receive msg: " + event);
    }

    /**
     * 当bundle_receive指定为本类全称时执行回复动作
     */
    protected void replyAction() {

    }
}
