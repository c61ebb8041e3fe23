/*
 * Carries the settings for close dialogs through fragment arguments. The Builder collects title,
 * content, button, colours, paddings, background, style and cancellability, and build wraps that
 * same builder without copying, so later builder calls still change the built config. The builder
 * is serialized along with the config. writeObject and readObject add the title and content as
 * plain strings, so styled spans are lost, and after a real serialization round trip the transient
 * movement method is null.
 */
package com.lantavo.intlapp.dpviews.dialogs.close;

import android.text.method.MovementMethod;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Size;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CloseDialogConfig implements Serializable {
    private Builder mBuilder;

    public CloseDialogConfig(Builder builder) {
        mBuilder = builder;
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    /**
     * Every non-transient field must stay Serializable or the config fails to serialize; title and
     * content are written as plain text, and the movement method is not kept.
     */
    public static class Builder implements Serializable {

        /**
         * 0 means unset; applyConfig then keeps the layout's colour. The button and content
         * colours work the same way.
         */
        @ColorInt
        private int mTitleTextColor;
        /**
         * Entries are left, top, right, bottom as passed to setPadding, so at least four are
         * needed; null leaves the layout's padding.
         */
        @Size(4)
        private int[] mRootPadding;
        private transient CharSequence mTitle;
        private transient CharSequence mContent;
        private String mButtonText;
        /**
         * applyConfig hides the title when the style is 1 and shows it for any other value, so
         * with this default a title set by title() stays hidden until style changes.
         */
        private int mStyle = 1;
        @ColorInt
        private int mButtonTextColor;
        @ColorInt
        private int mContentTextColor;
        /**
         * -1 is the unset marker; applyConfig applies the background only for other values.
         */
        @DrawableRes
        private int mDialogBackground = -1;
        /**
         * Defaults to false, and applyConfig passes it to setCancelable.
         */
        private boolean mCancellable;
        private transient MovementMethod mContentMovementMethod;
        /**
         * -1 keeps the layout's button background.
         */
        @DrawableRes
        private int mButtonRes = -1;
        @Size(4)
        private int[] mContentPadding;
        /**
         * Picks the bold or light typeface; applyConfig always sets one of them.
         */
        private boolean mButtonBold;

        public Builder background(@DrawableRes int mDialogBackground) {
            this.mDialogBackground = mDialogBackground;
            return this;
        }

        /**
         * The config keeps this builder by reference.
         */
        public CloseDialogConfig build() {
            return new CloseDialogConfig(this);
        }

        public Builder button(String buttonText) {
            mButtonText = buttonText;
            return this;
        }

        public Builder buttonBold(boolean buttonBold) {
            mButtonBold = buttonBold;
            return this;
        }

        public Builder buttonRes(@DrawableRes int buttonRes) {
            mButtonRes = buttonRes;
            return this;
        }

        public Builder buttonTextColor(int buttonTextColor) {
            mButtonTextColor = buttonTextColor;
            return this;
        }

        public Builder cancellable(boolean cancellable) {
            mCancellable = cancellable;
            return this;
        }

        public Builder content(CharSequence content) {
            mContent = content;
            return this;
        }

        public Builder contentMovementMethod(MovementMethod contentMovementMethod) {
            mContentMovementMethod = contentMovementMethod;
            return this;
        }

        /**
         * The array is stored without copying and needs left, top, right and bottom entries.
         */
        public Builder contentPadding(@Size(4) int[] contentPadding) {
            mContentPadding = contentPadding;
            return this;
        }

        public Builder contentTextColor(int contentTextColor) {
            mContentTextColor = contentTextColor;
            return this;
        }

        public int getButtonRes() {
            return mButtonRes;
        }

        public String getButtonText() {
            return mButtonText;
        }

        public int getButtonTextColor() {
            return mButtonTextColor;
        }

        public CharSequence getContent() {
            return mContent;
        }

        public MovementMethod getContentMovementMethod() {
            return mContentMovementMethod;
        }

        /**
         * @return null for no define
         */
        public int[] getContentPadding() {
            return mContentPadding;
        }

        public int getContentTextColor() {
            return mContentTextColor;
        }

        public int getDialogBackground() {
            return mDialogBackground;
        }

        /**
         * @return null for no define
         */
        public int[] getRootPadding() {
            return mRootPadding;
        }

        public int getStyle() {
            return mStyle;
        }

        public CharSequence getTitle() {
            return mTitle;
        }

        public int getTitleTextColor() {
            return mTitleTextColor;
        }

        public boolean isButtonBold() {
            return mButtonBold;
        }

        public boolean isCancellable() {
            return mCancellable;
        }

        public Builder rootPadding(@Size(4) int[] rootPadding) {
            mRootPadding = rootPadding;
            return this;
        }

        public Builder style(int style) {
            mStyle = style;
            return this;
        }

        public Builder title(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder titleTextColor(int titleTextColor) {
            mTitleTextColor = titleTextColor;
            return this;
        }

        /**
         * The write order, title then content, must match readObject; null stays null.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            out.writeObject(mTitle == null ? null : mTitle.toString());
            out.writeObject(mContent == null ? null : mContent.toString());
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            // The value comes back as a String, or null if none was written.
            mTitle = (CharSequence) in.readObject();
            mContent = (CharSequence) in.readObject();
        }
    }
}
