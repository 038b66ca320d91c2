package com.bigkoo.pickerview.listener;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview): see OptionsPickerView and TimePickerView.
 */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
