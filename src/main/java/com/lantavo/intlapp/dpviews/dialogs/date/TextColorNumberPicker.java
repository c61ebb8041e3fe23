/*
 * Restyles a NumberPicker's EditText children as they are added, and uses reflection to replace a
 * picker's selection divider drawable and height. Each addView override lets the superclass attach
 * the child first, then passes it to setNumberPickerTextColor. Input fields added through any of
 * the three paths therefore get the same size, color and typeface. setNumberPickerDividerColor
 * works on whatever picker it is given, not only this one, and logs reflection or resource errors
 * instead of throwing them.
 */
package com.lantavo.intlapp.dpviews.dialogs.date;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import app.font.FontManager;

import com.lantavo.intlapp.dpviews.ColorIds;
import com.lantavo.intlapp.utils.TaggedLogger;

import java.lang.reflect.Field;

public class TextColorNumberPicker extends NumberPicker {

    public TextColorNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only EditText children are changed; any other child type passes through untouched.
     */
    public void setNumberPickerTextColor(View child) {
        if (child instanceof EditText) {
            ((EditText) child).setTextSize(16);
            ((EditText) child).setTextColor(Color.parseColor("#0099ff"));
            ((EditText) child).setTypeface(FontManager.getMontserratBold());
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        setNumberPickerTextColor(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        setNumberPickerTextColor(child);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        setNumberPickerTextColor(child);
    }

    public void setNumberPickerDividerColor(NumberPicker picker) {
        // getDeclaredFields returns only the fields declared on NumberPicker itself, and both
        // loops below scan this one array.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        // The labeled block lets the break leave the loop at the first field with a matching name,
        // whether or not setting it succeeded.
        errorTag:
        {
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        // The color resource is resolved through this view's resources, even when
                        // a different picker is passed in.
                        pf.set(picker, new ColorDrawable(getResources().getColor(ColorIds.transparent)));
                    } catch (IllegalArgumentException e) {
                        TaggedLogger.logForObject(this, e.getMessage());
                    } catch (Resources.NotFoundException e) {
                        TaggedLogger.logForObject(this, e.getMessage());
                    } catch (IllegalAccessException e) {
                        TaggedLogger.logForObject(this, e.getMessage());
                    }
                    break errorTag;
                }
            }
        }

        // Repeats the search above for the divider height field; here any exception from setting
        // it is logged.
        errorTag:
        {
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDividerHeight")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, 3);
                    } catch (Exception e) {
                        TaggedLogger.logForObject(this, e.getMessage());
                    }
                    break errorTag;
                }
            }
        }
    }
}
