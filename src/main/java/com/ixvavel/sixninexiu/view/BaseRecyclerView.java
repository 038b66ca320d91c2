/*
 * Turns taps and long presses on a RecyclerView into callbacks that carry the adapter position and
 * the item view under the finger. Each constructor builds a gesture detector and registers this
 * view as its own item touch listener. That listener feeds every event to the detector without
 * consuming it, and the detector's anonymous listener finds the child under the event coordinates.
 * The class also implements the gesture callbacks itself, but the detector is built with the
 * anonymous listener, and the shown code never passes this class's own methods to it.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerView extends RecyclerView implements RecyclerView.OnItemTouchListener, GestureDetector.OnGestureListener {
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private GestureDetectorCompat gestureDetector;

    public BaseRecyclerView(Context context) {
        super(context);
        initGesture(context);
    }

    public BaseRecyclerView(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        initGesture(context);
    }

    public BaseRecyclerView(Context context, @androidx.annotation.Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGesture(context);
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        View covertView = findChildViewUnder(e.getX(), e.getY());
        if (covertView != null) {
            // A view that is being removed can give RecyclerView.NO_POSITION (-1), which the
            // listener receives unchanged.
            int position = getChildAdapterPosition(covertView);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, covertView);
            }
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View coverView = findChildViewUnder(e.getX(), e.getY());
        if (coverView != null) {
            int position = getChildAdapterPosition(coverView);
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(position,coverView);
            }
        }

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Receives the adapter position and the item's root view.
     */
    public interface OnItemClickListener {
        void onItemClick(int positon, View view);
    }

    public void setOnItemClickLinstener(OnItemClickListener linstener) {
        this.itemClickListener = linstener;
    }

    public interface OnItemLongClickListener{
        /**
         * The return type is the boxed Void, so implementations can only return null.
         */
        Void onItemLongClick(int position, View view);
    }

    public void setOnItemLongClickLinstener(OnItemLongClickListener linstener){
        this.itemLongClickListener = linstener;
    }

    /**
     * Runs from every constructor, so the detector exists before any touch event reaches the
     * listener methods above.
     */
    private void initGesture(Context context) {
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View covertView = findChildViewUnder(e.getX(), e.getY());
                if (covertView != null) {
                    int position = getChildAdapterPosition(covertView);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, covertView);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View coverView = findChildViewUnder(e.getX(), e.getY());
                if (coverView != null) {
                    int position = getChildAdapterPosition(coverView);
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(position, coverView);
                    }
                }

            }
        });
        // Registering itself routes every touch through onInterceptTouchEvent and onTouchEvent
        // above.
        this.addOnItemTouchListener(this);

    }

}
