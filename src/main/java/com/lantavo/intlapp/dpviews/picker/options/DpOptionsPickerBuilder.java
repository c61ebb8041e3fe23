/*
 * Builds a pickerview OptionsPickerView with the select listener as given. The change listener is
 * adapted to report only the first column's index. updateOptions can later move the wheel to a
 * row.
 */
package com.lantavo.intlapp.dpviews.picker.options;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

/**
 * A one-column options picker over a list; each item shows its toString. The change listener hears
 * the row the wheel stops on, and the select listener the row confirmed.
 */
public final class DpOptionsPickerBuilder {

    public static <T> OptionsPickerView<T> build(Context context, OnOptionsSelectListener selectListener,
                                                 OptionsChangeListener changeListener, List<T> options) {
        OptionsPickerView<T> picker = new OptionsPickerBuilder(context, selectListener)
                .setOptionsSelectChangeListener((options1, options2, options3) -> {
                    if (changeListener != null) {
                        // No view is available here, so the view argument is always null. A null
                        // changeListener is checked on each change, not when the picker is built.
                        changeListener.onOptionsChanged(null, options1);
                    }
                })
                .build();
        // One list gives one column. Indexes passed to both listeners point into this same list.
        picker.setPicker(options);
        return picker;
    }

    /**
     * Makes the row the wheel stopped on the selected one.
     */
    public static void updateOptions(OptionsPickerView<?> picker, int position) {
        // A null picker is ignored.
        if (picker != null) {
            picker.setSelectOptions(position);
        }
    }

    public interface OptionsChangeListener {
        void onOptionsChanged(View view, int position);
    }
}
