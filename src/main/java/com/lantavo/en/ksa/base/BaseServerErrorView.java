/*
 * Fragment base whose loading view replaces the no-internet tip with a localized
 * server-unavailable message and sends retry taps back to the fragment.
 */
package com.lantavo.en.ksa.base;

import android.content.Context;

import com.lantavo.intlapp.dpviews.LoadMaster;
import com.lantavo.intlapp.dpviews.PreloadManager;
import com.lantavo.intlapp.modules.base.fragment.BaseFragment;
import com.lantavo.intlapp.utils.language.LanguageUtils;

public abstract class BaseServerErrorView extends BaseFragment {
    @Override
    protected LoadMaster createLoadMaster(Context context) {
        LoadMaster loadMaster = PreloadManager.getInstance().obtainLoadMaster(context);
        // Only the text of the no-internet view is changed, so the same retry flow serves a server
        // outage.
        loadMaster.getNoInternetView().getTxt_tips().setText(LanguageUtils.getString("server_unavailable_msg"));
        loadMaster.setOnRetryListener(this);
        return loadMaster;
    }
}
