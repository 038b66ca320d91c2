/*
 * Keeps the right compound drawable in step with the text. A text watcher shows the clear icon
 * while the length is above zero and removes it at zero. Touch handling treats an ACTION_UP in the
 * icon's strip as a clear. The left, top and bottom drawables are passed back unchanged.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A search box with a clear mark at its right end while it holds text; tapping the mark empties
 * it.
 */
public class ClearableEditText extends EditText {
    private Drawable clear;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setCompoundDrawables uses the drawable's existing bounds, so the icon is sized here to
        // 16 dp square once.
        clear = getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        if (clear != null) {
            int size = (int) (16 * getResources().getDisplayMetrics().density);
            clear.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClear();
            }
        });
        // Text set from XML is applied in the super constructor before the watcher exists, so this
        // first call shows or hides the icon for it.
        updateClear();
    }

    private void updateClear() {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], length() > 0 ? clear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
