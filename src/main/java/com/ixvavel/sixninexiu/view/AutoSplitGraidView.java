/*
 * Lays out its children as a grid of video cells. The grid's shape comes from the mode set through
 * setGraidCount: mode 1 gives one freely sized cell, mode 2 gives two square cells per row, and
 * modes 3 to 9 give three square cells per row. updateSize picks a base width and height from the
 * video's orientation, and onLayout later uses that ratio to shape the single cell. setVideo
 * switches the single cell to a fixed tall box derived from the screen's short side instead.
 * onMeasure casts every child to ViewGroup and resizes each child's first inner view from that
 * child's current size.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

public class AutoSplitGraidView extends ViewGroup {

    public static final int GRAID_MODE_1 = 1;
    public static final int GRAID_MODE_2 = 2;
    public static final int GRAID_MODE_3 = 3;
    public static final int GRAID_MODE_4 = 4;
    public static final int GRAID_MODE_5 = 5;
    public static final int GRAID_MODE_6 = 6;
    public static final int GRAID_MODE_7 = 7;
    public static final int GRAID_MODE_8 = 8;
    public static final int GRAID_MODE_9 = 9;

    /**
     * Current grid mode; values outside 1 to 9 match no branch in onLayout, so the children are
     * never placed.
     */
    private int graidCount = GRAID_MODE_1;
    /**
     * Length in dp of the single cell's longer edge in mode 1; onLayout converts it to px.
     */
    private int cellSize = 200;

    /**
     * Base size in px chosen by updateSize; onLayout uses only the ratio between the two values,
     * to give the single cell the video's shape.
     */
    private int baseWidth;
    private int baseHeight;

    public AutoSplitGraidView(Context context) {
        super(context);
    }

    public AutoSplitGraidView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When isResumePlay is true nothing changes, so a resumed stream keeps the previous base size;
     * otherwise a zero dimension falls back to the portrait size.
     */
    public void updateSize(int videoWidth, int videoHeight, Boolean isResumePlay) {
        if (!isResumePlay) {
            // Example: a 720x1280 video is portrait and gets 300x400 dp, while 1280x720 gets
            // 461x300 dp.
            if (videoWidth == 0 || videoHeight == 0) {
                baseWidth = CommonUtils.dpToPx(getContext(), 300);
                baseHeight = CommonUtils.dpToPx(getContext(), 400);
            } else if (videoHeight > videoWidth) {
                //视频是垂直的
                baseWidth = CommonUtils.dpToPx(getContext(), 300);
                baseHeight = CommonUtils.dpToPx(getContext(), 400);
            } else if (videoWidth > videoHeight) {
                //视频是水平的
                baseWidth = CommonUtils.dpToPx(getContext(), 461);
                baseHeight = CommonUtils.dpToPx(getContext(), 300);
            } else {
                //视频宽高相等
                baseWidth = CommonUtils.dpToPx(getContext(), 200);
                baseHeight = CommonUtils.dpToPx(getContext(), 200);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int gap = CommonUtils.dpToPx(getContext(), 3);

        // Grid width comes from the screen's short side minus 20 dp, not from the l, t, r, b
        // bounds passed to this method.
        int width = NineShowApplication.getScreenShortSide(getContext()) - CommonUtils.dpToPx(getContext(), 20);//容器可用宽度(减去左右共20dp间距)
        int lTopPadding = getTopPaddingOffset();
        int leftPadding = getLeftPaddingOffset();
        int rightPadding = getRightPaddingOffset();

        if (graidCount == 1) {
            // The third and fourth layout arguments are the right and bottom coordinates. On a
            // 1080 px short side they come to 385 and 655 (385.71 and 655.71 truncated).
            if (video) {
                getChildAt(0).layout(leftPadding + gap, lTopPadding + gap,
                        (int) (NineShowApplication.getScreenShortSide(NineShowApplication.appContext) / 2.8),
                        (int) (NineShowApplication.getScreenShortSide(NineShowApplication.appContext) / 2.8 * 1.7));
            } else {
                if (getChildCount() >= 1) {
                    // A landscape or square base gives a width of cellSize and a height scaled by
                    // the ratio. At density 3, a 1383x900 px base gives 900*200/1383 = 130, so the
                    // cell is 200 by 130 dp before conversion to px.
                    if (baseHeight <= baseWidth) {
                        //视频的宽 为根据dp转px为cellSize
                        getChildAt(0).layout(leftPadding + gap, lTopPadding + gap, CommonUtils.dpToPx(getContext(), cellSize),
                                CommonUtils.dpToPx(getContext(), baseHeight * cellSize / baseWidth));
                    } else {
                        // Portrait case: a 900x1200 px base gives 900*200/1200 = 150, so the cell
                        // is 150 by 200 dp.
                        getChildAt(0).layout(leftPadding + gap, lTopPadding + gap, CommonUtils.dpToPx(getContext(), baseWidth * cellSize / baseHeight),
                                CommonUtils.dpToPx(getContext(), cellSize));
                    }
                }
            }
        } else if (graidCount == 2) {
            int cellWidth;
            //根据容器宽度计算每一个元素的宽高
            cellWidth = (width - leftPadding - rightPadding - 2 * gap) / 2;
            // Example at density 3 on a 1080 px short side with no padding: width is 1020 and gap
            // is 9, so (1020-18)/2 = 501, minus 15 gives 486 px squares.
            cellWidth = cellWidth - 15;
            int left;
            int top = lTopPadding + gap;
            int count = getChildCount();
            for (int i = 0; i < count; ) {
                left = leftPadding + gap;
                for (int j = 0; j < 2; j++, i++) {
                    // The continue still advances i and j, so the last partial row ends with i at
                    // or past count and the outer loop stops.
                    if (i >= count) {
                        continue;
                    }
                    int right = left + cellWidth;
                    int bottom = top + cellWidth;
                    getChildAt(i).layout(left, top, right, bottom);
                    //每一次累计 left 的 坐标位置
                    left = right + gap;
                }
                // 每一次累计 top 的 坐标位置
                top = top + cellWidth + gap;
            }
        } else if (graidCount == 3 || graidCount == 4 || graidCount == 5 ||
                graidCount == 6 || graidCount == 7 || graidCount == 8 || graidCount == 9) {
            //要显示的元素数量是3到9个的时候使用以下布局：每一行有3个元素
            int cellWidth;
            //根据容器宽度计算每一个元素的宽高
            cellWidth = (width - leftPadding - rightPadding - 4 * gap) / 3;
            int left;
            int top = lTopPadding + gap;
            int count = getChildCount();
            for (int i = 0; i < count; ) {
                left = leftPadding + gap;
                for (int j = 0; j < 3; j++, i++) {
                    if (i >= count) {
                        continue;
                    }
                    int right = left + cellWidth;
                    int bottom = top + cellWidth;
                    getChildAt(i).layout(left, top, right, bottom);
                    left = right + gap;
                }
                top = top + cellWidth + gap;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // A MeasureSpec of 0 is UNSPECIFIED with size 0, so each child picks its own size.
            childAt.measure(0, 0);
            ViewGroup videoViewItem = (ViewGroup) getChildAt(i);
            if (videoViewItem.getChildCount() > 0) {
                View child = videoViewItem.getChildAt(0);
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                // getWidth and getHeight are the sizes from the previous layout pass, not the
                // measurement just taken. The inner view is inset by 10 px in width and 8 px in
                // height.
                layoutParams.width = getChildAt(i).getWidth() - 10;
                layoutParams.height = getChildAt(i).getHeight() - 8;
                child.setLayoutParams(layoutParams);
            }
        }
    }

    public void setGraidCount(int graidCount) {
        this.graidCount = graidCount;
    }

    /**
     * When true and the mode is 1, onLayout ignores the base size and cellSize.
     */
    public boolean video;

    public void setVideo(boolean video) {
        this.video = video;
    }
}
