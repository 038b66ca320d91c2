/*
 * Fluent helper around one View. ViewAnimator methods set translation, scale, alpha and visibility
 * right away, while animate() returns an AnimatorBuilder that queues the same properties on a
 * ViewPropertyAnimatorCompat. Builder methods with "Then" in the name first set a starting value
 * on the view through the owner and then queue the target, so the animation starts from a known
 * state. Start, end and cancel events reach the builder's listeners through EventForwarder, and
 * per-frame updates go through UpdateForwarder. animateOther and animateView create a builder for
 * another view with a start delay taken from this one, for sequencing. Most setters skip a null
 * view, but getTop, getAlpha and addPreDrawListener need one.
 */
package com.ixvavel.sixninexiu.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;

import java.lang.ref.WeakReference;

public class ViewAnimator {
    /**
     * The animator is bound to this view when a builder is created, but the builder's "Then"
     * methods set start values on whatever view the owner holds at that moment, so calling setView
     * between them splits the two.
     */
    View view;


    public  static  class  AnimationListeners{


        public static interface  StartListener {
            void onStart();
        }


        /**
         * Called once with this ViewAnimator just before the next draw, when size and position are
         * already laid out.
         */
        public static interface  PreDrawListener {
            public void  onPreDraw(ViewAnimator viewAnimator);
        }




        public static interface EndListener {
            void onEnd();
        }



        public static  interface CancelListener {
            void onCancel();
        }


        public static interface UpdateListener {
            void update();
        }
    }



    /**
     * Builder for one animation on the owner's view. Each builder gets its own animator from ViewCompat.animate
     * and registers an EventForwarder that routes the three ViewPropertyAnimatorListener events to the matching listener.
     */
    public static class  AnimatorBuilder {
        final ViewPropertyAnimatorCompat animator;
        final ViewAnimator owner;
        AnimationListeners.EndListener endListener;
        AnimationListeners.UpdateListener  updateListener;
        AnimationListeners.CancelListener cancelListener;
        AnimationListeners.StartListener startListener;


        AnimatorBuilder(ViewAnimator owner) {
            this.animator = ViewCompat.animate(owner.view);
            this.owner = owner;
            // Registered at construction, yet listeners set later still fire, because the
            // forwarder reads the builder's fields only when each event arrives.
            animator.setListener(new EventForwarder(this));
        }

        public AnimatorBuilder alpha(float alpha) {
            animator.alpha(alpha);
            return  this;
        }

        /**
         * Both translations are set on the view at once and only scale is animated.
         */
        public AnimatorBuilder translateXYThenScale(float translationXY, float scale) {
             owner.translateXY(translationXY);
            return scaleXY(scale, scale);
        }

        /**
         * X is set on the view at once and only Y is animated.
         */
        public AnimatorBuilder translateXThenY(float translationX, float translationY) {
            owner.translateX(translationX);
            return translateY(translationY);
        }


        /**
         * Jumps to from, then animates to to; for example (100, 0) slides the view up into place
         * from 100 px below.
         */
        public AnimatorBuilder translationY(float from, float to) {
            owner.translateY(from);
            return translateY(to);
        }

        public AnimatorBuilder alpha(float from, float to) {
            return setAlphaThenAlpha(from, to);
        }

        public AnimatorBuilder translateY(float value) {
             animator.translationY(value);
             return this;
        }

        public AnimatorBuilder translateX(float x) {
            animator.translationX(x);
            return  this;
        }


        public AnimatorBuilder scaleX(float x) {
            animator.scaleX(x);
            return this;
        }


        public AnimatorBuilder scaleY(float y) {
            animator.scaleY(y);
            return this;
        }



        /**
         * Sets alpha now, then animates to the second value; (0, 1) fades in from fully
         * transparent.
         */
        public AnimatorBuilder setAlphaThenAlpha(float setAlpha, float alpha) {
             owner.setAlpha(setAlpha);
             return alpha(alpha);
        }


