/*
 * Holds a static helper that joins two strings with a single space into a spannable: the first
 * part gets its own color and a strikethrough, the second part gets another color. The protected
 * constructor passes a null context to LinearLayout.
 */
package com.lantavo.en.ksa.ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class StrikeTextLayout extends LinearLayout {
	public static SpannableStringBuilder buildStrikeSpan(@NonNull String str1, @NonNull String str2,
	                                                     @ColorInt int str1Color, @ColorInt int str2Color) {
		// Example: "100" and "80" give "100 80" with "100" struck through. The color span on str2
		// begins after the space and covers all of "80".
		SpannableStringBuilder builder = new SpannableStringBuilder(str1 + " " + str2);
		// End indices are exclusive, so this span covers exactly str1; the separating space gets
		// neither color span.
		builder.setSpan(new ForegroundColorSpan(str1Color), 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(str2Color), str1.length() + 1, str1.length() + 1 + str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
		builder.setSpan(new StrikethroughSpan(), 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	protected StrikeTextLayout() {
		super(null);
	}
}
