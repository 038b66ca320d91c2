package com.ijkplayer.widget.media;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Plain stand-in for the ijkplayer short-video view: the state-only player of
 * {@link IjkVideoView}.
 */
public class IjkVideoViewNew extends IjkVideoView {

    public IjkVideoViewNew(Context context) {
        super(context);
    }

    public IjkVideoViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMuted(boolean muted) {
        setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
    }
}
