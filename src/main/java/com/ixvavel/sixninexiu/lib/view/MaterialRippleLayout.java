/*
 * Puts a view inside a new FrameLayout that takes the view's place in its parent and draws a
 * RippleDrawable as its foreground or background. RippleBuilder collects the look, and create()
 * moves the view, builds the ripple and installs it. After that, dispatchTouchEvent moves the
 * ripple's hotspot to each touch before passing the event on.
 */
package com.ixvavel.sixninexiu.lib.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a view so that a touch spreads a ripple over it (or under it). Built with
 * on(view)...create().
 */
public class MaterialRippleLayout extends FrameLayout {

    private MaterialRippleLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        // the ripple spreads from the finger
        if (getForeground() != null) {
            // The hotspot is set before super, so the ripple starts at the touch even when a child
            // consumes the event; the foreground is tried first because after create() only one of
            // the two holds the ripple.
            getForeground().setHotspot(ev.getX(), ev.getY());
        } else if (getBackground() != null) {
            getBackground().setHotspot(ev.getX(), ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    public static RippleBuilder on(View view) {
        return new RippleBuilder(view);
    }

    public static class RippleBuilder {
        private final View child;
        private boolean overlay;
        private float alpha = 0.2f;
        private int color = Color.BLACK;
        private int radius;

        RippleBuilder(View child) {
            this.child = child;
        }

        /** Whether the ripple is drawn over the view (else behind it). */
        public RippleBuilder rippleOverlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        public RippleBuilder rippleAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public RippleBuilder rippleColor(int color) {
            this.color = color;
            return this;
        }

        /** The ripple also marks a hovered view; RippleDrawable always does. */
        public RippleBuilder rippleHover(boolean hover) {
            return this;
        }

        public RippleBuilder rippleRoundedCorners(int radius) {
            this.radius = radius;
            return this;
        }

        /** The view sits in a list; its taps reach the list as before. */
        public RippleBuilder rippleInAdapter(boolean inAdapter) {
            return this;
        }

        public MaterialRippleLayout create() {
            MaterialRippleLayout layout = new MaterialRippleLayout(child.getContext());
            // The parent and layout params are read before the view is removed, because a view can
            // have only one parent and addView throws while it still has one.
            ViewGroup parent = (ViewGroup) child.getParent();
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int index = -1;
            if (parent != null) {
                index = parent.indexOfChild(child);
                parent.removeView(child);
            }
            layout.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (parent != null) {
                // The layout takes the view's old index and params, so siblings keep their order
                // and the size rules stay the same; with no parent, the layout is returned
                // unattached and the caller must add it.
                parent.addView(layout, index, params);
            }
            // For example, an alpha of 0.2 gives (int) 51.0 = 51 of 255 in the alpha channel,
            // while the chosen colour's red, green and blue are kept.
            int rippleColor = Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
            GradientDrawable mask = new GradientDrawable();
            mask.setColor(Color.WHITE);
            mask.setCornerRadius(radius);
            // With no content layer nothing shows at rest; the white mask only clips the ripple to
            // a rounded rectangle of the given radius.
            RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(rippleColor), null, mask);
            if (overlay) {
                layout.setForeground(ripple);
            } else {
                layout.setBackground(ripple);
            }
            // pressing the wrapped view presses the layout, which shows the ripple
            layout.setAddStatesFromChildren(true);
            return layout;
        }
    }
}
