/*
 * Shows at most two linked columns on Android NumberPickers, whereas the library's
 * OptionsPickerView draws its own wheel views and can link a third column.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview): one or two linked option columns (the
 * second column lists the entries of the first column's selection). Each wheel change reports the
 * selected indexes to the OnOptionsSelectChangeListener.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectChangeListener changeListener;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private int option1;
    private int option2;
    private NumberPicker wheel2;

    public OptionsPickerView(Context context, int layoutRes, CustomListener customListener, boolean outSideCancelable,
                             OnOptionsSelectChangeListener changeListener, int option1, int option2) {
        super(context, layoutRes, customListener, outSideCancelable);
        this.changeListener = changeListener;
        this.option1 = option1;
        this.option2 = option2;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    @Override
    protected void buildWheels() {
        addWheel(texts(options1Items), option1, new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                option1 = newVal;
                if (wheel2 != null) {
                    option2 = 0;
                    setValues(wheel2, texts(secondColumn()), 0);
                }
                report();
            }
        });
        if (options2Items != null) {
            wheel2 = addWheel(texts(secondColumn()), option2, new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    option2 = newVal;
                    report();
                }
            });
        }
    }

    private List<T> secondColumn() {
        return option1 < options2Items.size() ? options2Items.get(option1) : null;
    }

    private void report() {
        if (changeListener != null) {
            // The third index is always 0 in this stub because it builds no third column; the
            // library reports the third wheel's selection there.
            changeListener.onOptionsSelectChanged(option1, option2, 0);
        }
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }
}
