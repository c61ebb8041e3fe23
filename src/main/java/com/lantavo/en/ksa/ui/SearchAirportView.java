/*
 * Compound view that inflates a city label and an airport label into itself and fills them from an
 * AirportEntity. The airport line is the name, followed by " - " and the IATA code only when
 * AirportSearchActivity.isSpecialType returns false and the code is non-empty.
 */
package com.lantavo.en.ksa.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.AirportSearchActivity;
import com.lantavo.en.ksa.net.entity.AirportEntity;

public class SearchAirportView extends RelativeLayout {
	
	private TextView airportView;
	private TextView cityView;

	public SearchAirportView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchAirportView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}
	
	private void initViews(Context context) {
		// attachToRoot true adds the layout's views directly into this RelativeLayout, so
		// findViewById on this view finds them.
		LayoutInflater.from(context).inflate(R.layout.view_search_airport, this, true);
		cityView = findViewById(R.id.tv_city);
		airportView = findViewById(R.id.tv_airport);
	}
	
	public void bindAirport(AirportEntity data) {
		cityView.setText(data.getCityName());
		// getName must not return null, because the StringBuilder(String) constructor throws on
		// null.
		StringBuilder sb = new StringBuilder(data.getName());
		// For example, name "Central" with code "CEN" shows "Central - CEN".
		if (!AirportSearchActivity.isSpecialType(data) && !TextUtils.isEmpty(data.getIataCode())) {
			sb.append(" - " + data.getIataCode());
		}
		airportView.setText(sb);
	}
	
	/**
	 * Looked up on each call rather than cached like the two labels.
	 */
	public ImageView getAirportImg(){
		return (ImageView) findViewById(R.id.img_edit);
	}
	
	public TextView getAirportView() {
		return airportView;
	}

}
