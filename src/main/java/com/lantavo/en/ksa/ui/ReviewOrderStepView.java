/*
 * Inflates a fixed progress-bar layout and fills its three labels once, at construction. Two
 * setters recolor the same six views (both labels, both connector lines and both icons) for the
 * current step. Because each setter overwrites all six, the bar shows whichever setter was called
 * last. infoText keeps its translated text and is not restyled by either setter.
 */
package com.lantavo.en.ksa.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;

/**
 * Two-step progress bar, review then payment, whose labels come from MyApplication.translate lookups.
 */
public class ReviewOrderStepView extends LinearLayout {
	private TextView reviewText;
	private TextView paymentText;
	private TextView infoText;
	private View line1;
	private View line2;
	private ImageView paymentIcon;
	private ImageView reviewIcon;
	
	public ReviewOrderStepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	private void initViews(Context context) {
		// Inflated with a null parent, so the root's XML layout params are not applied; addView
		// gives it this LinearLayout's default params instead.
		View view = LayoutInflater.from(context).inflate(R.layout.view_review_order_progress_bar, null);
		reviewText = view.findViewById(R.id.tv_review);
		paymentText = view.findViewById(R.id.tv_payment);
		infoText = view.findViewById(R.id.tv_info);
		
		// Translations are looked up once here and are not looked up again later.
		infoText.setText(MyApplication.translate("Limousine_ReviewOrder_INFO"));
		reviewText.setText(MyApplication.translate("Limousine_ReviewOrder_REVIEW"));
		paymentText.setText(MyApplication.translate("Limousine_ReviewOrder_PAYMENT"));
		
		line1 = view.findViewById(R.id.v_line1);
		line2 = view.findViewById(R.id.v_line2);
		paymentIcon = view.findViewById(R.id.img_payment);
		reviewIcon =  (ImageView) view.findViewById(R.id.img_review);
		addView(view);
	}
	
	/**
	 * Colors resolve against the passed context. Review is the active blue step, while payment and
	 * the second line are grey.
	 */
	public void setStep1(Context context) {
		reviewText.setTextColor(ContextCompat.getColor(context, R.color.review_blue));
		paymentText.setTextColor(ContextCompat.getColor(context, R.color.review_gray));
		line1.setBackgroundColor(ContextCompat.getColor(context, R.color.review_blue));
		line2.setBackgroundColor(ContextCompat.getColor(context, R.color.line_review_gray));
		reviewIcon.setImageResource(R.drawable.icon_step_blue);
		paymentIcon.setImageResource(R.drawable.icon_step_grey);
	}
	
	/**
	 * Review switches to black with the completed icon, and payment becomes the active blue step
	 * with a blue second line.
	 */
	public void setStep2(Context context) {
		reviewText.setTextColor(ContextCompat.getColor(context, R.color.review_black));
		paymentText.setTextColor(ContextCompat.getColor(context, R.color.review_blue));
		line1.setBackgroundColor(ContextCompat.getColor(context, R.color.review_black));
		line2.setBackgroundColor(ContextCompat.getColor(context, R.color.review_blue));
		reviewIcon.setImageResource(R.drawable.icon_completed);
		paymentIcon.setImageResource(R.drawable.icon_step_blue);
	}
}
