/*
 * Input row inflated into this LinearLayout, made of a message label, an EditText, an icon and an
 * underline. setVerificationText shows a non-empty message with a red underline, or hides it and
 * restores the grey underline. setIsVerification stores the verified flag, and when it is true
 * also clears the message. The icon becomes visible only while verified and showIcon is true, and
 * showIcon starts as false.
 */
package com.lantavo.en.ksa.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.en.ksa.R;

public class VerificationTextView extends LinearLayout {
	private TextView titleView;
	private View dividerView;
	private EditText inputView;
	private ImageView iconView;

	private boolean verified = false;
	private boolean showIcon = false;

	/**
	 * Kept so the setters can look up underline colors.
	 */
	private Context context;

	public VerificationTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.layout_verification_text, this);
		titleView = findViewById(R.id.tv_verification_text);
		inputView = findViewById(R.id.et_verification_text);
		iconView = findViewById(R.id.iv_verification);
		dividerView = findViewById(R.id.v_verification);
	}

	public boolean isVerified() {
		return verified;
	}

	public EditText getEtVerification() {
		return inputView;
	}

	public String getText() {
		// Trimmed, so input made only of whitespace reads as an empty string.
		return inputView.getText().toString().trim();
	}

	public void setFilters(int maxLength) {
		// Replaces every filter already set on the input, including any from XML, with a single
		// length cap.
		inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
	}

	public void setInputType(int inputType) {
		inputView.setInputType(inputType);
		inputView.invalidate();
	}

	public void setIsVerification(boolean isVerification) {
		this.verified = isVerification;
		// The verified branch hides and clears the message and resets the underline, just as
		// setVerificationText does for empty text. The unverified branch only hides the icon and
		// leaves any message as it is.
		if (isVerification) {
			iconView.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
			titleView.setVisibility(View.GONE);
			titleView.setText("");
			dividerView.setBackgroundColor(context.getResources().getColor(R.color.line_gray));
		} else {
			iconView.setVisibility(View.INVISIBLE);
		}
	}

	public void setVerificationText(String text) {
		// Null and empty text both count as no message.
		if (TextUtils.isEmpty(text)) {
			titleView.setVisibility(View.GONE);
			titleView.setText("");
			dividerView.setBackgroundColor(context.getResources().getColor(R.color.line_gray));
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(text);
			dividerView.setBackgroundColor(context.getResources().getColor(R.color.bg_red));
		}
	}
}
