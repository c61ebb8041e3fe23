/*
 * Contract LazyDelegate calls: lazyLoad when ready, gated by isLazyEnabled.
 */
package com.lantavo.intlapp.modules.base.fragment;

public interface LazyOwner {
    /**
     * Activity创建完成且Fragment对用户可见时执行
     */
    void lazyLoad();

    /**
     * @return 是否启用
     */
    boolean isLazyEnabled();
}
