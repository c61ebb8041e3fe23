/*
 * A counter bar with minus and plus image buttons around a bold number label, holding an amount
 * from 1 up to a settable limit (99 by default). A click moves the amount one step, remembers the
 * old value in previousAmount and reports the new value to the listener. The click does not redraw
 * the label. The caller then either calls refreshAmountText to show the new value, or calls
 * revertAmount and then refreshAmountText to show the previous one again.
 */
package com.lantavo.en.ksa.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.font.FontManager;

import com.lantavo.en.ksa.R;

public class CountBar extends LinearLayout implements View.OnClickListener {

    private int amount = 1;
    private ImageButton minusButton;
    private ImageButton plusButton;
    private TextView amountText;
    /**
     * Holds only one step of history: after 3 → 2 → 1, revertAmount restores 2, and a second call
     * changes nothing.
     */
    private int previousAmount = 1;
    private int limitAmount = 99;
    private Context context;
    private OnCountChangeListener countChangeListener;

    public CountBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.layout_count_bar, this, true);
        plusButton = root.findViewById(R.id.imb_plus);
        minusButton = root.findViewById(R.id.imb_minus);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        amountText = root.findViewById(R.id.tv_amount);
        amountText.setTypeface(FontManager.getMontserratBold());
        amountText.setText(amount + "");
    }

    private void notifyCountChanged(int amount) {
        if (countChangeListener != null) {
            countChangeListener.onCountChanged(amount);
        }
    }

    public void refreshAmountText() {
        amountText.setText(amount + "");
    }

    /**
     * Neither touches the label nor notifies the listener; call refreshAmountText afterwards to
     * show the restored value.
     */
    public void revertAmount() {
        this.amount = this.previousAmount;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imb_minus:
                // At 1 the click returns early, so neither previousAmount nor the listener sees
                // it.
                if (amount == 1) {
                    return;
                } else {
                    previousAmount = amount;
                    amount--;
                }
                break;
            case R.id.imb_plus:
                // Uses exact equality: at the limit the listener gets onLimitReached instead of
                // onCountChanged, and the amount stays as it is.
                if (amount == limitAmount) {
                    // 超出限定数量
                    if (countChangeListener != null) {
                        countChangeListener.onLimitReached(limitAmount);
                    }
                    return;
                } else {
                    previousAmount = amount;
                    amount++;
                }
                break;
            default:
                return;
        }
        notifyCountChanged(amount);
    }

    public void setLimitAmount(int limitAmount) {
        this.limitAmount = limitAmount;
    }

    public void setOnCountChangeListener(OnCountChangeListener l) {
        this.countChangeListener = l;
    }

    public interface OnCountChangeListener {
        void onCountChanged(int amount);

        void onLimitReached(int limitAmount);
    }
}
