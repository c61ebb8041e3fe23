package com.lantavo.intlapp.dpviews.dialogs;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lantavo.intlapp.dpviews.R;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.utils.TaggedLogger;

import java.io.Serializable;

/**
 * A configurable dialog fragment on BaseDialogFragment that inflates dialog_common unless layoutId
 * is set. bindViews looks up the title, content, both buttons and the root layout, and passes them
 * first to the onViewsCreated hook for subclasses, then to an optional listener. Button clicks are
 * reported through notifyAction with fixed codes. layoutId and cancelable go into the saved-state
 * bundle, and a restored instance without a layoutId dismisses itself.
 */
public class DialogCommon extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The listener is not written to saved state here, so a recreated instance starts with it null
     * unless it is set again.
     */
    private OnViewCreateListener viewCreateListener;

    private boolean cancelable = true;
    private Button btnNegative;
    private Button btnPositive;
    /**
     * -1 marks that no custom layout is set; getLayoutId then falls back to dialog_common.
     */
    private int layoutId = -1;

    public static DialogCommon newInstance() {
        DialogCommon d = new DialogCommon();
        d.setAnimationStyle(android.R.style.Animation_Dialog);
        return d;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        // The null checks allow a layout that lacks one or both buttons.
        if (null != btnNegative) btnNegative.setOnClickListener(this);
        if (null != btnPositive) btnPositive.setOnClickListener(this);
    }

    @Override
    protected void bindViews() {
        // Applying cancelable at binding time makes a value set with withCancelable before show
        // take effect.
        setCancelable(cancelable);

        btnPositive = findView(R.id.btn_positive);
        btnNegative = findView(R.id.btn_negative);
        TextView tvTitle = findView(R.id.tv_title);
        TextView tvContent = findView(R.id.tv_content);
        ConstraintLayout clMain = findView(R.id.cl_main);

        // getDialog() can be null, so the window is passed on as nullable.
        final Window window = getDialog() != null ? getDialog().getWindow() : null;
        // The subclass hook runs before the external listener, so the listener can override what
        // the subclass set up.
        onViewsCreated(window, view, tvTitle, tvContent, btnNegative, btnPositive, clMain);

        if (null != getViewCreateListener()) {
            getViewCreateListener().onViewCreated(window, view, tvTitle, tvContent, btnNegative, btnPositive, clMain);
        }
    }

    protected void onViewsCreated(
            @Nullable Window window,
            @NonNull View view,
            @Nullable TextView tvTitle,
            @Nullable TextView tvContent,
            @Nullable Button btnNegative,
            @Nullable Button btnPositive,
            @Nullable ConstraintLayout clMain
    ) {

    }

    @Override
    public void onClick(View v) {
        // 407: positive button, 406: negative button
        if (v.getId() == R.id.btn_positive) {
            notifyAction(407);

        } else if (v.getId() == R.id.btn_negative) {
            notifyAction(406);

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaggedLogger.logInfo(logTag, "onCreate savedInstanceState=" + savedInstanceState + "mOnViewCreateListener=" + viewCreateListener);
        // On restore, a missing layout_id reads as -1; a default-layout dialog that is recreated
        // therefore reaches the dismiss branch below.
        if (savedInstanceState != null) {
            this.layoutId = savedInstanceState.getInt("layout_id", -1);
            this.cancelable = savedInstanceState.getBoolean("cancel_flag", true);

            if (layoutId == -1) {
                this.withCancelable(true);
                dismiss();
            }
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // layout_id is written only for a custom layout, so its absence in the bundle stands for
        // the default layout.
        if (layoutId != -1) {
            outState.putInt("layout_id", layoutId);
        }
        outState.putBoolean("cancel_flag", cancelable);
    }

    @Override
    protected void configureWindow(Window window) {
        // context is the field provided by the base fragment.
        DialogHelper.applyWindowStyle(context, window);
    }

    @Override
    protected int getLayoutId() {
        return layoutId == -1 ? R.layout.dialog_common : layoutId;
    }


    public interface OnViewCreateListener extends Serializable {
        void onViewCreated(
                @Nullable Window window,
                @NonNull View view,
                @Nullable TextView tvTitle,
                @Nullable TextView tvContent,
                @Nullable Button btnNegative,
                @Nullable Button btnPositive,
                @Nullable ConstraintLayout clMain
        );
    }

    public DialogCommon withCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }


    public DialogCommon withViewCreateListener(OnViewCreateListener viewCreateListener) {
        this.viewCreateListener = viewCreateListener;
        return this;
    }

    public OnViewCreateListener getViewCreateListener() {
        return viewCreateListener;
    }
}
