/*
 * Runs on the animator's handler thread and puts a downloaded bitmap into the task's SVGA entity
 * under its image key; it does nothing when the download produced no bitmap.
 */
package com.ixvavel.sixninexiu.common.util;

import android.graphics.Bitmap;

class ResultDeliverTask implements Runnable {

    final ImageLoadTask task;
    final Bitmap bitmap;

    ResultDeliverTask(ImageLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            task.dynamicEntity.setDynamicImage(bitmap, task.imageKey);
        }
    }

}
