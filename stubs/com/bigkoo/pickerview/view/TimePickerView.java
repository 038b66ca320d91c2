/*
 * Builds only year, month and day NumberPicker wheels, whereas the library's time picker can also
 * show hour, minute and second wheels; the last three entries of type and labels are never read
 * here.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview): year, month and day wheels (as the
 * type array asks) kept inside the start and end dates; each change reports the new date to the
 * OnTimeSelectChangeListener.
 */
public class TimePickerView extends BasePickerView {

    private final OnTimeSelectChangeListener changeListener;
    private final Calendar date;
    private final Calendar start;
    private final Calendar end;
    private final boolean[] type;
    private final String[] labels;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;

    public TimePickerView(Context context, int layoutRes, CustomListener customListener, boolean outSideCancelable,
                          OnTimeSelectChangeListener changeListener, Calendar date, Calendar start, Calendar end,
                          boolean[] type, String[] labels) {
        super(context, layoutRes, customListener, outSideCancelable);
        this.changeListener = changeListener;
        this.date = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        this.start = start;
        this.end = end;
        this.type = type != null ? type : new boolean[]{true, true, true, false, false, false};
        this.labels = labels != null ? labels : new String[]{"", "", "", "", "", ""};
        clamp();
    }

    private void clamp() {
        if (start != null && date.before(start)) {
            date.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && date.after(end)) {
            date.setTimeInMillis(end.getTimeInMillis());
        }
    }

    @Override
    protected void buildWheels() {
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int year = yearWheel != null ? firstYear() + yearWheel.getValue() : date.get(Calendar.YEAR);
                int month = monthWheel != null ? monthWheel.getValue() : date.get(Calendar.MONTH);
                date.set(Calendar.DAY_OF_MONTH, 1);
                date.set(Calendar.YEAR, year);
                date.set(Calendar.MONTH, month);
                int day = dayWheel != null ? dayWheel.getValue() + 1 : 1;
                date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
                clamp();
                refresh();
                if (changeListener != null) {
                    changeListener.onTimeSelectChanged(date.getTime());
                }
            }
        };
        if (type[0]) {
            yearWheel = addWheel(range(firstYear(), lastYear(), labels[0]), date.get(Calendar.YEAR) - firstYear(), listener);
        }
        if (type[1]) {
            monthWheel = addWheel(range(1, 12, labels[1]), date.get(Calendar.MONTH), listener);
        }
        if (type[2]) {
            dayWheel = addWheel(range(1, date.getActualMaximum(Calendar.DAY_OF_MONTH), labels[2]),
                    date.get(Calendar.DAY_OF_MONTH) - 1, listener);
        }
    }

    private void refresh() {
        if (yearWheel != null) {
            yearWheel.setValue(date.get(Calendar.YEAR) - firstYear());
        }
        if (monthWheel != null) {
            monthWheel.setValue(date.get(Calendar.MONTH));
        }
        if (dayWheel != null) {
            setValues(dayWheel, range(1, date.getActualMaximum(Calendar.DAY_OF_MONTH), labels[2]),
                    date.get(Calendar.DAY_OF_MONTH) - 1);
        }
    }

    private int firstYear() {
        return start != null ? start.get(Calendar.YEAR) : 1900;
    }

    private int lastYear() {
        return end != null ? end.get(Calendar.YEAR) : 2100;
    }

    private static String[] range(int from, int to, String label) {
        String[] values = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < values.length; i++) {
            values[i] = (from + i) + label;
        }
        return values;
    }
}
