/*
 * Inflates the card layout into itself and keeps references to its seven text views. Every setter
 * writes a string to one view, so formatting such as the HH:mm time is left to the caller. Only
 * the flight number view is exposed, so a caller can style it or attach a click to it directly.
 */
package com.lantavo.en.ksa.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.en.ksa.R;

/**
 * Card of one flight: its number, then the departure and arrival columns, each with a label, the
 * airport and the HH:mm time.
 */
public class FlightCardView extends LinearLayout {

    private TextView flightNo;
    private TextView departLabel;
    private TextView departure;
    private TextView departTime;
    private TextView arriveLabel;
    private TextView destination;
    private TextView arriveTime;

    public FlightCardView(Context context) {
        this(context, null);
    }

    public FlightCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlightCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // attachToRoot true puts the layout inside this view, so the lookups below must follow
        // this call.
        LayoutInflater.from(context).inflate(R.layout.view_flight_card, this, true);
        flightNo = findViewById(R.id.tv_flight_no);
        departLabel = findViewById(R.id.tv_depart_label);
        // Field names and layout ids differ: departure is tv_from, departTime is tv_start_time,
        // destination is tv_to and arriveTime is tv_end_time, which matters when the layout is
        // edited.
        departure = findViewById(R.id.tv_from);
        departTime = findViewById(R.id.tv_start_time);
        arriveLabel = findViewById(R.id.tv_arrive_label);
        destination = findViewById(R.id.tv_to);
        arriveTime = findViewById(R.id.tv_end_time);
    }

    /**
     * Returns the live view, so changes made through it show on the card and can be overwritten by
     * setFlightNo.
     */
    public TextView getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String text) {
        flightNo.setText(text);
    }

    public void setFlightDeparture(String text) {
        departure.setText(text);
    }

    public void setFlightDestination(String text) {
        destination.setText(text);
    }

    /**
     * The text is shown as given; a caller passing "08:05" sees exactly that, and a full date-time
     * string would not be trimmed here.
     */
    public void setFlightDepartTime(String text) {
        departTime.setText(text);
    }

    public void setFlightArriveTime(String text) {
        arriveTime.setText(text);
    }

    /**
     * setFlightDepart and setFlightArrive set the column labels, not the airports; the airports go
     * through setFlightDeparture and setFlightDestination.
     */
    public void setFlightDepart(String label) {
        departLabel.setText(label);
    }

    public void setFlightArrive(String label) {
        arriveLabel.setText(label);
    }
}
