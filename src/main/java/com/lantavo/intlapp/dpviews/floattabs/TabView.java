/*
 * Contract for a tab: expose its View and set its icon and text.
 */
package com.lantavo.intlapp.dpviews.floattabs;

import android.view.View;

import androidx.annotation.DrawableRes;

public interface TabView {

    View getView();

    void setTabIcon(@DrawableRes int drawableRes);

    void setTabText(String text);
}
