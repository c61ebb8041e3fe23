/*
 * A Builder collects the context, the layout id, texts keyed by view id and the window settings,
 * and create() turns them into a new CommonPopupWindow. The constructor is private, so builder()
 * is the only way to get one. create() reads the Builder's current fields on each call, so one
 * Builder can make several popups, each with its own inflated view. setContext and setView must be
 * called before create().
 */
package com.lantavo.en.ksa.ui.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * PopupWindow made by a Builder: each create() inflates the layout afresh, sets the texts given
 * with setText in it and applies the window settings.
 */
public class CommonPopupWindow extends PopupWindow {

    private CommonPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Context context;
        private boolean focusable;
        private boolean outsideTouchable;
        /**
         * Touchable by default, unlike focusable and outsideTouchable, which stay false unless
         * they are set.
         */
        private boolean touchable = true;
        @LayoutRes
        private int layoutId;
        private Drawable background;
        /**
         * -1 means no style was set, and create() then leaves the window's own animation in place.
         */
        private int animationStyle = -1;
        /**
         * -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so by default the window takes its size from
         * its content.
         */
        private int width = -2;
        private int height = -2;
        /**
         * Keyed by view id. Setting the same id twice keeps the last text.
         */
        private final SparseArray<CharSequence> texts = new SparseArray<>();

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public Builder setView(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Texts are only stored here and are applied to a freshly inflated view in create().
         */
        public Builder setText(@IdRes int viewId, CharSequence text) {
            texts.put(viewId, text);
            return this;
        }

        public CommonPopupWindow create() {
            // No parent is given, so the root's own layout_width and layout_height are dropped,
            // and the window size comes from width and height.
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            // Each stored id must name a TextView in this layout. An id that is not found gives a
            // NullPointerException, and a view of another type gives a ClassCastException.
            for (int i = 0; i < texts.size(); i++) {
                ((TextView) view.findViewById(texts.keyAt(i))).setText(texts.valueAt(i));
            }
            CommonPopupWindow popup = new CommonPopupWindow(view, width, height);
            popup.setFocusable(focusable);
            popup.setOutsideTouchable(outsideTouchable);
            popup.setTouchable(touchable);
            popup.setBackgroundDrawable(background);
            // A style is applied only when setAnimationStyle supplied one.
            if (animationStyle != -1) {
                popup.setAnimationStyle(animationStyle);
            }
            return popup;
        }
    }
}