        /**
         * Y is set on the view at once and only X is animated.
         */
        public AnimatorBuilder translateYThenX(float translationY, float translationX) {
              owner.translateY(translationY);
              return  translateX(translationX);
        }

        public AnimatorBuilder scaleXY(float scaleX,  float scaleY) {
            animator.scaleX(scaleX);
            animator.scaleY(scaleY);
            return  this;
        }


        /**
         * Jumps the view to scaleX, then animates it to x; (0.5, 1) grows it from half width.
         */
        public AnimatorBuilder scaleXThenX(float scaleX, float x) {
            owner.scaleX(scaleX);
            return  scaleX(x);
        }

        public AnimatorBuilder scaleYThenY(float scaleY, float y) {
            owner.scaleY(scaleY);
            return  scaleY(y);
        }


        /**
         * Set directly on the view, not animated, so it also shapes any scale queued on this
         * builder.
         */
        public AnimatorBuilder pivotX(float x) {
             if (owner.view != null) {
                 owner.view.setPivotX(x);
             }
             return this;
        }

        /**
         * Animates both translations to the same value.
         */
        public AnimatorBuilder translateAndScale(float translationXY) {
             animator.translationY(translationXY);
             animator.translationX(translationXY);
             return this;
        }


        /**
         * Milliseconds, as for ViewPropertyAnimator.
         */
        public AnimatorBuilder duration(long value) {
            animator.setDuration(value);
            return  this;
        }

        public AnimatorBuilder startDelay(long delay) {
            animator.setStartDelay(delay);
            return  this;
        }


        public AnimatorBuilder interpolator(Interpolator value) {
            animator.setInterpolator(value);
            return this;
        }

        /**
         * The other view's builder is delayed by this one's duration plus start delay. For example, 300 and 100
         * give a delay of 400, which chains views one after another.
         */
        public AnimatorBuilder animateOther(View view) {
            // A new ViewAnimator is created, so the other view gets its own builder and listener
            // fields.
            AnimatorBuilder res = new ViewAnimator(view).animate();
            res.startDelay(animator.getDuration() + animator.getStartDelay());
            return  res;
        }


        public AnimatorBuilder setEndListener(AnimationListeners.EndListener  endListener) {
            this.endListener = endListener;
            return  this;
        }

        public AnimatorBuilder setUpdateListener(AnimationListeners.UpdateListener updateListener) {
            this.updateListener = updateListener;
            // An update forwarder is attached only once an update listener is set, which avoids
            // per-frame callbacks otherwise.
            animator.setUpdateListener(new UpdateForwarder(this));
            return  this;
        }

        public AnimatorBuilder setStartListener(AnimationListeners.StartListener startListener) {
            this.startListener = startListener;
            return this;
        }


        public ViewAnimator getOwner() {
            return owner;
        }


        public AnimatorBuilder animateView(View view) {
            ViewAnimator viewAnimator = new ViewAnimator(view);

            // Only this builder's duration feeds the delay, not its start delay as in
            // animateOther. The delay goes on one builder and a second one is returned. Both come
            // from ViewCompat.animate on the same view, and the second builder's forwarder is the
            // listener registered last.
            viewAnimator.animate().startDelay(animator.getDuration());
            return viewAnimator.animate();
        }


        public  AnimatorBuilder  setCancelListener(AnimationListeners.CancelListener cancelListener) {
             this.cancelListener = cancelListener;
             return  this;
        }
    }



    static class EventForwarder implements ViewPropertyAnimatorListener {
        AnimatorBuilder builder;

        public EventForwarder(AnimatorBuilder builder) {
            this.builder = builder;
        }

        @Override
        public void onAnimationCancel(View view) {
            // Each forwarder checks its own listener, so a missing one is skipped without error.
            if (builder != null && builder.cancelListener != null) {
                builder.cancelListener.onCancel();
            }
        }

