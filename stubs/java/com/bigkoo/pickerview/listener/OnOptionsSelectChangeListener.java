// Stand-in for Android-PickerView (not served): told each option an options picker's wheel settles on.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
