/*
 * Wraps another click listener so a view's click reaches it only if more than a second has passed
 * since that view's previous click; each click's time is stored in the view's own tag under
 * R.id.tag_click.
 */
package com.lantavo.en.ksa.click;

import android.view.View;

import com.lantavo.en.ksa.R;
import com.lantavo.intlapp.utils.TaggedLogger;

/**
 * view点击拦截
 *
 */
public class ClickDebounceListener implements View.OnClickListener {
    private final View.OnClickListener delegate;

    public ClickDebounceListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag(R.id.tag_click);
        long clickTime = System.currentTimeMillis();

        if (tag == null) {
            delegate.onClick(view);
            TaggedLogger.logInfo("Aop", "view被点击: " + view);
        } else if (clickTime - (long) tag <= 1000) {
            TaggedLogger.logWarning("Aop", "view点击被终止: " + view);
        } else {
            delegate.onClick(view);
            TaggedLogger.logInfo("Aop", "已超出点击抖动间隔，view被点击: " + view);
        }

        // Stored even for dropped clicks, so taps that keep coming less than a second apart are
        // all dropped after the first.
        view.setTag(R.id.tag_click, clickTime);
    }
}
