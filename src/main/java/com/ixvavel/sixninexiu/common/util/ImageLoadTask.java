/*
 * Downloads one image over HTTP on a pool thread, optionally reshapes it, and posts the result to
 * the animator's handler, where a ResultDeliverTask puts it into an SVGA dynamic entity under the
 * given image key. WealthGradeAnimator creates these tasks in downloadImage and runs them on its
 * download pool.
 */
package com.ixvavel.sixninexiu.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.opensource.svgaplayer.SVGADynamicEntity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageLoadTask implements Runnable {
    final WealthGradeAnimator animator;
    final String url;
    final int mode;
    final SVGADynamicEntity dynamicEntity;
    final String imageKey;

    static final int MODE_NORMAL = 0;
    /**
     * MODE_GRADE stretches the image to 200 by 110 through scaleBitmap, MODE_TO_CIRCLE turns it
     * into a 600 by 600 round crop, and MODE_NORMAL keeps the decoded bitmap as it is.
     */
    static final int MODE_GRADE = 1; //下载并拉伸
    static final int MODE_TO_CIRCLE = 2;

    ImageLoadTask(WealthGradeAnimator animator, String url, int mode, SVGADynamicEntity dynamicEntity, String imageKey) {
        this.animator = animator;
        this.url = url;
        this.mode = mode;
        this.dynamicEntity = dynamicEntity;
        this.imageKey = imageKey;
    }

    @Override
    public void run() {
        try {
            java.net.URL url2 = new URL(url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url2.openConnection();
            httpURLConnection.setConnectTimeout(20 * 1000);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.connect();
            InputStream in = httpURLConnection.getInputStream();
            // decodeStream gives null for data it cannot decode; both reshaping helpers return
            // null for null, and the delivery task then skips it.
            Bitmap bmp = BitmapFactory.decodeStream(in);
            if (mode == MODE_GRADE) {
                bmp = animator.scaleBitmap(bmp, 200, 110);
            } else if (mode == MODE_TO_CIRCLE) {
                bmp = WealthGradeAnimator.toCircle(bmp);
            }
            animator.handler.post(new ResultDeliverTask(this, bmp));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
    }
}
