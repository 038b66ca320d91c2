package com.ixvavel.sixninexiu.view.photoview;

import android.view.View;

/**
 * The callbacks of a PhotoView.
 */
public final class PhotoViewAttacher {
    /**
     * Holds only the listener interface and is never instantiated.
     */
    private PhotoViewAttacher() {
    }

    /** Told of a single tap on the photo, at a point given as fractions of its size. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
