/*
 * Turns raw touch events into left or right swipe callbacks. Events passed to onTouch or
 * handleTouchEvent go to a GestureDetector that calls back into this class. onFling reports a
 * swipe when horizontal travel and speed pass set minimums and the motion is more horizontal than
 * vertical.
 */
package com.ixvavel.sixninexiu.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	/**
	 * Thresholds are in pixels and pixels per second, the units the GestureDetector reports. Both
	 * can be changed through the setters.
	 */
	private int swipeMinDistance = 250;
	private int swipeMinVelocity = 800;

	private GestureDetector gestureDetector;

	private OnSwipeListener swipeListener;

	public interface OnSwipeListener {
		//向左滑动
		void onSwipeLeft();
		//向右滑动
		void onSwipeRight();
	}

	public SwipeTouchListener(Context ctx) {
		gestureDetector = new GestureDetector(ctx, this);
	}

	public void handleTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
	}

	public boolean isHorizontalScrollable() {
		return false;
	}

	public boolean isVerticalScrollable() {
		return false;
	}

	public void setMinVelocity(int minVelocity) {
		swipeMinVelocity = minVelocity;
	}

	public int getMinVelocity() {
		return swipeMinVelocity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {
			// Example: down at x 600 and up at x 300, with 40 of vertical travel and velocityX
			// -1200, gives 300 > 250, 1200 > 800 and 300 > 40, so onSwipeLeft runs. A listener
			// must be set before a fling that passes these tests.
			if (e1.getX() - e2.getX() > swipeMinDistance
					&& Math.abs(velocityX) > swipeMinVelocity
					&& Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
				swipeListener.onSwipeLeft();
			}

			if (e2.getX() - e1.getX() > swipeMinDistance
					&& Math.abs(velocityX) > swipeMinVelocity
					&& Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
				swipeListener.onSwipeRight();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Returning true consumes every event, so the view's own touch handling does not receive
		// them.
		return true;
	}

	public int getMinDistance() {
		return swipeMinDistance;
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	public void setMinDistance(int minDistance) {
		swipeMinDistance = minDistance;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	public void setSwipeListener(OnSwipeListener swipeListener) {
		this.swipeListener = swipeListener;
	}
}
