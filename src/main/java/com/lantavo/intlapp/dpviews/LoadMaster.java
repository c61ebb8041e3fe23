/*
 * Stacks three full-size overlay panels over a host's content (no-internet, empty-data and
 * loading) and switches which one shows. initViews builds them in that order and hides all three,
 * so the loading panel, added last, draws on top. Each show method makes one panel VISIBLE and
 * hides the others, either at once or through hideView's fade-out. Retry clicks from the
 * no-internet panel arrive through onClickCallback and go on to the OnRetryListener, if one is
 * set.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public class LoadMaster extends FrameLayout implements NoInternetView.ClickCallback {

    protected ViewGroup loadingView;

    protected NoDataFoundView emptyView;

    protected NoInternetView noInternetView;

    /**
     * Receives retry clicks forwarded from onClickCallback; while it is null those clicks are
     * dropped.
     */
    private OnRetryListener retryListener;

    public LoadMaster(@NonNull Context context) {
        this(context, null);
    }

    public LoadMaster(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMaster(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public interface OnRetryListener {
        void onRetry(View view);
    }

    /**
     * Fades out only a view that is currently VISIBLE; a view already GONE is left alone, and an
     * INVISIBLE one stays INVISIBLE rather than becoming GONE.
     */
    protected void hideView(View view) {
        if (isViewVisible(view)) {
            view.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out));
            view.setVisibility(View.GONE);
        }
    }

    protected void initViews() {
        noInternetView = new NoInternetView(getContext());
        noInternetView.setClickCallback(this);
        addView(noInternetView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        emptyView = new NoDataFoundView(getContext());
        addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


        // Inflated with this as parent but attachToRoot false, so the XML layout params resolve
        // against a FrameLayout; addView below then replaces them with MATCH_PARENT.
        loadingView = (ViewGroup) LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.view_loading, this, false);
        loadingView.setBackgroundColor(ContextCompat.getColor(getContext(), ColorIds.color_3c3c3c));
        // When the registry holds a customizer, it gets the loading root, its progress view and
        // its tip view before the panel is attached.
        if (LoadingCustomizerRegistry.getInstance().getDialogCustomizer() != null) {
            LoadingDialog.LoadingViewCustomizer customizer = LoadingCustomizerRegistry.getInstance().getDialogCustomizer();
            customizer.customize(loadingView, loadingView.findViewById(R.id.progress_loading), loadingView.findViewById(R.id.tipTextView));
        }
        addView(loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // All panels start hidden, leaving the host content visible until a show method is called.
        noInternetView.setVisibility(View.GONE);
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(View.GONE);
    }

    protected boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public void showEmpty() {
        showEmpty(true);
    }

    public void showEmpty(boolean animate) {
        if (animate) {
            hideView(noInternetView);
            hideView(loadingView);
        } else {
            noInternetView.setVisibility(GONE);
            loadingView.setVisibility(GONE);
        }
        // The empty panel is shown after the others are hidden; with animate true, a panel that
        // was already not VISIBLE gets no fade.
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showNoInternet() {
        showNoInternet(true);
    }

    public void showNoInternet(boolean animate) {
        noInternetView.setVisibility(View.VISIBLE);
        if (animate) {
            hideView(loadingView);
            hideView(emptyView);
        } else {
            loadingView.setVisibility(GONE);
            emptyView.setVisibility(GONE);
        }
    }

    public NoDataFoundView getEmptyView() {
        return emptyView;
    }

    public ViewGroup getLoadingView() {
        return loadingView;
    }

    public NoInternetView getNoInternetView() {
        return noInternetView;
    }

    public OnRetryListener getOnRetryListener() {
        return retryListener;
    }

    /**
     * There is no animated variant here; all three visibilities switch immediately.
     */
    public void showLoading() {
        noInternetView.setVisibility(GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(GONE);
    }

    public void hideAll() {
        hideAll(true);
    }

    public void hideAll(boolean animate) {
        if (animate) {
            hideView(noInternetView);
            hideView(loadingView);
            hideView(emptyView);
        } else {
            noInternetView.setVisibility(GONE);
            loadingView.setVisibility(GONE);
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * Invoked by the no-internet panel's try button; it does nothing while no retry listener is
     * set.
     */
    @Override
    public void onClickCallback(View view) {
        if (retryListener != null) {
            retryListener.onRetry(view);
        }
    }

    public void setEmptyImage(int imageRes) {
        emptyView.setNoDataImg(imageRes);
    }

    public void setEmptyText(String text) {
        emptyView.setTipsContent(text);
    }

    public void setOnRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * True maps to VISIBLE and false to GONE, so a hidden button takes no space in the layout.
     */
    public void setRetryVisible(boolean visible) {
        noInternetView.setTryButtonVisibility(visible ? VISIBLE : GONE);
    }
}
