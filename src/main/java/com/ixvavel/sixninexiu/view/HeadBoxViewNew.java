/*
 * Puts an avatar ImageView inside a FrameLayout with an SVGA frame animation stacked on top and
 * shows or hides the frame based on the id passed to loadBoxImage. The first non-empty id moves
 * the avatar into this view, which takes its place in the parent, shrinks the avatar and plays the
 * frame; an empty id restores the saved size and hides the frame. Unlike the other head box views,
 * the wrapper copies the layout params of the avatar's parent, minus margins, not the avatar's own
 * params.
 */
package com.ixvavel.sixninexiu.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.SvgaHeadAnimator;
import com.ixvavel.sixninexiu.common.util.DensityUtils;
import com.opensource.svgaplayer.SVGAImageView;

public class HeadBoxViewNew extends FrameLayout {
    private static final float HEAD_SIZE_DP = 86f;
    private static final float INSET_DP = 28f;
    /**
     * Same tag string as HeadBoxView, so log lines from both classes appear under one tag.
     */
    private static final String TAG = "HeadBoxView";
    private SVGAImageView headBox;
    private ImageView headImage;
    private int savedWidth;
    private int savedHeight;
    /**
     * True while the avatar is shrunk for a frame; it keeps shrinkHead from running twice without
     * a restoreHead between them.
     */
    private boolean boxShown;
    /**
     * Makes wrapHeadBox run once; later frames reuse the same wrapper and frame view.
     */
    private boolean wrapped;

    public HeadBoxViewNew(@androidx.annotation.NonNull Context context) {
        super(context);
    }


    // Puts this view in the head image's place, taking the parent's layout params without margins.
    private void wrapHeadBox() {
        final ViewGroup parent = (ViewGroup) headImage.getParent();
        // The wrapper copies the parent's own params, so it takes the parent's width and height;
        // the cast requires the parent's params to be MarginLayoutParams.
        setLayoutParams(new MarginLayoutParams((MarginLayoutParams) parent.getLayoutParams()));
        ViewGroup.MarginLayoutParams layoutParams1 = (MarginLayoutParams) getLayoutParams();
        // This writes to a copy of the parent's params, so the parent's own margins are kept.
        layoutParams1.setMargins(0, 0, 0, 0);

        // Read before removal so the wrapper can be inserted at the avatar's old position.
        int index = parent.indexOfChild(headImage);
        parent.removeView(headImage);
        removeAllViews();
        // No params are passed, so FrameLayout keeps the avatar's params if they are
        // FrameLayout.LayoutParams or converts them; the casts in the resize methods depend on
        // this.
        addView(headImage);
        headBox = new SVGAImageView(getContext());
        // Frame view fills the wrapper so it covers the whole area around the centered, shrunk
        // avatar.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        headBox.setLayoutParams(layoutParams);
        headBox.setId(R.id.iv_head_box);
        addView(headBox);
        // parent.addView converts the copied margin params if the parent needs another params
        // type.
        parent.addView(this, index);
        FrameLayout.LayoutParams params = (LayoutParams) headImage.getLayoutParams();
        params.gravity = Gravity.CENTER;
        // With the avatar's id, a search by that id from the parent reaches this wrapper first.
        setId(headImage.getId());
        wrapped = true;
    }


