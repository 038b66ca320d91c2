package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

/**
 * An image in a line of chat text (level, badge, gift icons), drawn centred on the text's height.
 * A resource id that does not exist draws nothing instead of failing.
 */
public class BitmapImageSpan extends ImageSpan {

    public BitmapImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public BitmapImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public BitmapImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    public BitmapImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public BitmapImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public BitmapImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    @Override
    public Drawable getDrawable() {
        try {
            return super.getDrawable();
        } catch (Resources.NotFoundException e) {
            Drawable empty = new ColorDrawable(0);
            empty.setBounds(0, 0, 0, 0);
            return empty;
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int imageHeight = d.getBounds().height();
            int top = pfm.ascent - Math.max(0, (imageHeight - fontHeight) / 2);
            fm.ascent = fm.top = top;
            fm.descent = fm.bottom = top + Math.max(fontHeight, imageHeight);
        }
        return d.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int centre = y + (fm.descent + fm.ascent) / 2;
        canvas.save();
        canvas.translate(x, centre - d.getBounds().height() / 2f);
        d.draw(canvas);
        canvas.restore();
    }
}
