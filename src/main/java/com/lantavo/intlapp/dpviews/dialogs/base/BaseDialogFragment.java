/*
 * Base for full-width, transparent-background dialogs with no title, whose subclasses supply a
 * layout id and three setup hooks. onCreateView inflates the layout, stores the view and context,
 * configures the window and makes the dialog non-cancelable. onActivityCreated then runs
 * readArguments, bindViews, initData and setListeners in that order, so each hook can use the
 * inflated view and the stored arguments. An optional window animation style is written to saved
 * state and applied in onCreateDialog, but a dialog re-created from saved state is dismissed at
 * once. Action and dismiss callbacks go to optional listeners, and the back key only dismisses
 * when a subclass enables it.
 */
package com.lantavo.intlapp.dpviews.dialogs.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lantavo.intlapp.utils.TaggedLogger;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Built from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String logTag = this.getClass().getSimpleName();
    protected Context context;
    protected View view;
    /**
     * 0 means no custom animation; onCreateDialog and onSaveInstanceState both skip the value when
     * it is 0.
     */
    private int animationStyle = 0;
    /**
     * Not written to saved state, only logged.
     */
    private OnActionListener actionListener;
    protected Bundle arguments;
    private DialogInterface.OnDismissListener dismissListener;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogAction {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before bindViews, because subclasses such as CloseDialogFragment read their
        // config from the stored arguments while binding views.
        readArguments();

        bindViews();

        initData();

        setListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TaggedLogger.logVerbose(logTag, "onCreate savedInstanceState=" + savedInstanceState + ", mAnimationStyle=" + animationStyle + ", mOnActionListener=" + actionListener);
        // a restored dialog is closed right away
        if (savedInstanceState != null) {
            TaggedLogger.logVerbose(logTag, "savedInstanceState!=NULL");
            // Read before dismiss, with 0 as the default because onSaveInstanceState writes
            // nothing when the style is 0.
            animationStyle = savedInstanceState.getInt("animation_style", 0);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The style must be set before the dialog is created to take effect; setting it later
        // changes only what gets saved.
        if (animationStyle != 0) {

            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.windowAnimations = animationStyle;
                window.setAttributes(lp);
            }

        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The content view of the dialog window is passed only so the root layout params resolve;
        // with attachToRoot false, DialogFragment installs the returned view itself.
        view = inflater.inflate(getLayoutId(), (ViewGroup) getDialog().getWindow().findViewById(android.R.id.content), false);
        context = getContext();

        configureWindow(getDialog().getWindow());

        // Subclasses may override this later, since bindViews runs after onCreateView;
        // CloseDialogFragment.applyConfig does so from its config.
        setCancelable(false);

        return view;
    }

    /**
     * 初始化参数
     */
    protected void readArguments() {
        this.arguments = this.getArguments();
    }

    /**
     * 绑定view
     */
    protected abstract void bindViews();

    /**
     * A colour of 0 is fully transparent ARGB, so only the layout's own background shows.
     * Subclasses can override this to size the window differently.
     */
    protected void configureWindow(Window window) {
        // make background transparent
        window.setBackgroundDrawable(new ColorDrawable(0));

        // set width and height
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns this so calls can be chained before show.
     */
    public BaseDialogFragment setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public BaseDialogFragment setOnActionListener(OnActionListener listener) {
        actionListener = listener;
        return this;
    }

    public OnActionListener getOnActionListener() {
        return actionListener;
    }

    public DialogInterface.OnDismissListener getDismissListener() {
        return dismissListener;
    }

    protected abstract void initData();

    protected abstract int getLayoutId();

    protected abstract void setListeners();

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The optional listener runs after the framework's own dismiss handling.
        super.onDismiss(dialog);
        if (getDismissListener() != null)
            getDismissListener().onDismiss(dialog);
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        /* 设置对话框无标题 */
        setStyle(STYLE_NO_TITLE, 0);
        return super.onGetLayoutInflater(savedInstanceState);
    }

    protected boolean isDismissOnBack() {
        return false;
    }

    /**
     * With the default isDismissOnBack returning false, this does nothing.
     */
    protected void handleBack() {
        if (isDismissOnBack()) {
            dismiss();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back key is always reported as consumed, whether or not handleBack dismisses and for
        // every key action, so back never falls through to the dialog's default handling. Other
        // keys return false and are handled normally.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (animationStyle != 0) {
            // The key must match the one read in onCreate.
            outState.putInt("animation_style", animationStyle);
        }
        TaggedLogger.logVerbose(logTag, "onSaveInstanceState mAnimationStyle=" + animationStyle + ", mOnActionListener=" + actionListener);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Any exception from showing is printed and swallowed, so the caller gets no signal
            // that the dialog did not appear.
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知点击操作
     */
    protected void notifyAction(@DialogAction int action) {
        // With no listener set, the action is dropped.
        if (getOnActionListener() != null)
            getOnActionListener().onAction(this, action);
    }

    public interface OnActionListener extends Serializable {
        void onAction(DialogFragment dialog, @DialogAction int action);
    }

    public interface OnViewCreateListener extends Serializable {
        void onViewCreated(View view);
    }

    /**
     * The cast is unchecked: a wrong target type fails with ClassCastException at the caller's
     * assignment. It needs view, which is only set after onCreateView.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(@IdRes int id) {
        return (T) (view.findViewById(id));
    }
}
