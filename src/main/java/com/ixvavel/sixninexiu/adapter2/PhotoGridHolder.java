/*
 * Binds one tile of a photo row and animates the gaps beside it to mark the selected photo. bind
 * shows the frame on the selected tile and widens its spacers to 6dp, while every other tile gets
 * 1dp spacers. animateWidth picks each animation's start width from the selection stored at this
 * holder's previous bind, so the field must be updated only after both animations have started.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.DensityUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.RatioImageView;
import com.ixvavel.sixninexiu.view.shape.RoundFrameLayout;

import java.util.List;

public class PhotoGridHolder extends ClickViewHolder{
    private Context context;
    private RoundFrameLayout frame;  // 当前选中标识
    private RatioImageView cover;    // 照片封面
    private View           leftView; // 左边填充view
    private View           rightView;// 右边填充view
    /**
     * Selection from this holder's previous bind, 0 before the first one; animateWidth reads it as
     * the starting state.
     */
    private int            selectedIndex;

    public PhotoGridHolder(View item) {
        super(item);
        context = item.getContext();
        leftView = item.findViewById(R.id.view_left);
        rightView = item.findViewById(R.id.view_right);
        frame = item.findViewById(R.id.fl_frame);
        cover = item.findViewById(R.id.iv_cover);
    }

    public void bind(List<String> urls, int position, int selectedIndex){
        String url = urls.get(position);
        // The first tile has no left gap at all, though its spacer is still animated.
        leftView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // 选中item有动画效果
        if (position == selectedIndex){
            animateWidth(leftView,selectedIndex, 6);
            animateWidth(rightView,selectedIndex, 6);
            frame.setVisibility(View.VISIBLE);
        }else {
            animateWidth(leftView,position,1);
            animateWidth(rightView,position,1);
            frame.setVisibility(View.GONE);
        }
        // Assigned only after the animations above have read the old value.
        this.selectedIndex = selectedIndex;
        if (!TextUtils.isEmpty(url)){
            ImageLoader.loadAnchorImage(context,url,cover);
        }else {
            // An empty URL shows the add-photo placeholder in that slot.
            cover.setImageResource(R.drawable.icon_personal_photo_add);
        }
    }

    /***
     * 动画展示相邻view，通过动态修改宽度模拟宽度变长/缩短的效果。
     * @param view          变化宽度的view
     * @param changeIndex   该view 对应元素的index
     * @param exceptWidth   相邻view 变化到的目标宽
     */
    private void animateWidth(final View view, int changeIndex, int exceptWidth){
        // The start width is 6dp when changeIndex matched the old selection and 1dp otherwise; the
        // end width is exceptWidth, converted from dp to pixels.
        ValueAnimator animator = ValueAnimator.ofInt(DensityUtils.dpToPx(context, selectedIndex == changeIndex ? 6 : 1),
                DensityUtils.dpToPx(context, exceptWidth));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Writes each frame's value into the existing layout params and requests layout,
                // so the view must already have LayoutParams.
                view.getLayoutParams().width = value;
                view.requestLayout();
            }
        });
        animator.setDuration(300);
        animator.start();
    }
}
