/*
 * Makes a frame layout slide vertically under the finger within a band, and reports a quick tap
 * through a callback. ACTION_DOWN records the touch point and time. ACTION_MOVE shifts the view by
 * the finger's vertical travel unless the raw position falls outside the band. ACTION_UP fires the
 * callback when the press was short. The lower edge of the band comes from setLayoutLimits, so
 * call it before the user drags.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

public class SlideLiveAnnualFrameLayout extends FrameLayout {

    /**
     * The time is measured from ACTION_DOWN to ACTION_UP. A press of 150 ms or longer counts as a
     * drag and fires no callback.
     */
    private final static int CLICK_TIMEOUT_MS = 150;   // single click max 150ms
    private Context context;
    private float downX;
    private float downY;
    private int screenWidth;
    private int screenHeight;
    private int limitY;
    private float offset;
    private long downTime;

    public SlideLiveAnnualFrameLayout(Context context) {
        super(context);
        this.context = context;
    }

    public SlideLiveAnnualFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initScreenSize();
    }

    public SlideLiveAnnualFrameLayout(Context context, AttributeSet attrs,
                                      int defStyle, Context context1) {
        super(context, attrs, defStyle);
        this.context = context1;
        initScreenSize();
    }

    private void initScreenSize() {
        screenWidth = CommonUtils.getScreenWidth(getContext());
        screenHeight = CommonUtils.getStatusBarHeight(getContext());
    }

    /**
     * Only y, truncated to int, feeds the lower drag bound that onTouchEvent uses.
     */
    public void setLayoutLimits(float y, float offset, int scrollY) {

        this.limitY = (int) y;
        this.offset = offset;
    }

    protected boolean isQuickTap() {
        return (System.currentTimeMillis() - downTime) < CLICK_TIMEOUT_MS;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("Other", "onDetachedFromWindow");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                float mY = event.getRawY();
                Log.e("onTouchEvent", "mY: " + mY);
                // Returning false drops this move without moving the view. The top bound is the
                // stored screenHeight plus downY plus 70dp. The bottom bound is limitY minus (84dp
                // minus downY), minus 30px, minus 55dp.
                if (mY <= (screenHeight + downY + CommonUtils.dpToPx(NineShowApplication.appContext, 70))
                    || mY > (limitY - (CommonUtils.dpToPx(NineShowApplication.appContext, 84) - downY)
                    - 30 - CommonUtils.dpToPx(NineShowApplication.appContext, 55)))
                    return false;
                // The translation is set to the view's current y plus the finger's vertical travel
                // since the down point, measured in view-local coordinates.
                setTranslationY(getY() + (event.getY() - downY));
                break;
            case MotionEvent.ACTION_UP:
                // Every up event returns true, so the gesture stays consumed whether or not it was
                // a tap.
                if (isQuickTap()) {
                    if (clickCallback != null)
                        clickCallback.onClick();
                    return true;
                }
                return true;
        }
        return true;
    }

    private ClickCallback clickCallback;

    public void setOnClickCallBack(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback {
        void onClick();
    }


    public void setScreenHeight(int height) {

        Log.e("Other", "height = " + height);
        // A height of 0 falls back to an absolute y of 900px.
        int y = height == 0 ? 900 : height;
        setY(y);

    }
}
