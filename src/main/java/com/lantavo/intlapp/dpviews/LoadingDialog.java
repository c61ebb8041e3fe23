/*
 * Loading dialog showing a spinner layout with optional tip text. Attaching to a window makes it
 * non-cancelable, and a delayed message on its own handler re-enables cancel after
 * cancelableDelay; an optional auto-dismiss message goes through the same handler. Dismissing or
 * detaching clears every pending message, so none fires against a dialog that is gone. show is
 * skipped when the context is reported dead, and is re-posted when called off the main thread.
 */
package com.lantavo.intlapp.dpviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantavo.intlapp.dpviews.common.ProgressDialogHelper;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.TaggedLogger;

import java.lang.ref.WeakReference;

public class LoadingDialog extends Dialog {

    private LoadingHandler handler;
    private long cancelableDelay = 3000;
    /**
     * When false, no message is sent, so the dialog stays non-cancelable for its whole time on
     * screen.
     */
    private boolean cancelable = true;
    private long autoDismissDelay;
    private boolean autoDismissEnabled;
    WeakReference<Context> contextRef;

    public LoadingDialog(@NonNull Context context) {
        this(context, "");
    }

    public LoadingDialog(@NonNull Context context, String msg) {
        this(context, msg, R.style.loading_dialog);
    }

    public LoadingDialog(@NonNull Context context, String msg, int themeResId) {
        super(context, themeResId);

        init(context, msg);
    }

    /**
     * Both must hold; with the default values (false and 0), no dismiss message is scheduled.
     */
    private boolean shouldAutoDismiss() {
        return autoDismissEnabled && autoDismissDelay > 0;
    }

    public static LoadingDialog create(Context context) {
        return LoadingDialog.getOrCreate(context, "");
    }

    /**
     * Synchronized on the class. Reuse or creation is left to ProgressDialogHelper, which gets a
     * factory that builds a LoadingDialog with the default loading theme.
     */
    public static synchronized LoadingDialog getOrCreate(final Context context, final String message) {
        return ProgressDialogHelper.createDialog(context, message, new ProgressDialogHelper.DialogFactory<LoadingDialog>() {
            @Override
            public LoadingDialog create(Context context, String message) {
                return new LoadingDialog(context, message);
            }
        });
    }

    private void removeMessage(boolean requirement, int what) {
        if (requirement) {
            handler.removeMessages(what);
        }
    }

    private void scheduleDismiss() {
        if (shouldAutoDismiss()) {
            Message msg = Message.obtain();
            msg.what = LoadingHandler.MSG_WHAT_DISMISS;
            sendDelayed(msg, autoDismissDelay);
        }
    }

    private void sendDelayed(Message msg, long delay) {
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * The handler exists before the view is built and binds to the constructing thread's looper,
     * so the dialog must be created on a thread with a Looper, normally the main thread.
     */
    protected void init(Context context, String msg) {
        handler = new LoadingHandler(this);
        contextRef = new WeakReference<>(context);
        setContentView(createView(msg, LayoutInflater.from(context)));
    }

    protected View createView(String msg, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.view_loading, null);
        TextView tipTextView = view.findViewById(R.id.tipTextView);
        if (!TextUtils.isEmpty(msg)) {
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(msg);
        }
        // 拦截点击事件
        AopClickProxy.setOnClickListenerProxy(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The customizer gets the root, the progress view and the tip view after the text has been
        // set, so it can restyle all three.
        if (LoadingCustomizerRegistry.getInstance().getLoadingCustomizer() != null) {
            LoadingCustomizerRegistry.getInstance().getLoadingCustomizer().customize(view, view.findViewById(R.id.progress_loading), tipTextView);
        }
        return view;
    }

    @Override
    public void dismiss() {
        try {
            // Pending messages are dropped first so a delayed dismiss or cancel-enable cannot run
            // afterward; an exception from super.dismiss is logged instead of thrown.
            handler.removeCallbacksAndMessages(null);
            super.dismiss();
        } catch (Exception e) {
            TaggedLogger.logForObject(this, e.getMessage());
        }
    }

    public void setCancelableFlag(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCancelableDelay(long cancelableDelay) {
        this.cancelableDelay = cancelableDelay;
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 设置成false
        setCancelable(false);

        // msg.obj carries true, and the handler passes it to setCancelable. With the default
        // delay, back press is refused for the first 3000 ms after the window attaches.
        if (cancelable) {
            Message msg = Message.obtain();
            msg.what = LoadingHandler.MSG_WHAT_CANCELABLE;
            msg.obj = cancelable;
            sendDelayed(msg, cancelableDelay);
        }

        scheduleDismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Each attach schedules new messages, so detach removes them; the final clear also drops
        // any show runnable still queued.
        removeMessage(cancelable, LoadingHandler.MSG_WHAT_CANCELABLE);
        removeMessage(shouldAutoDismiss(), LoadingHandler.MSG_WHAT_DISMISS);

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void show() {
        WeakReference<Context> contextRef = this.contextRef;
        // Showing a dialog for a finished activity can throw, so the call is skipped when the
        // context is gone or reported not alive.
        if (contextRef == null || !ActivityNavigator.isContextAlive(contextRef.get())) {
            return;
        }

        // Off the main thread the call is re-posted to the handler, and the retry repeats the
        // context check. It reaches the main thread only if the dialog was built there.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            super.show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.this.show();
                }
            });
        }
    }

    public interface LoadingViewCustomizer {
        void customize(View root, LoadingProgressBar loadingView, TextView tip);
    }

    /**
     * Keeps only a weak reference, so queued messages do not hold the dialog; the dialog's dismiss
     * and detach clear those messages.
     */
    public static class LoadingHandler extends Handler {

        static final int MSG_WHAT_CANCELABLE = 927;
        static final int MSG_WHAT_DISMISS = 930;

        private final WeakReference<LoadingDialog> dialogRef;

        LoadingHandler(LoadingDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_DISMISS:
                    dialogRef.get().dismiss();
                    break;
                case MSG_WHAT_CANCELABLE:
                    dialogRef.get().setCancelable((boolean) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
