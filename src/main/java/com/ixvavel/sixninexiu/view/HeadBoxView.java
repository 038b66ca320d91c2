/*
 * Draws an animated frame around an avatar ImageView by moving that image into this FrameLayout
 * and stacking an SVGA view on top. The caller passes the image with setHeadImage, then calls
 * loadBoxImage: a non-empty frame id wraps the image once, shrinks it to leave room for the frame
 * and plays the animation, while an empty id restores the saved size and hides the frame. The
 * boxShown and wrapped flags keep repeated calls from wrapping twice or shrinking an already
 * shrunken image.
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

public class HeadBoxView extends FrameLayout {
    /**
     * Reference head size the inset is scaled against; an image exactly this size loses exactly
     * INSET_DP.
     */
    private static final float HEAD_SIZE_DP = 86f;
    private static final float INSET_DP = 28f;
    private static final String TAG = "HeadBoxView";
    private SVGAImageView headBox;
    private ImageView headImage;
    private int savedWidth;
    private int savedHeight;
    /**
     * True while the image is shrunk for a frame; it makes shrinkHead and restoreHead alternate,
     * never running twice in a row.
     */
    private boolean boxShown;
    /**
     * Set by wrapHeadBox so the view tree is rearranged at most once per instance.
     */
    private boolean wrapped;

    public HeadBoxView(@androidx.annotation.NonNull Context context) {
        super(context);
    }


    // Puts this view in the head image's place, holding the head image and a frame animation view on top.
    private void wrapHeadBox() {
        // This view takes the image's layout params, so it sits in the parent with the image's
        // size and positioning rules.
        setLayoutParams(headImage.getLayoutParams());
        ViewGroup parent = (ViewGroup) headImage.getParent();
        // The index is read before removal so this view can be inserted at the same position,
        // keeping sibling order.
        int index = parent.indexOfChild(headImage);
        parent.removeView(headImage);
        removeAllViews();
        // Added without explicit params, FrameLayout keeps the image's params if they are
        // FrameLayout.LayoutParams or converts them, which is what lets the later casts to
        // FrameLayout.LayoutParams succeed.
        addView(headImage);
        headBox = new SVGAImageView(getContext());
        // The frame view fills the wrapper, covering the whole original area while the shrunk
        // image sits centered beneath it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        headBox.setLayoutParams(layoutParams);
        headBox.setId(R.id.iv_head_box);
        addView(headBox);
        parent.addView(this, index);
        FrameLayout.LayoutParams params = (LayoutParams) headImage.getLayoutParams();
        params.gravity = Gravity.CENTER;
        // With the image's id, a search by that id from the parent reaches this wrapper before the
        // image inside it.
        setId(headImage.getId());
        wrapped = true;
    }


    // Shrinks the head image so the frame fits around it, remembering the original size.
    private void shrinkHead() {
        // The shrink is size times inset over oldSize: with oldSize 258 and inset 84 px, a width
        // of 258 becomes 174 and a width of 129 becomes 87; the float result is truncated back to
        // int.
        float oldSize = DensityUtils.dip2px(getContext(), HEAD_SIZE_DP);
        float inset = DensityUtils.dip2px(getContext(), INSET_DP);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) headImage.getLayoutParams();
        // Sizes are saved before shrinking; since boxShown blocks a second shrink, they are not
        // overwritten with already shrunk values.
        savedWidth = layoutParams.width;
        savedHeight = layoutParams.height;
        // Only positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative constants and
        // stay as they are.
        if (layoutParams.width > 0) layoutParams.width -= layoutParams.width / oldSize * inset;
        if (layoutParams.height > 0) layoutParams.height -= layoutParams.height / oldSize * inset;
        // Margins are cleared so the image isn't offset inside the wrapper; they are not saved,
        // and restoreHead does not bring them back.
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
        layoutParams.bottomMargin = 0;
        layoutParams.rightMargin = 0;
        headImage.setLayoutParams(layoutParams);
    }

    /**
     * Reached only from loadBoxImage after a shrink, so the saved values are real pre-shrink
     * sizes.
     */
    private void restoreHead() {
        FrameLayout.LayoutParams layoutParams = (LayoutParams) headImage.getLayoutParams();
        layoutParams.width = savedWidth;
        layoutParams.height = savedHeight;
        headImage.setLayoutParams(layoutParams);
    }

    /**
     * Must be called before loadBoxImage, since wrapping and resizing read headImage's parent and
     * params.
     */
    public void setHeadImage(ImageView image) {
        headImage = image;
    }

    public HeadBoxView(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // Enlarges ancestors that are smaller than their child, walking up the hierarchy.
    private void bindHead(ViewGroup child, int setHeight, int setWidth) {
        // Adds the fixed step, not the difference, to each ancestor with a positive size smaller
        // than its child, and recurses only while something grew; for example, parent height 100,
        // child 120 and step 30 give the parent 130, which is then compared with its own parent.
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

    public HeadBoxView(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadBoxImage(String url) {
        // Non-empty id with no frame shown wraps if needed and shrinks; empty id with a frame
        // shown restores; non-empty while shown only swaps the animation; empty while not shown
        // leaves the layout alone.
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
        // headBox exists only after wrapHeadBox, so an empty id before any frame was shown does
        // nothing past here.
        if (headBox != null) {
            // With a destroyed Activity context the animation is neither started nor stopped.
            if (getContext() instanceof Activity) {
                if (((Activity) getContext()).isDestroyed()) {
                    return;
                }
            }

            if (getContext() != null) {
                if (headBox != null) {
                    if (TextUtils.isEmpty(url)) {
                        try {
                            headBox.stopAnimation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        headBox.setVisibility(View.GONE);
                    } else {
                        // Each non-empty call re-inits the animator with this frame view and plays
                        // the given id, even when a frame is already shown.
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
        // Once an image is set the listener goes to it rather than to this wrapper; before
        // setHeadImage it falls back to the wrapper.
        if (headImage != null) {
            headImage.setOnClickListener(l);
        } else {
            super.setOnClickListener(l);
        }

    }
}
