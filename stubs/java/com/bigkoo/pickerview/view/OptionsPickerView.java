// Stand-in for Android-PickerView (not served): a one-wheel options picker over a list, shown as text.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wheel;
    private final OnOptionsSelectListener selectListener;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener, OnOptionsSelectChangeListener changeListener) {
        super(context);
        this.selectListener = selectListener;
        wheel = new WheelView(context);
        wheel.setCyclic(false);
        if (changeListener != null) {
            wheel.setOnItemSelectedListener(index -> changeListener.onOptionsSelectChanged(index, 0, 0));
        }
        addWheel(wheel);
    }

    public void setPicker(List<T> options) {
        wheel.setAdapter(new ArrayWheelAdapter<>(options));
    }

    public void setSelectOptions(int option1) {
        wheel.setCurrentItem(option1);
    }

    @Override
    protected void onConfirm(View confirmButton) {
        if (selectListener != null) {
            selectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, confirmButton);
        }
    }
}
