// Stand-in for Android-PickerView (not served): told when a picker closes, whether confirmed or not.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
