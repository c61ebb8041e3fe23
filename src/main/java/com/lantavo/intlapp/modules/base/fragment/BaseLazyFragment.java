/*
 * Forwards the fragment's lifecycle and visibility callbacks to a LazyDelegate, which calls
 * lazyLoad once the activity is created and the fragment is visible. It also releases ImmersionBar
 * state on destroy when lazy loading is enabled.
 */
package com.lantavo.intlapp.modules.base.fragment;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

/**
 * <p>简述：支持目前Fragment的各种场景：<br/>
 * ViewPager+Fragment，<br/>
 * FragmentTabHost + Fragment,<br/>
 * Fragment+show+hide<br/>
 * Fragment嵌套Fragment<br/>
 * <p>功能⚙️：实现懒加载功能</p>
 */
public abstract class BaseLazyFragment extends Fragment implements LazyOwner {

    private LazyDelegate lazyDelegate;

    {
        // Created in an instance initializer, so the delegate exists before any lifecycle
        // callback; the delegate's LazyOwner check passes because this class implements it.
        lazyDelegate = new LazyDelegate(this);
    }

    /**
     * 默认是开启的，子类可重写以关闭
     * 
     * @return 默认开启
     */
    @Override
    public boolean isLazyEnabled() {
        return true;
    }

    /**
     * 除非百分百知道为啥要重写此才去重写，否则，不用改！
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyDelegate.onActivityCreated(savedInstanceState);
    }

    /**
     * 除非百分百知道为啥要重写此才去重写，否则，不用改！
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        lazyDelegate.onConfigurationChanged(newConfig);
    }

    /**
     * 除非百分百知道为啥要重写此才去重写，否则，不用改！
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // ImmersionBar state for this fragment is released only when lazy loading is enabled.
        if (isLazyEnabled()) {
            ImmersionBar.destroy(this);
        }
        lazyDelegate.onDestroy();
    }

    /**
     * 除非百分百知道为啥要重写此才去重写，否则，不用改！
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The delegate turns hidden into setUserVisibleHint(!hidden), which comes back through the
        // override below and retries lazy loading.
        lazyDelegate.onHiddenChanged(hidden);
    }

    /**
     * 除非百分百知道为啥要重写此才去重写，否则，不用改！
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyDelegate.onUserVisibleChanged(isVisibleToUser);
    }
}
