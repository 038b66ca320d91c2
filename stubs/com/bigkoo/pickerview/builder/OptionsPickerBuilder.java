package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview): builds an {@link OptionsPickerView}.
 * The select listener is the library's confirm callback; with a custom layout the caller's own
 * confirm view takes its place, so the stand-in keeps it unused.
 */
public class OptionsPickerBuilder {

    private final Context context;
    private int layoutRes;
    private CustomListener customListener;
    private OnOptionsSelectChangeListener changeListener;
    private int option1;
    private int option2;
    private boolean outSideCancelable = true;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
    }

    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        this.layoutRes = res;
        this.customListener = listener;
        return this;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1) {
        this.option1 = option1;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    /** Not applied to the platform wheels. */
    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    /** Not applied to the platform wheels. */
    public OptionsPickerBuilder setItemVisibleCount(int count) {
        return this;
    }

    /** Not applied to the platform wheels. */
    public OptionsPickerBuilder setContentTextSize(int size) {
        return this;
    }

    /** Not applied to the platform wheels. */
    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        // Only two columns reach the view; the library also has a third.
        return new OptionsPickerView<>(context, layoutRes, customListener, outSideCancelable, changeListener, option1, option2);
    }
}
