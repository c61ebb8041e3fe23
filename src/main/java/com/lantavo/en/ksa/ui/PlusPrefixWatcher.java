/*
 * Keeps a leading "+" on a prefix field while still switching backgrounds through
 * BackgroundTextWatcher. It never edits the Editable itself: it reports the wanted text to
 * PrefixListener, then moves the cursor to that text's length. beforeTextChanged flags edits that
 * start from an empty field so the first input gets "+" added. ignoreChange stops that flag from
 * being set while an empty prefix is being reported.
 */
package com.lantavo.en.ksa.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public class PlusPrefixWatcher extends BackgroundTextWatcher {

	public interface PrefixListener {
		void onPrefixChanged(String prefix);
	}

	private boolean justCleared;
	private PrefixListener prefixListener;
	private boolean ignoreChange;

	public PlusPrefixWatcher(View view, int filledBackground, int emptyBackground,
	                         PrefixListener prefixListener) {
		super(view, filledBackground, emptyBackground);
		this.prefixListener = prefixListener;
	}

	private void moveCursorTo(int pos) {
		if (view instanceof EditText) {
			((EditText) view).setSelection(pos);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
		super.afterTextChanged(editable);

		if (!TextUtils.isEmpty(editable)) {
			if (justCleared) {
				justCleared = false;
				// Typing "9" into an empty field reports "+9"; pasting "+9" reports it unchanged.
				String content = editable.toString().startsWith("+") ? editable.toString() : "+" + editable.toString();
				if (prefixListener != null) {
					prefixListener.onPrefixChanged(content);
					moveCursorTo(content.length());
				}
			} else if (editable.toString().trim().length() == 1 && "+".equals(editable.toString())) {
				ignoreChange = true;
				if (prefixListener != null) {
					prefixListener.onPrefixChanged("");
				}
				ignoreChange = false;
			} else if (!editable.toString().contains("+")){
				String content = "+" + editable.toString();
				if (prefixListener != null) {
					prefixListener.onPrefixChanged(content);
					moveCursorTo(content.length());
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		super.beforeTextChanged(charSequence, i, i1, i2);

		// Empty old text means this edit starts from a cleared field.
		if (charSequence.length() == 0) {
			if (!ignoreChange) {
				justCleared = true;
			}
		}
	}
}
