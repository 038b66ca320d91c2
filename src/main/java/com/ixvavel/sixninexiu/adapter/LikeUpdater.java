/*
 * Applies a confirmed like change to one video row on the UI thread, using the views and VideoInfo
 * held by its LikeCallback. It swaps the heart icon, flips islike and moves the shown count by
 * one. likenum is read back from the text it just wrote, so the two stay in step.
 */
package com.ixvavel.sixninexiu.adapter;

import android.os.Build;

import com.ixvavel.sixninexiu.R;

class LikeUpdater implements Runnable {

    final LikeCallback callback;

    LikeUpdater(LikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Type 2 is the unlike sent for an already-liked item: it restores the normal heart and
        // clears islike; any other type likes.
        if (callback.likeType == 2) {
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                callback.likeIcon.setBackgroundDrawable(callback.adapter.context.getResources().getDrawable(R.drawable.dynamic_like_normal));
            } else {
                callback.likeIcon.setBackground(callback.adapter.context.getResources().getDrawable(R.drawable.dynamic_like_normal));
            }
            callback.videoInfo.setIslike(0);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                callback.likeIcon.setBackgroundDrawable(callback.adapter.context.getResources().getDrawable(R.drawable.dynamic_like));
            } else {
                callback.likeIcon.setBackground(callback.adapter.context.getResources().getDrawable(R.drawable.dynamic_like));
            }
            callback.videoInfo.setIslike(1);
        }
        // The zero placeholder label set by VideoAdapter becomes "1" for either type; otherwise
        // the text must parse as an integer, e.g. "5" becomes "6" for type 1 and "4" for type 2.
        if (callback.likeCount.getText().toString().equals("喜欢")) {
            callback.likeCount.setText("1");
            callback.videoInfo.setLikenum(1);
        } else if (callback.likeType == 2) {
            callback.likeCount.setText((Integer.parseInt(callback.likeCount.getText().toString()) - 1) + "");
            callback.videoInfo.setLikenum(Integer.parseInt(callback.likeCount.getText().toString()));
        } else {
            callback.likeCount.setText((Integer.parseInt(callback.likeCount.getText().toString()) + 1) + "");
            callback.videoInfo.setLikenum(Integer.parseInt(callback.likeCount.getText().toString()));
        }
    }
}
