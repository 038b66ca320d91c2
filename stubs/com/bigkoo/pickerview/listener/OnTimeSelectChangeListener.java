package com.bigkoo.pickerview.listener;

import java.util.Date;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview): see OptionsPickerView and TimePickerView.
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
