// Stand-in for Android-PickerView (not served): a date and time picker with one wheel per shown field.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /** Years offered on either side of the start date's year. */
    private static final int YEAR_SPAN = 10;

    private final OnTimeSelectListener listener;
    private final Calendar selected;
    private final int startYear;
    private final WheelView[] wheels = new WheelView[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date) {
        super(context);
        this.listener = listener;
        selected = (Calendar) date.clone();
        startYear = selected.get(Calendar.YEAR);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < type.length && type[i]) {
                final int wheelIndex = i;
                wheels[i] = new WheelView(context);
                wheels[i].setCyclic(i > 0);
                wheels[i].setOnItemSelectedListener(index -> onWheelSelected(wheelIndex, index));
                addWheel(wheels[i]);
            }
        }
        refreshWheels();
    }

    private int lowest(int i) {
        return i == 0 ? startYear - YEAR_SPAN : i <= 2 ? 1 : 0;
    }

    private int highest(int i) {
        switch (FIELDS[i]) {
            case Calendar.YEAR: return startYear + YEAR_SPAN;
            case Calendar.MONTH: return 12;
            case Calendar.DAY_OF_MONTH: return selected.getActualMaximum(Calendar.DAY_OF_MONTH);
            case Calendar.HOUR_OF_DAY: return 23;
            default: return 59;
        }
    }

    /** Months show 1 to 12. */
    private int shownValue(int i) {
        return selected.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
    }

    private void onWheelSelected(int i, int index) {
        int value = lowest(i) + index - (FIELDS[i] == Calendar.MONTH ? 1 : 0);
        int day = selected.get(Calendar.DAY_OF_MONTH);
        // a shorter month keeps the day inside it instead of rolling into the next month
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(FIELDS[i], value);
        selected.set(Calendar.DAY_OF_MONTH, Math.min(FIELDS[i] == Calendar.DAY_OF_MONTH ? selected.get(Calendar.DAY_OF_MONTH) : day,
                selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        refreshWheels();
    }

    private void refreshWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                wheels[i].setAdapter(new NumericWheelAdapter(lowest(i), highest(i)));
                wheels[i].setCurrentItem(shownValue(i) - lowest(i));
            }
        }
    }

    @Override
    protected void onConfirm(View confirmButton) {
        if (listener != null) {
            listener.onTimeSelect(selected.getTime(), confirmButton);
        }
    }
}
