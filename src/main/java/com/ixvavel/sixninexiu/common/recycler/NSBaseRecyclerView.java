/*
 * RecyclerView that turns touch gestures into per-item click and long-click callbacks. It
 * registers itself as its own item touch listener and feeds touch events to a gesture detector.
 * The detector's single-tap and long-press handlers find the child view under the touch point,
 * resolve its adapter position, and call whichever listener has been set. Touches are never
 * intercepted, so scrolling and child views keep working as usual.
 */
package com.ixvavel.sixninexiu.common.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class NSBaseRecyclerView extends RecyclerView implements RecyclerView.OnItemTouchListener
        ,GestureDetector.OnGestureListener{

    private GestureDetectorCompat gestureDetector;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public NSBaseRecyclerView(Context context) {
        super(context);
        initGestureDetector(context);
    }

    public NSBaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    public NSBaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector(context);
    }




    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Only observes the event for gesture detection; returning false leaves the event with the
        // RecyclerView and its children.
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

    public interface OnItemClickListener{
        void onItemClick(int position,View view);
    }

    public interface OnItemLongClickListener{
        Void onItemLongClick(int position,View view);
    }


    public void setOnItemClickLinstener(OnItemClickListener listener){
        this.onItemClickListener=listener;
    }

    public void setOnItemLongClickLinstener(OnItemLongClickListener listener){
        this.onItemLongClickListener=listener;
    }

    private void initGestureDetector(Context context) {
        // Every constructor calls this, so the detector exists before any touch arrives; the
        // detector's own anonymous listener handles the gestures.
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                View childView = findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    // This can be RecyclerView.NO_POSITION (-1) when the child's adapter position
                    // is not known, for example while a layout update is pending; listeners
                    // receive the value as is.
                    int postion = getChildAdapterPosition(childView);
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(postion, childView);
                    }
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                View childView = findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    int postion = getChildAdapterPosition(childView);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(postion, childView);
                    }
                }

                // Returning true marks the tap as handled by the detector, whether or not a child
                // or a listener was found.
                return true;
            }
        });

        // Registers this view as its own item touch listener, so each touch passes through
        // onInterceptTouchEvent to the detector.
        addOnItemTouchListener(this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Resolves the child under the press and its adapter position, then calls the long-click
     * listener, read once into a local, if one is set.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        View childView = findChildViewUnder(e.getX(), e.getY());
        if (childView != null) {
            int postion = getChildAdapterPosition(childView);
            OnItemLongClickListener listener = onItemLongClickListener;
            if (listener != null) {
                listener.onItemLongClick(postion, childView);
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Performs the same lookup as the long press but calls the click listener instead, and reports
     * the tap as consumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        View childView = findChildViewUnder(e.getX(), e.getY());
        if (childView != null) {
            int postion = getChildAdapterPosition(childView);
            OnItemClickListener listener = onItemClickListener;
            if (listener != null) {
                listener.onItemClick(postion, childView);
            }
        }
        return true;
    }
}