    // Shrinks the head image so the frame fits around it, remembering the original size.
    private void shrinkHead() {
        // Shrink equals size times inset over oldSize: with oldSize 258 and inset 84 px, 258
        // becomes 174 and 129 becomes 87; the subtraction result is truncated to int.
        float oldSize = DensityUtils.dip2px(getContext(), HEAD_SIZE_DP);
        float inset = DensityUtils.dip2px(getContext(), INSET_DP);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) headImage.getLayoutParams();
        // Saved before any change; boxShown keeps these from being overwritten by a second shrink.
        savedWidth = layoutParams.width;
        savedHeight = layoutParams.height;
        // Only positive sizes are scaled, so MATCH_PARENT and WRAP_CONTENT keep their negative
        // constants.
        if (layoutParams.width > 0) layoutParams.width -= layoutParams.width / oldSize * inset;
        if (layoutParams.height > 0) layoutParams.height -= layoutParams.height / oldSize * inset;
        // Margins are zeroed so the avatar stays centered in the frame; nothing stores the old
        // margins for restoreHead.
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
        layoutParams.bottomMargin = 0;
        layoutParams.rightMargin = 0;
        headImage.setLayoutParams(layoutParams);
    }

    private void restoreHead() {
        // Only width and height are put back, with the values captured by the last shrinkHead.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) headImage.getLayoutParams();
        layoutParams.width = savedWidth;
        layoutParams.height = savedHeight;
        headImage.setLayoutParams(layoutParams);
    }

    /**
     * Required before loadBoxImage; without it the wrap and resize steps have no avatar to work
     * on.
     */
    public void setHeadImage(ImageView image) {
        headImage = image;
    }

    public HeadBoxViewNew(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // Enlarges ancestors that are smaller than their child, walking up the hierarchy.
    private void bindHead(ViewGroup child, int setHeight, int setWidth) {
        // Adds the fixed step to every ancestor whose positive size is below its child's and
        // climbs while any size changed; parent height 80, child 100 and step 30 make the parent
        // 110.
        ViewGroup P = (ViewGroup) child.getParent();
        ViewGroup.LayoutParams childParam = child.getLayoutParams();
        if (childParam == null || P.getLayoutParams() == null) {
            return;
        }
        boolean isSetSize = false;
        if (P.getLayoutParams().height > 0 && P.getLayoutParams().height < childParam.height) {
            Log.d(TAG, "bindHead:height " + P.getLayoutParams().height + "-" + childParam.height);
            P.getLayoutParams().height += setHeight;
            isSetSize = true;
        }
        if (P.getLayoutParams().width > 0 && P.getLayoutParams().width < childParam.width) {
            P.getLayoutParams().width += setWidth;
            isSetSize = true;
        }

        if (isSetSize) {
            bindHead(P, setHeight, setWidth);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public HeadBoxViewNew(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadBoxImage(String url) {
        // Four outcomes: wrap if needed and shrink, restore, only swap the animation for a new id
        // while shown, or no layout change for an empty id while hidden.
        if (!TextUtils.isEmpty(url) && !boxShown) {
            if (!wrapped) {
                wrapHeadBox();
            }
            shrinkHead();
            boxShown = true;
        } else if (TextUtils.isEmpty(url) && boxShown) {
            boxShown = false;
            restoreHead();
            Log.e(TAG, "loadBoxImage: reset");
        }
        Log.e(TAG, "loadBoxImage: http://cdn.example/public/img/headframe/" + url + ".gif");
        // Nothing below runs until a frame view exists, which needs a first non-empty id.
        if (headBox != null) {
            if (getContext() instanceof Activity) {
                // When the Activity is destroyed, the method returns without touching the
                // animation.
                if (((Activity) getContext()).isDestroyed()) {
                    return;
                }
            }

            if (getContext() != null) {
                if (headBox != null) {
                    // For an empty id any running animation is stopped, errors from stopping are
                    // printed and ignored, and the frame view is hidden.
                    if (TextUtils.isEmpty(url)) {
                        try {
                            headBox.stopAnimation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        headBox.setVisibility(View.GONE);
                    } else {
                        // Every non-empty call re-inits the animator with this frame view and
                        // plays the id, even if the same frame is already showing.
                        SvgaHeadAnimator.getInstance().init(getContext(), headBox).play(url);
                        headBox.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public ImageView getHeadBox() {
        return headBox;
    }

    public ImageView getIv_head() {
        return headImage;
    }

    @Override
    public void setOnClickListener(@androidx.annotation.Nullable OnClickListener l) {
        // After setHeadImage, click listeners go to the avatar instead of the wrapper; before that
        // the wrapper keeps them.
        if (headImage != null) {
            headImage.setOnClickListener(l);
        } else {
            super.setOnClickListener(l);
        }

    }
}
