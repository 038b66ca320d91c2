/*
 * Builds its dialog and wheel row only on the first show() and reuses them on later calls, so
 * buildWheels runs once and wheelRow stays null until then. An empty column gets a single blank
 * entry, and the selection is clamped into range.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview): a bottom dialog that shows the
 * caller's layout (its own confirm and cancel views, wired by the CustomListener) above a row of
 * wheels, one android.widget.NumberPicker per column. Text size, line spacing, visible item count
 * and centre labels are not applied to the platform wheels.
 */
public abstract class BasePickerView {

    protected final Context context;
    private final int layoutRes;
    private final CustomListener customListener;
    private final boolean outSideCancelable;
    private Dialog dialog;
    protected LinearLayout wheelRow;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, boolean outSideCancelable) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        this.outSideCancelable = outSideCancelable;
    }

    /**
     * Fills {@link #wheelRow} with the current columns.
     */
    protected abstract void buildWheels();

    protected NumberPicker addWheel(String[] values, int selected, NumberPicker.OnValueChangeListener listener) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setValues(wheel, values, selected);
        wheel.setOnValueChangedListener(listener);
        wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    protected static void setValues(NumberPicker wheel, String[] values, int selected) {
        if (values.length == 0) {
            values = new String[]{""};
        }
        // Clearing first lets a shorter array fit, since NumberPicker rejects displayed values
        // shorter than its current range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
    }

    public void show() {
        if (dialog == null) {
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            if (layoutRes != 0) {
                View custom = LayoutInflater.from(context).inflate(layoutRes, content, false);
                content.addView(custom);
                if (customListener != null) {
                    customListener.customLayout(custom);
                }
            }
            wheelRow = new LinearLayout(context);
            wheelRow.setOrientation(LinearLayout.HORIZONTAL);
            wheelRow.setBackgroundColor(0xFFFFFFFF);
            content.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            buildWheels();
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(content);
            dialog.setCanceledOnTouchOutside(outSideCancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
