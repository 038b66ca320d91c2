/*
 * Builds its own children in code: a row of four framed boxes laid over an invisible number field
 * that receives the keystrokes. Tapping the row focuses the field and asks for the soft keyboard.
 * Every text change copies the field's characters into the boxes, one per box. Once the field
 * holds four digits, the keyboard closes if an activity was set, and the listener gets the code.
 */
package com.ixvavel.sixninexiu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Four boxes for a four-digit code. The digits go into a hidden field; when all four are typed
 * the listener gets the code (and the keyboard closes, if an activity was given for that).
 */
public class VerificationCodeView extends FrameLayout {
    private static final int LENGTH = 4;
    private final TextView[] boxes = new TextView[LENGTH];
    private final EditText input;
    private OnCompleteListener listener;
    private Activity keyboardActivity;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.BLACK);
            GradientDrawable frame = new GradientDrawable();
            // Stroke and corner are converted from dp; the stroke width is cut to whole pixels,
            // e.g. density 2.75 gives 2.
            frame.setStroke((int) density, Color.GRAY);
            frame.setCornerRadius(4 * density);
            box.setBackground(frame);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density));
            lp.setMargins((int) (6 * density), 0, (int) (6 * density), 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        // The field is added first so the row is drawn over it; its text colour, background and
        // cursor are hidden so only the boxes show the digits.
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter holds the field to four characters at most, so completion happens at
        // exactly four.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setCursorVisible(false);
        input.setBackground(null);
        input.setTextColor(Color.TRANSPARENT);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The row covers the field and takes the taps, so the keyboard is opened from here rather
        // than by the field.
        row.setOnClickListener(v -> showKeyboard());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    // Example: with 12 typed, the boxes read 1, 2, empty, empty.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // Deleting a digit and typing it again reaches four again and calls the listener
                // once more.
                if (s.length() == LENGTH) {
                    hideKeyboard();
                    if (listener != null) {
                        listener.onCompleteInput(s.toString());
                    }
                }
            }
        });
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /** The activity whose keyboard is closed once the code is complete. */
    public void setKeyboardDownActivity(Activity activity) {
        keyboardActivity = activity;
    }

    public void clearInput() {
        // This goes through afterTextChanged, which empties every box; a length of 0 sends no
        // callback.
        input.setText("");
    }

    public void showKeyboard() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideKeyboard() {
        // Without an activity, the keyboard stays open after completion.
        if (keyboardActivity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) keyboardActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The field's window token identifies the window whose keyboard is closed.
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    public interface OnCompleteListener {
        void onCompleteInput(String code);
    }
}
