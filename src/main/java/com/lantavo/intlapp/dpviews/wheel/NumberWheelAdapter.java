package com.lantavo.intlapp.dpviews.wheel;

import com.lantavo.intlapp.dpviews.AppContextHolder;
import com.lantavo.intlapp.utils.CollectionUtils;

public class NumberWheelAdapter implements com.contrarywind.adapter.WheelAdapter {

    /**
     * Filled once per instance when the adapter is built; when it is non-empty, items come from
     * this array instead of plain numbers.
     */
    private String[] values = AppContextHolder.getProvider().getMonthNames();

    private int minValue;
    private int maxValue;

    /**
     * Requires min <= max, so the wheel always holds at least one item.
     */
    public NumberWheelAdapter(int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("maxValue must greater than minValue!");
        }
        this.minValue = min;
        this.maxValue = max;
    }

    /*
     * 获取轮子内容个数
     */
    @Override
    public int getItemsCount() {
        // Inclusive range: min 1, max 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < getItemsCount()) {
            // Without values the item is the number itself; with values the array is read
            // one-based from minValue, so min 1, position 0 reads values[0]; an index outside
            // the array yields the number itself.
            int index = minValue + position - 1;
            return CollectionUtils.isEmpty(values) || index < 0 || index >= values.length
                    ? minValue + position : values[index];
        }
        // Out-of-range positions yield the integer 0, never null.
        return 0;
    }
}
