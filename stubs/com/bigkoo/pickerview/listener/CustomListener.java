package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview): see OptionsPickerView and TimePickerView.
 */
public interface CustomListener {
    void customLayout(View v);
}
