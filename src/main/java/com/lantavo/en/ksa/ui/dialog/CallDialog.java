/*
 * Shows a phone number with call and cancel actions, using translated labels. The number comes
 * from the fragment arguments, and the listener is held as a plain field. Clicks are wrapped in a
 * debounce listener and forwarded to the listener, which receives the dialog so it can dismiss or
 * act on it.
 */
package com.lantavo.en.ksa.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;

/**
 * 拨打电话对话框
 */
public class CallDialog extends BaseDialogFragment implements View.OnClickListener {
    
    private TextView numberText;
    private TextView callText;
    private TextView cancelText;
    
    private CallDialogListener listener;
    
    /**
     * The number is kept in the arguments bundle under "arg_number"; the listener is stored only
     * in a field, not in the bundle.
     */
    public static CallDialog newInstance(String number, CallDialogListener listener) {
        CallDialog fragment = new CallDialog();
        Bundle args = new Bundle();
        args.putString("arg_number", number);
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_call;
    }
    
    /**
     * Relies on bindViews having already set the TextView fields.
     */
    @Override
    protected void initData() {
        // 设置数据
        numberText.setText(getArguments().getString("arg_number"));
        callText.setText(MyApplication.translate("dialog_call"));
        cancelText.setText(MyApplication.translate("HOTLINE_Alert_Cancel"));
    }
    
    @Override
    protected void setListeners() {
        // Each button gets a ClickDebounceListener wrapping this dialog instead of a direct
        // listener.
        ViewClickHook.hookSetOnClickListener(view.findViewById(R.id.tv_dialogcall_call), this);
        ViewClickHook.hookSetOnClickListener(view.findViewById(R.id.tv_dialogcall_cancel), this);
    }
    
    /**
     * Sets up the fields that initData and onClick rely on.
     */
    @Override
    protected void bindViews() {
        numberText = view.findViewById(R.id.tv_dialogcall_number);
        callText = view.findViewById(R.id.tv_dialogcall_call);
        cancelText = view.findViewById(R.id.tv_dialogcall_cancel);
        
    }
    
    public void setListener(CallDialogListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onClick(View v) {
        // With no listener set, clicks do nothing, and the dialog does not dismiss itself.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.tv_dialogcall_call:
                    listener.onCallClick(this);
                    break;
                case R.id.tv_dialogcall_cancel:
                    listener.onCancelClick(this);
                    break;
                default:
                    break;
            }
            
        }
    }
    
    /**
     * Each callback gets the dialog so the caller decides whether to dismiss it.
     */
    public interface CallDialogListener {
        void onCallClick(DialogFragment dialog);
        
        void onCancelClick(DialogFragment dialog);
    }
}
