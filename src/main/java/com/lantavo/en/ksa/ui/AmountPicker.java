/*
 * A compound view made of a minus button, a plus button and a number label. It keeps an integer
 * amount between 1 and 99, starting at 1. Each button click goes through onClick to the matching
 * handler. That handler changes the amount when the bound allows, updates the label and tells the
 * amount-change listener. It then always tells the action listener about the click, whether or not
 * the amount changed.
 */
package com.lantavo.en.ksa.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantavo.en.ksa.R;

public class AmountPicker extends FrameLayout implements View.OnClickListener {

    /**
     * initViews never writes this to the label, so the label's text comes from the layout until
     * the first change.
     */
    private int amount = 1;
    private TextView amountText;
    private OnActionListener actionListener;
    private OnAmountChangeListener amountChangeListener;

    public interface OnAmountChangeListener {
        void onAmountChanged(int newAmount);
    }

    public interface OnActionListener {
        void onMinus(View v);

        void onPlus(View v);
    }

    public AmountPicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmountPicker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.view_amount_picker, this, true);
        Button minusBtn = root.findViewById(R.id.btn_minus);
        minusBtn.setOnClickListener(this);
        Button plusBtn = root.findViewById(R.id.btn_plus);
        plusBtn.setOnClickListener(this);
        amountText = root.findViewById(R.id.tv_num);
    }

    /**
     * Lowers the amount only when it is in 2..99, so 5 becomes 4 and the listener gets 4. At 1
     * nothing changes and no amount event fires, but onMinus still runs.
     */
    private void onMinusClicked(View v) {
        if (amount <= 1 || amount > 99) {
            // do nothing
        } else {
            amount--;
            amountText.setText(String.valueOf(amount));
            notifyAmountChanged();
        }
        if (null != actionListener) {
            actionListener.onMinus(v);
        }
    }

    private void notifyAmountChanged() {
        if (amountChangeListener != null) {
            amountChangeListener.onAmountChanged(amount);
        }
    }

    /**
     * Raises the amount only while it is below 99, so 98 becomes 99. A further click leaves 99 in
     * place without an amount event, and onPlus runs either way.
     */
    private void onPlusClicked(View v) {
        if (amount < 99) {
            amount++;
            amountText.setText(String.valueOf(amount));
            notifyAmountChanged();
        }
        if (null != actionListener) {
            actionListener.onPlus(v);
        }
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_minus:
                onMinusClicked(v);
                break;
            case R.id.btn_plus:
                onPlusClicked(v);
                break;
            default:
                break;
        }
    }

    public void setOnActionListener(OnActionListener l) {
        this.actionListener = l;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.amountChangeListener = listener;
    }
}
