/*
 * Swaps a view's background between two drawable resources, checking after every edit whether the
 * watched text is empty. Only afterTextChanged does any work, so subclasses can add behavior to
 * the other two callbacks.
 */
package com.lantavo.en.ksa.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.DrawableRes;

public class BackgroundTextWatcher implements TextWatcher {

	/**
	 * Protected so subclasses can reach the watched view, for example to move an EditText cursor.
	 */
	protected View view;
	@DrawableRes
	private int filledBackgroundRes;
	@DrawableRes
	private int emptyBackgroundRes;

	public BackgroundTextWatcher(View view, @DrawableRes int filledBackground, @DrawableRes int emptyBackground) {
		this.view = view;
		this.filledBackgroundRes = filledBackground;
		this.emptyBackgroundRes = emptyBackground;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// TextUtils.isEmpty treats null and zero-length text alike, so clearing the field selects
		// emptyBackgroundRes.
		view.setBackgroundResource(TextUtils.isEmpty(editable) ? emptyBackgroundRes : filledBackgroundRes);
	}
}
