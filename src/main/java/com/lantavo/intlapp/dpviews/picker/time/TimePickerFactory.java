/*
 * Builds a pickerview TimePickerView for choosing a date; the chosen date goes to the listener.
 */
package com.lantavo.intlapp.dpviews.picker.time;

import android.content.Context;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

/**
 * Date pickers: year, month and day, starting on today.
 */
public final class TimePickerFactory {

    public static TimePickerView createTimePicker(Context context, OnTimeSelectListener listener) {
        // The six flags stand for year, month, day, hours, minutes and seconds, so only the date
        // wheels are shown.
        return new TimePickerBuilder(context, listener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
    }
}
