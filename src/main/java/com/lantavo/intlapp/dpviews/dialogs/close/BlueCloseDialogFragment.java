/*
 * Blue close dialog: newInstance stores the config under "config", where
 * CloseDialogFragment.readArguments reads it. bindViews passes this layout's five view ids to
 * applyConfig, and the initData and setListeners hooks do nothing.
 */
package com.lantavo.intlapp.dpviews.dialogs.close;

import android.os.Bundle;

import com.lantavo.intlapp.dpviews.R;

public class BlueCloseDialogFragment extends CloseDialogFragment {
    public static BlueCloseDialogFragment newInstance(CloseDialogConfig config) {
        BlueCloseDialogFragment fragment = new BlueCloseDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("config", config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void bindViews() {
        applyConfig(R.id.tv_dialog_title, R.id.tv_dialog_content, R.id.dialog_cancelbtn, R.id.dialog_content_layout, R.id.dialog_layout2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_close_blue;
    }


}
