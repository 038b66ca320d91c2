/*
 * Swaps a chat screen between the soft keyboard and an emotion panel of the same height without
 * making the content above jump. create builds an instance from an Activity; setEmotionView,
 * setContentLayout and bindEditText must follow before any toggle or touch, since the handlers use
 * those views. On each swap the content view is frozen at its pixel height with weight 0, the
 * window's soft-input mode is switched, and weight 1 returns 200 ms later. Keyboard height is
 * measured from the visible window frame and saved in SharedPreferences, so the panel can match it
 * when the keyboard is closed.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvavel.sixninexiu.R;

public class EmotionKeyboard {

    private static final String TAG = "EmotionKeyboard";
    /**
     * Key in the "EmotionKeyboard" preferences under which the last positive keyboard height in
     * pixels is stored.
     */
    private static final String SOFT_INPUT_HEIGHT_KEY = "soft_input_height";

    private InputMethodManager inputMethodManager;
    private SharedPreferences preferences;
    private Activity activity;

    private View emotionView;
    private EditText editText;
    private View contentLayout;

    private EmotionKeyboard() {
    }

    /**
     * 打开表情
     */
    private void showEmotionPanel() {
        // ADJUST_NOTHING stops the window from resizing while the keyboard hides, so the panel
        // takes the keyboard's place instead of the layout collapsing first.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        int emotionPopupHeight = computeSoftInputHeight();
        // A height of zero or less means the keyboard is closed; fall back to the last saved height,
        // or 787 px if none was ever saved.
        if (emotionPopupHeight <= 0) {
            // 若无可用高度,则采用 第一次获得有效高度值
            emotionPopupHeight = getSavedSoftInputHeight();
        }

        // The keyboard is hidden only after its height was measured; measuring afterwards would
        // give zero.
        hideKeyboard();

        // 设置表情布局的显示高度
        ViewGroup.LayoutParams params = emotionView.getLayoutParams();
        params.height = emotionPopupHeight;
        emotionView.setVisibility(View.VISIBLE);
    }

    /**
     * 打开软件盘并可以获得焦点
     */

    private void showKeyboard() {
        editText.requestFocus();

        // showSoftInput is posted so it runs after the focus request has been processed.
        editText.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(editText, 0);
            }
        });
    }

    /**
     * 还原默认顶部视图比例
     */

    private void restoreContentWeight() {
        // Runs 200 ms later so the keyboard or panel has settled before the content regains its
        // flexible weight.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) contentLayout.getLayoutParams()).weight = 1.0F;
            }
        }, 200L);
    }

    @TargetApi(17)
    private int getNavigationBarHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Usable height leaves out system bars such as a navigation bar while real height covers
        // the whole display; 2340 real and 2208 usable gives 132.
        int usableHeight = displayMetrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int realHeight = displayMetrics.heightPixels;

        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        }
        return 0;
    }

    /**
     * 获取键盘高度
     */

    private int computeSoftInputHeight() {

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Height hidden at the bottom of the window: a 2340 px root, a visible frame ending at
        // 1400 and a 132 px navigation bar give 2340 - 1400 - 132 = 808.
        int softInputHeight = activity.getWindow().getDecorView().getRootView().getHeight() - frame.bottom;

        // getRealMetrics needs API 17; this guard admits only API 20 and above, so older devices
        // keep any navigation bar in the value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) { // 减去虚拟导航栏高度
            softInputHeight -= getNavigationBarHeight();
        }
        if (softInputHeight < 0) {
            LogUtil.info(TAG + "--Warning: value of softInputHeight is below zero!");
        }
        // Only positive heights are saved, so a closed keyboard never overwrites the remembered
        // height; isKeyboardVisible therefore also refreshes the stored value.
        if (softInputHeight > 0) {
            preferences.edit().putInt(SOFT_INPUT_HEIGHT_KEY, softInputHeight).apply();
        }
        return softInputHeight;
    }

    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 判断是否显示键盘
     */
    private boolean isKeyboardVisible() {
        return computeSoftInputHeight() > 0;
    }

    /**
     * 锁定聊天列表内容高度
     */

    private void lockContentHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // Freezing the current pixel height and dropping the weight keeps the content still while
        // the keyboard and panel swap.
        params.height = contentLayout.getHeight();
        params.weight = 0.0F;
    }

    public EmotionKeyboard setEmotionView(View emotionView) {
        this.emotionView = emotionView;
        return this;
    }

    /**
     * 返回键处理：表情面板显示时将其隐藏
     */
    public boolean handleBackPress() {

        // Returns true when the back press was consumed by closing the panel; the keyboard is not
        // reopened.
        if (emotionView.isShown()) {
            hideEmotionPanel(false);
            return true;
        }
        return false;
    }

    private void hideEmotionPanel(boolean showKeyboard) {
        // STATE_VISIBLE with ADJUST_RESIZE lets the keyboard show and the window shrink again;
        // this mode is set even when the panel is already hidden.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (emotionView.isShown()) {
            emotionView.setVisibility(View.GONE);
            if (showKeyboard) {
                showKeyboard();
            }
        }

    }

    public static EmotionKeyboard create(Activity activity) {
        EmotionKeyboard emotionKeyboard = new EmotionKeyboard();
        emotionKeyboard.activity = activity;
        emotionKeyboard.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        emotionKeyboard.preferences = activity.getSharedPreferences("EmotionKeyboard", Context.MODE_PRIVATE);
        return emotionKeyboard;
    }

    public int getSavedSoftInputHeight() {
        return preferences.getInt(SOFT_INPUT_HEIGHT_KEY, 787);
    }

    public EmotionKeyboard setContentLayout(View view) {
        contentLayout = view;
        return this;
    }

    public EmotionKeyboard bindEditText(EditText editText) {
        EmotionKeyboard.this.editText = editText;

        EmotionKeyboard.this.editText.requestFocus();

        EmotionKeyboard.this.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only a finger lift while the panel is open switches to the keyboard; other
                // touches pass through unchanged.
                if (event.getAction() == MotionEvent.ACTION_UP && emotionView.isShown()) {
                    lockContentHeight();
                    hideEmotionPanel(true);

                    // This delay plus the one inside restoreContentWeight means the weight returns
                    // about 400 ms after the touch.
                    EmotionKeyboard.this.editText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restoreContentWeight();
                        }
                    }, 200L);
                }

                // Returning false lets the EditText still handle the touch itself, for example
                // placing the cursor.
                return false;
            }
        });
        return this;
    }

    public EmotionKeyboard bindEmotionToggle(final ImageView emotion) {
        emotion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (emotionView.isShown()) {// 处于表情页面,then need to show keyboard
                    lockContentHeight();
                    hideEmotionPanel(true);
                    restoreContentWeight();
                    emotion.setImageResource(R.drawable.input_face_icon);

                } else {// 处于键盘显示,then need to show emotion page
                    // With the keyboard open the content is locked first, so hiding the keyboard
                    // for the panel does not resize it; with it closed the panel opens at the
                    // saved height without a lock.
                    if (isKeyboardVisible()) {
                        lockContentHeight();

                        showEmotionPanel();
                        restoreContentWeight();
                        // The keyboard icon is set only when leaving an open keyboard; both other
                        // branches set the face icon.
                        emotion.setImageResource(R.drawable.input_keyboard_icon);

                    }
                    //键盘不可见
                    else {
                        showEmotionPanel();
                        emotion.setImageResource(R.drawable.input_face_icon);
                    }
                }
            }
        });

        return this;
    }

    public EmotionKeyboard resetToDefaultMode() {
        // Keeps the keyboard hidden and the window resizable and closes any keyboard now showing;
        // the panel's visibility is left as it is.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideKeyboard();
        return this;
    }
}
