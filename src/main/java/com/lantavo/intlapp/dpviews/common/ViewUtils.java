/*
 * Static view helpers that keep no state: dp conversion, RecyclerView and SwipeRefreshLayout
 * settings, reading and styling TextView text, RTL detection from the locale, showing or hiding
 * views by id, and detaching a view from its parent.
 */
package com.lantavo.intlapp.dpviews.common;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.text.TextUtilsCompat;

import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.StringUtils;

public class ViewUtils {

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel before the int cast truncates; for example, 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void disableChangeAnimations(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Only a SimpleItemAnimator has this switch, so any other animator is left unchanged.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    public static String getTrimmedText(TextView textView) {
        return textView.getText().toString().trim();
    }

    public static String getFormattedText(TextView textView) {
        // The text is trimmed first and then has its line breaks removed by StringUtils.
        return StringUtils.removeLineBreaks(getTrimmedText(textView));
    }

    public static boolean isRtl(Context context) {
        // Direction comes from the configuration locale, not from any view's resolved layout
        // direction.
        return TextUtilsCompat.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL;
    }

    public static void enableMarquee(TextView textView) {
        // Marquee scrolling needs single-line, selected text; a repeat limit of -1 makes it repeat
        // indefinitely.
        textView.setSingleLine(true);
        textView.setSelected(true);
        textView.setFocusable(true);
        textView.setMarqueeRepeatLimit(-1);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public static void applyColorScheme(SwipeRefreshLayout layout, int... colors) {
        layout.setColorSchemeColors(colors);
    }

    public static void setRefreshingSafely(SwipeRefreshLayout layout, boolean refreshing) {
        // Posting defers setRefreshing to the layout's message queue, so the change runs on the UI
        // thread after work already queued there.
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.setRefreshing(refreshing);
            }
        });
    }

    public static void setSizedHint(TextView tv, String hints, int size) {
        SpannableString spannableString = new SpannableString(hints);
        // The true flag makes size a dp value, and the span covers the whole hint, so only the
        // hint's size changes, not the typed text's.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
        spannableString.setSpan(sizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setHint(spannableString);
    }

    public static void setActivityViewsVisibility(Activity activity, boolean visible, int... viewIds) {
        // A null or empty id array does nothing; otherwise every id must resolve to a view in the
        // activity, and each becomes VISIBLE or GONE.
        if (!CollectionUtils.isEmpty(viewIds)) {
            for (int id : viewIds) {
                activity.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static void setGroupViewsVisibility(ViewGroup view, boolean visible, int... viewIds) {
        if (!CollectionUtils.isEmpty(viewIds)) {
            for (int id : viewIds) {
                view.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static void removeFromParent(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            // endViewTransition clears any transition the parent is keeping the view in, before
            // the view is removed.
            parent.endViewTransition(view);
            parent.removeView(view);
        }
    }

}
