/*
 * Draws a bar along the bottom edge. Its left and right ends are blended, by positionOffset,
 * between the span under the title at position and the span under the next title. A span is always
 * centred on its title; the mode changes only its width. Each scroll call recomputes both ends and
 * redraws.
 */
package com.ixvavel.sixninexiu.lib.magicindicator.common.navigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvavel.sixninexiu.lib.magicindicator.common.navigator.base.IPagerIndicator;

/**
 * A line under the current title, sliding to the next one as the pager scrolls. Its width is the
 * title's (MODE_MATCH_EDGE), the title text's (MODE_WRAP_CONTENT) or lineWidth (MODE_EXACTLY),
 * centred under the title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_MATCH_EDGE;
    private float lineWidth;
    private float lineHeight;
    private float left;
    private float right;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        // Default thickness is 3 dp, converted to pixels by the density.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /**
     * Only the first colour is used; a call with no colours keeps the current one.
     */
    public void setColors(Integer... colors) {
        if (colors.length > 0) {
            paint.setColor(colors[0]);
        }
    }

    private float[] span(View title) {
        float centre = (title.getLeft() + title.getRight()) / 2f;
        float width;
        if (mode == MODE_EXACTLY) {
            width = lineWidth;
        } else if (mode == MODE_WRAP_CONTENT) {
            // Text width is taken as the title width less its padding; for example, width 120 with
            // 16 on each side gives an 88 px line.
            width = title.getWidth() - title.getPaddingLeft() - title.getPaddingRight();
        } else {
            width = title.getWidth();
        }
        return new float[]{centre - width / 2, centre + width / 2};
    }

    @Override
    public void onPageScrolled(LinearLayout titleContainer, int position, float positionOffset) {
        View current = titleContainer.getChildAt(position);
        // A position with no title, such as before any titles exist, leaves the line where it was.
        if (current == null) {
            return;
        }
        float[] from = span(current);
        View next = titleContainer.getChildAt(position + 1);
        // The last title has no next one, so the line stays under it whatever the offset.
        float[] to = next == null ? from : span(next);
        // Linear blend: from span 0 to 100 and to span 100 to 240 at offset 0.5 give left 50 and
        // right 170.
        left = from[0] + (to[0] - from[0]) * positionOffset;
        right = from[1] + (to[1] - from[1]) * positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
