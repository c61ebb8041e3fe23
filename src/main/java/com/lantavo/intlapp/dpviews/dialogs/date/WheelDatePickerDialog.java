/*
 * Shows a dialog where the user picks a year and a month on two wheels, never earlier than the
 * current year and month of the Calendar taken when the dialog object was created. Callers chain
 * setters after newInstance. bindViews then finds and styles the wheels, and it must run before
 * initWheels or any wheel listener, since it assigns yearWheel and monthWheel. initWheels clamps
 * the preset year and month into range and fills both wheels, and picking a year rebuilds the
 * month wheel through updateMonthRange. The OK button takes the year from the year wheel and the
 * month from the selectedMonth field kept by the month listener.
 */
package com.lantavo.intlapp.dpviews.dialogs.date;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lantavo.intlapp.utils.LogUtils;
import app.font.FontManager;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.lantavo.intlapp.dpviews.ColorIds;
import com.lantavo.intlapp.dpviews.R;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelDatePickerDialog extends BaseDialogFragment implements View.OnClickListener {
    private OnDateSelectedListener listener;
    private String cancelText;
    private String okText;
    private String dialogTitle;
    private String yearTitle;
    private String monthTitle;
    /**
     * Captured once, so "now" throughout the dialog is the moment this field was set, not the
     * moment of each check.
     */
    private Calendar calendar = Calendar.getInstance();
    private WheelView yearWheel;
    private WheelView monthWheel;

    private int maxYear = 2100;
    private int maxMonth = 12;

    private int minMonth = 1;

    /**
     * Both stay 0 until their setters run; initWheels then raises them, so 0 becomes the current
     * year and the first allowed month.
     */
    private int selectedYear;
    private int selectedMonth;

    public static WheelDatePickerDialog newInstance() {
        WheelDatePickerDialog wheelDatePickerDialog = new WheelDatePickerDialog();
        wheelDatePickerDialog.setAnimationStyle(R.style.DialogScaleAnim);
        return wheelDatePickerDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_date;
    }

    @Override
    protected void configureWindow(Window window) {
        // ColorDrawable(0) is fully transparent and -2 is WRAP_CONTENT, so the height follows the
        // content while the width is 82% of the screen.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout((int) (DensityUtils.getScreenWidth(context) * 0.82), -2);
    }

    @Override
    protected void initData() {

    }

    /**
     * Bounds value to [minValue, maxValue]; for example clamp(3, 5, 12) gives 5 and clamp(14, 5,
     * 12) gives 12.
     */
    private int clamp(int value, int minValue, int maxValue) {
        if (value < minValue) {
            return minValue;
        } else if (value > maxValue) {
            return maxValue;
        } else {
            return value;
        }
    }

    private void initWheels() {
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        //获取当前日期的年份和月份
        //1.初始化年
        selectedYear = clamp(selectedYear, nowYear, maxYear);
        setYearWheel(nowYear);

        //2.初始化月
        int minMonth = (nowYear != selectedYear ? this.minMonth : nowMonth);
        selectedMonth = clamp(selectedMonth, minMonth, maxMonth);

        // Cyclic scrolling is turned on only when the full twelve-month range is shown; bindViews
        // left both wheels non-cyclic.
        if (selectedYear != nowYear) {
            monthWheel.setCyclic(true);
        }
        setMonthWheel(minMonth);
    }

    /**
     * Builds a wheel over minValue..maxValue and selects selectedValue by its offset: min 5, max
     * 12 and selected 7 give index 2. A value outside the range leaves index 0. The items list
     * mirrors the adapter so the listener can map an index back to its value, and it is set on the
     * listener before the listener is attached.
     */
    private void setupWheel(final int minValue, final int maxValue, int selectedValue, WheelView wheelView, WheelSelectListener listener) {
        int selDefaultValueIndex = 0;
        List<Integer> items = new ArrayList<>();
        for (int i = minValue; i <= maxValue; i++) {
            items.add(i);
            if (selectedValue == i) {
                selDefaultValueIndex = i - minValue;
            }
        }
        //设置适配器

        wheelView.setAdapter(new NumericWheelAdapter(minValue, maxValue));
        wheelView.setCurrentItem(selDefaultValueIndex);
        listener.setItems(items);
        wheelView.setOnItemSelectedListener(listener);
    }

    private void setMonthWheel(int minMonth) {

        // The listener writes selectedMonth, and that field is where the OK button reads the month
        // from.
        setupWheel(minMonth, maxMonth, selectedMonth, monthWheel, new WheelSelectListener() {

            @Override
            public void onItemSelected(int index) {
                super.onItemSelected(index);
                WheelDatePickerDialog.this.selectedMonth = getItems().get(index);
            }
        });
    }

    private void setYearWheel(int minYear) {
        setupWheel(minYear, maxYear, selectedYear, yearWheel, new WheelSelectListener() {
            @Override
            public void onItemSelected(int index) {
                super.onItemSelected(index);
                // The year before this selection is kept so updateMonthRange can tell whether the
                // wheel moved into or out of the current year.
                int originSelectedYear = selectedYear;
                selectedYear = getItems().get(index);
                updateMonthRange(originSelectedYear, selectedYear);
            }
        });
    }

    /**
     * Rebuilds the month wheel only when a change crosses the current year; moving between two
     * other years leaves it as it is.
     */
    private void updateMonthRange(int originSelectedYear, int selectedYear) {
        //获取当前日期的年份
        int nowYear = calendar.get(Calendar.YEAR);
        if (selectedYear == nowYear) {
            int nowMonth = calendar.get(Calendar.MONTH) + 1;
            // Months before the current one are no longer offered, so the selection restarts at
            // the current month.
            selectedMonth = nowMonth;

            LogUtils.logDebug("选中本年,更新最小时间为当前年月");

            //选中为当前年，则不需要滚动
            monthWheel.setCyclic(false);
            setMonthWheel(nowMonth);

        } else if (originSelectedYear == nowYear) {

            // Leaving the current year restores all twelve months, and selectedMonth keeps its
            // value, so a month of 5 shows at index 4.
            monthWheel.setCyclic(true);

            LogUtils.logDebug("选中非本年,更新月份");
            // Passes the field value 1, since this method has no local minMonth.
            setMonthWheel(minMonth);
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void bindViews() {
        Button cancelBtn = findView(R.id.dialog_cancelbtn);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelBtn.setText(cancelText);
        }
        cancelBtn.setOnClickListener(this);
        Button okBtn = findView(R.id.dialog_okbtn);
        if (!TextUtils.isEmpty(okText)) {
            okBtn.setText(okText);
        }
        okBtn.setOnClickListener(this);
        ((TextView) findView(R.id.tv_dialog_title)).setText(dialogTitle);
        ((TextView) findView(R.id.tv_month_title)).setText(monthTitle);
        ((TextView) findView(R.id.tv_year_title)).setText(yearTitle);

        yearWheel = findView(R.id.year);
        monthWheel = findView(R.id.month);

        yearWheel.setTypeface(FontManager.getMontserratBold());

        yearWheel.setCyclic(false);
        yearWheel.setDividerWidth(0);
        yearWheel.setDividerColor(Color.TRANSPARENT);
        yearWheel.setTextSize(16);
        yearWheel.setTextColorCenter(ContextCompat.getColor(context, ColorIds.color_0099ff));
        yearWheel.setTextColorOut(ContextCompat.getColor(context, ColorIds.color_0099ff));

        monthWheel.setTypeface(FontManager.getMontserratBold());

        monthWheel.setCyclic(false);
        monthWheel.setDividerWidth(0);
        monthWheel.setDividerColor(Color.TRANSPARENT);
        monthWheel.setTextSize(16);

        monthWheel.setTextColorCenter(ContextCompat.getColor(context, ColorIds.color_0099ff));
        monthWheel.setTextColorOut(ContextCompat.getColor(context, ColorIds.color_0099ff));
        // Runs last because it needs both wheels found and styled above.
        initWheels();
    }

    public OnDateSelectedListener getListener() {
        return listener;
    }

    public WheelDatePickerDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public WheelDatePickerDialog setSelectedMonth(int selectedMonth) {
        this.selectedMonth = selectedMonth;
        return this;
    }

    public WheelDatePickerDialog setSelectedYear(int selectedYear) {
        this.selectedYear = selectedYear;
        return this;
    }

    public WheelDatePickerDialog setMonthTitle(String monthTitle) {
        this.monthTitle = monthTitle;
        return this;
    }

    public WheelDatePickerDialog setOkText(String okText) {
        this.okText = okText;
        return this;
    }

    public WheelDatePickerDialog setListener(OnDateSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public WheelDatePickerDialog setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
        return this;
    }


    public WheelDatePickerDialog setMaxYear(int maxYear) {
        // Any value at or below 2100 becomes 2100, so setMaxYear(2050) leaves the bound at 2100
        // while setMaxYear(2200) raises it to 2200.
        if (maxYear <= 2100) {
            maxYear = 2100;
        }
        this.maxYear = maxYear;
        return this;
    }


    public WheelDatePickerDialog setYearTitle(String yearTitle) {
        this.yearTitle = yearTitle;
        return this;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_cancelbtn) {
            dismiss();
        } else if (v.getId() == R.id.dialog_okbtn) {
            // OK closes the dialog first; the listener, if one is set, is then called with the
            // chosen date.
            dismiss();
            if (getListener() != null) {
                // The year comes from the wheel's current position rather than from the
                // selectedYear field.
                selectedYear = (Integer) yearWheel.getAdapter().getItem(yearWheel.getCurrentItem());
                int nowDate = calendar.get(Calendar.YEAR);
                // In the current year a month before nowMonth is raised to it, so selectedMonth 3
                // with nowMonth 5 reports 5.
                if (nowDate == selectedYear) {
                    int nowMonth = calendar.get(Calendar.MONTH) + 1;
                    if (selectedMonth < nowMonth) {
                        //选中月份小于当前月份，取当前月份
                        selectedMonth = nowMonth;
                    }
                }
                getListener().onDateSelected(selectedYear, selectedMonth);
            }
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month);
    }

    /**
     * Keeps the values shown by a wheel so a selected index can be turned back into a number;
     * setItems must run before the first selection, or getItems returns null.
     */
    public static class WheelSelectListener implements OnItemSelectedListener {
        private List<Integer> items;

        @Override
        public void onItemSelected(int index) {
            LogUtils.logDebug("current \uff1a" + getItems().get(index));
        }

        public List<Integer> getItems() {
            return items;
        }

        public void setItems(List<Integer> items) {
            this.items = items;
        }
    }
}
