/*
 * Base fragment that builds its root view once and reuses it. The first onCreateView inflates the
 * layout, optionally under a title bar and with a LoadMaster overlay, binds the back button, and
 * then calls init, initView and initData. Later calls detach the cached root from its old parent
 * and return it without rerunning those hooks. lazyLoad, called through BaseLazyFragment's
 * LazyDelegate, sets up ImmersionBar once the fragment is visible. EventBus registration in
 * onCreate is undone in onDestroy under the same isEventSubscribe check.
 */
package com.lantavo.intlapp.modules.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lantavo.intlapp.dpviews.LoadMaster;
import com.lantavo.intlapp.dpviews.dialogs.InternetDialog;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.dpviews.R;
import com.lantavo.intlapp.modules.ViewIds;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

import com.lantavo.intlapp.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>注意事项⚠️：自动实现fragment懒加载功能</p>
 */
@SuppressWarnings({ "unchecked", "ConstantConditions" })
public abstract class BaseFragment extends BaseLazyFragment implements View.OnClickListener, LoadMaster.OnRetryListener {

    protected final String tag = getClass().getSimpleName();

    // Captured in onCreate and used as the Context for building views and for back presses, so
    // view construction depends on onCreate having run.
    protected FragmentActivity activity;
    protected Bundle arguments;
    // Non-null only when isLoadingViewEnabled returns true.
    protected LoadMaster loadMaster;

    // Kept across view recreation, so view state and the hooks' setup persist for the fragment's
    // lifetime.
    protected View rootView;
    // This and subTitleView are set only by initTitleBar, so they stay null without a title bar;
    // setTitle checks for that.
    protected TextView titleView;
    protected TextView subTitleView;

    public BaseFragment() {
    }

    // LazyDelegate can call this more than once, on each visibility or configuration change while
    // the view exists, so ImmersionBar is reapplied each time.
    @Override
    public void lazyLoad() {
        // 初始化沉浸式状态栏
        ImmersionBar immersionBar = getImmersionBar()
                .keyboardEnable(true);
        if (hasTitleBar()) {
            immersionBar.titleBar(ViewIds.constraint_title);
        }
        immersionBar.init();
    }

    /*** 初始化基础的，不涉及数据 */
    protected void init() {

    }

    protected void initData() {

    }

    protected boolean hasTitleBar() {
        return false;
    }

    // The cast is unchecked, so the type comes from the call site; it needs rootView to be set, so
    // it is valid only from onCreateView onward.
    protected <T extends View> T findView(@IdRes int resId) {
        return (T) rootView.findViewById(resId);
    }

    /**
     * 获取当前Fragment的ImmersionBar，子类可重写
     * 
     * @return ImmersionBar
     */
    protected ImmersionBar getImmersionBar() {
        return ImmersionBar.with(this);
    }

    protected abstract void initView();

    protected abstract int getLayoutRes();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        arguments = getArguments();
        if (isEventSubscribe()) {
            EventBusUtils.register(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logDebug("onCreateView: mRootView: " + rootView);
        // Only the first call builds the view and runs the hooks; a cached root must be detached
        // from its old parent because a view that already has a parent cannot be added to a new
        // container.
        if (rootView == null) {
            if (hasTitleBar()) {
                LinearLayout root = new LinearLayout(activity);
                root.setOrientation(LinearLayout.VERTICAL);
                initTitleBar(inflater, root);
                root.addView(wrapLoadingView(activity, inflater, root));
                rootView = root;
            } else {
                // Passing container with attachToRoot false gives the layout params suited to the
                // container without attaching the view.
                rootView = wrapLoadingView(activity, inflater, container);
            }
            // These run after rootView is assigned, so findView works inside the hooks.
            bindBackButton();
            init();
            initView();
            initData();
        } else { // 把mRootView从父容器里面删除
            ViewUtils.removeFromParent(rootView);
        }
        return rootView;
    }

    // Routes the back button's click to this fragment's onClick through FragmentClickProxy.
    private void bindBackButton() {
        //处理返回按钮
        View back = findView(ViewIds.btn_back);
        if (back != null) {
            FragmentClickProxy.wrapOnClickListener(back, this);
        }
    }

    protected void addViewToTitle(ConstraintLayout view) {

    }

    protected void initTitleBar(@NonNull LayoutInflater inflater, LinearLayout root) {
        inflater.inflate(R.layout.view_titlebar, root, true);
        titleView = root.findViewById(ViewIds.tv_title);
        subTitleView = root.findViewById(ViewIds.tv_sub_title);
        addViewToTitle((ConstraintLayout) root.findViewById(ViewIds.constraint_title));
    }

    // With isClick set, the view's click is routed to this fragment's onClick.
    protected <T extends View> T findViewOrBindClick(@IdRes int resId, boolean isClick) {
        T view = findView(resId);
        if (view != null && isClick) {
            FragmentClickProxy.wrapOnClickListener(view, this);
        }
        return view;
    }

    /**
     * {@link #isLoadingViewEnabled()}
     */
    protected View wrapLoadingView(Context context, @NonNull LayoutInflater inflater, ViewGroup container) {
        // The LoadMaster is added after the inflated layout, so it draws on top of the content.
        if (isLoadingViewEnabled()) {
            FrameLayout root = new FrameLayout(context);
            inflater.inflate(getLayoutRes(), root, true);
            loadMaster = createLoadMaster(context);
            root.addView(loadMaster);
            return root;
        }
        return inflater.inflate(getLayoutRes(), container, false);
    }

    protected boolean isLoadingViewEnabled() {
        return false;
    }

    // Registers this fragment as the retry listener, so retries arrive in onRetry.
    protected LoadMaster createLoadMaster(Context context) {
        LoadMaster loadMaster = new LoadMaster(context);
        loadMaster.setOnRetryListener(this);
        return loadMaster;
    }

    protected boolean isEventSubscribe() {
        return false;
    }

    @Override
    public void onRetry(View v) {

    }

    /**
     * fragment销毁时注销
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate.
        if (isEventSubscribe()) {
            EventBusUtils.unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btn_back) {
            // Hands the back press to the host activity's back handling instead of finishing
            // anything directly.
            activity.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        LogUtils.logDebug(tag + " receive msg: " + event);
    }

    protected void setTitle(String res) {
        if (titleView != null) {
            // res is a key looked up through LanguageUtils.getString.
            titleView.setText(LanguageUtils.getString(res));
        }
    }

    /**
     * 显示网络错误弹窗
     */
    protected DialogFragment showNetErrorDialog() {
        // A new dialog is shown on each call, through the child fragment manager, so it is tied to
        // this fragment.
        BaseDialogFragment dialogFragment = new InternetDialog();
        dialogFragment.show(getChildFragmentManager(), InternetDialog.class.getSimpleName());
        return dialogFragment;
    }
}
