/*
 * Calls the owner's lazyLoad when three things hold: onActivityCreated has run, the fragment's
 * user-visible hint is true, and the owner enables lazy loading. It rechecks these on
 * configuration, hidden and visibility changes, and drops its references in onDestroy.
 */
package com.lantavo.intlapp.modules.base.fragment;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * <p>简述：在Activity创建完成且Fragment对用户可见时回调{@link LazyOwner#lazyLoad()}</p>
 */
public class LazyDelegate {

    private Fragment fragment;
    private LazyOwner owner;

    /**
     * Set in onActivityCreated and never reset.
     */
    private boolean isViewCreated;

    public LazyDelegate(Fragment fragment) {
        this.fragment = fragment;
        if (fragment instanceof LazyOwner) {
            owner = (LazyOwner) fragment;
        } else {
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        isViewCreated = true;
        tryLazyLoad();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        tryLazyLoad();
    }

    public void onDestroy() {
        // 释放引用
        fragment = null;
        owner = null;
    }

    /**
     * Maps hidden to not visible; for example, show() gives onHiddenChanged(false), which sets the
     * hint to true and triggers another load check.
     */
    public void onHiddenChanged(boolean currentVisibleState) {
        if (fragment != null) {
            fragment.setUserVisibleHint(!currentVisibleState);
        }
    }

    public void onUserVisibleChanged(boolean currentVisibleState) {
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        // fragment is null after onDestroy, so later callbacks do nothing; owner is non-null
        // whenever fragment is.
        if (fragment != null && isViewCreated && fragment.getUserVisibleHint() && owner.isLazyEnabled()) {
            owner.lazyLoad();
        }
    }
}