        @Override
        public void onAnimationEnd(View view) {
            if (builder != null && builder.endListener != null) {
                builder.endListener.onEnd();
            }
        }

        @Override
        public void onAnimationStart(View view) {
            if (builder != null && builder.startListener != null) {
                builder.startListener.onStart();
            }
        }
    }

    static class UpdateForwarder implements ViewPropertyAnimatorUpdateListener {
        /**
         * Held weakly, so the update forwarder does not keep a builder alive; once the builder is
         * collected, updates are dropped.
         */
        WeakReference<AnimatorBuilder> builderRef;

        public UpdateForwarder(AnimatorBuilder owner) {
            this.builderRef = new WeakReference<>(owner);
        }

        @Override
        public void onAnimationUpdate(View view) {
            AnimatorBuilder builder = builderRef.get();
            if (builder != null && builder.updateListener != null) {
                builder.updateListener.update();
            }
        }
    }

    public ViewAnimator(View view) {
        this.view = view;
    }


    public static ViewAnimator of(View view) {
        return new ViewAnimator(view);
    }


    public ViewAnimator setView(View view) {
        this.view = view;
        return this;
    }


    /**
     * Returns the top of the visible rectangle in global (root) coordinates and requires a
     * non-null view.
     */
    public  float getTop() {
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        return r.top;
    }


    public ViewAnimator translateXY(float value) {
        if (view != null) {
            view.setTranslationX(value);
            view.setTranslationY(value);
        }

        return this;
    }


    public ViewAnimator translateX(float value) {
        if (view != null) {
            view.setTranslationX(value);
        }
        return this;
    }


    public ViewAnimator translateY(float value) {
        if (view!= null) {
            view.setTranslationY(value);
        }
        return this;
    }


    public  ViewAnimator scaleX(float x) {
        if (view != null) {
            view.setScaleX(x);
        }
        return this;
    }



    public ViewAnimator scaleY(float y) {
        if (view != null) {
            view.setScaleY(y);
        }
        return  this;
    }


    public void addPreDrawListener(final AnimationListeners.PreDrawListener listener) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself on the first call, so each addPreDrawListener runs its listener
                // only once.
                if (view != null) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this); //移除监听

                    if (listener != null) {
                        listener.onPreDraw(ViewAnimator.this);
                    }
                }

                // Returning false cancels this frame's draw. The listener can then set start
                // values, such as translateXByWidth, before anything appears, and the next pass
                // draws them.
                return false;
            }
        });
    }


    /**
     * Requires a non-null view.
     */
    public float  getAlpha() {
        return view.getAlpha();
    }

    public ViewAnimator setAlpha(float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
        return  this;
    }


    /**
     * Uses the laid-out width: width 200 and scale 0.5 set 100 as the translation. Before layout the width
     * is 0, so the value is 0; call this after layout, e.g. from addPreDrawListener.
     */
    public ViewAnimator translateXByWidth(float scale) {
        if (view != null) {
            view.setTranslationX(view.getWidth() * scale);
        }
        return this;
    }


    /**
     * INVISIBLE keeps the view's layout space, while makeGone frees it.
     */
    public ViewAnimator makeInvisible() {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }

        return this;
    }


    public ViewAnimator makeVisible() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        return  this;
    }


    /**
     * Same as translateXByWidth but with height: height 80 and scale -1 set -80 as the translation.
     */
    public ViewAnimator translateYByHeight(float scale) {
        if (view != null) {
            view.setTranslationY(view.getHeight() * scale);
        }
        return this;
    }



    public ViewAnimator makeGone() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public ViewAnimator scaleXY(float scaleX, float scaleY) {
        if (view != null) {
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
        }
        return this;
    }


    /**
     * Each call creates a new builder with its own listener fields.
     */
    public AnimatorBuilder animate() {
        return  new AnimatorBuilder(this);
    }




}
