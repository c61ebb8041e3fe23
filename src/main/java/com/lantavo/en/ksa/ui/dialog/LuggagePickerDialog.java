/*
 * Lets the user pick a whole number from minValue to maxValue on a cyclic wheel anchored at the
 * bottom of the screen. Chained setters fix the range, start value and callback before showing.
 * bindViews clamps the start into the range, builds one string item per number and tracks the
 * wheel's selection in selectedValue. Confirm passes that value to the callback and dismisses,
 * while cancel only dismisses.
 */
package com.lantavo.en.ksa.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.contrarywind.view.WheelView;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class LuggagePickerDialog extends BaseDialogFragment implements View.OnClickListener {

    public interface NumberSelectListener {
        void onNumberSelected(int number);
    }

    /**
     * The range is inclusive, with defaults 0 to 99; setMinValue ignores negative values, while
     * setMaxValue accepts any value.
     */
    private int minValue = 0;
    private int maxValue = 99;

    /**
     * Holds the start value until bindViews clamps it, then the latest wheel selection. If the
     * wheel never moves, confirm delivers the clamped start.
     */
    private int selectedValue = 0;

    private NumberSelectListener callback;

    private void confirmSelection() {
        if (getCallback() != null) {
            getCallback().onNumberSelected(selectedValue);
        }
        dismiss();
    }

    /**
     * Items are the decimal strings built in bindViews, so parsing the item at the wheel's index
     * gives the number back.
     */
    private void parseSelection(List<String> items, int index) {
        selectedValue = Integer.parseInt(items.get(index));
    }

    public static LuggagePickerDialog newInstance() {
        return new LuggagePickerDialog();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        LuggageButtonClickHook.hookSetOnClickListener(LuggagePickerDialog.this.findView(R.id.tv_cancel), this);
        LuggageButtonClickHook.hookSetOnClickListener(LuggagePickerDialog.this.findView(R.id.tv_confirm), this);
    }

    @Override
    protected void bindViews() {
        TextView titleView = this.findView(R.id.tv_title);
        titleView.setText(LanguageUtils.getString("luggage"));

        // Clamping keeps the start inside the range, so a matching item exists for position to
        // point at.
        selectedValue = UiFormatUtils.clampInt(selectedValue, minValue, maxValue);

        WheelView wheelView = this.findView(R.id.wheel_view);
        wheelView.setDividerWidth(0);
        wheelView.setDividerColor(ContextCompat.getColor(context, R.color.line_gray));
        wheelView.setCyclic(true);
        wheelView.setTextColorOut(ContextCompat.getColor(context, R.color.color_a87b8191));
        wheelView.setTextColorCenter(ContextCompat.getColor(context, R.color.color_7b8191));
        wheelView.setTextSize(18);
        wheelView.setTypeface(app.font.FontManager.getMontserratBold());

        List<String> items = new ArrayList<>();
        int position = 0;
        // position is the offset from minValue: with min 1, max 5 and a selected 3, the items are
        // "1" to "5" and position is 2.
        for (int i = minValue; i <= maxValue; i++) {
            items.add("" + i);
            if (selectedValue == i) position = i - minValue;
        }
        wheelView.setAdapter(new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<String>(items) {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public Object getItem(int index) {
                return items.get(index);
            }
        });

        wheelView.setCurrentItem(position);

        // Each wheel change updates selectedValue right away; confirmSelection reads it later.
        wheelView.setOnItemSelectedListener(index -> parseSelection(items, index));
    }

    public NumberSelectListener getCallback() {
        return callback;
    }

    public LuggagePickerDialog setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;

        return this;
    }

    public LuggagePickerDialog setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public LuggagePickerDialog setMinValue(int minValue) {
        if (minValue >= 0) {
            this.minValue = minValue;
        }
        return this;
    }

    public LuggagePickerDialog setCallback(NumberSelectListener callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            confirmSelection();
        }
    }

    @Override
    protected void configureWindow(Window window) {
        // Keeps the base window setup, then moves the dialog to the bottom edge.
        super.configureWindow(window);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_luggage;
    }
}
