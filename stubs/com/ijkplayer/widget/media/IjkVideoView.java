package com.ijkplayer.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plain stand-in for the ijkplayer video view (a native decoder and renderer that this JVM can't
 * load). It keeps the player's state (path, playing, position, volume, listeners) and shows an
 * empty frame; no stream is opened and no listener is ever called.
 */
public class IjkVideoView extends FrameLayout {

    private String videoPath;
    private boolean playing;
    private IMediaPlayer mediaPlayer;
    protected IMediaPlayer.OnPreparedListener onPreparedListener;
    protected IMediaPlayer.OnCompletionListener onCompletionListener;
    protected IMediaPlayer.OnErrorListener onErrorListener;
    protected IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        mediaPlayer = new IMediaPlayer() {
        };
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * The player of the current path; null before a path is set and after release.
     */
    public IMediaPlayer getIMediaPlayer() {
        return mediaPlayer;
    }

    public void start() {
        playing = mediaPlayer != null;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Ignored here, so playback never moves; ijkplayer's view seeks the stream.
     */
    public void seekTo(int msec) {
    }

    public void stopPlayback() {
        playing = false;
        mediaPlayer = null;
    }

    public void release(boolean clearTargetState) {
        stopPlayback();
        if (clearTargetState) {
            videoPath = null;
        }
    }

    /**
     * Sizes the view for a stream of the given width, full screen or not.
     */
    public void setVideoWidth(int width, boolean fullScreen) {
        if (getLayoutParams() != null) {
            getLayoutParams().width = fullScreen ? LayoutParams.MATCH_PARENT : width;
            requestLayout();
        }
    }

    /**
     * Volume of the left and right channel, 0 to 1.
     */
    public void setVolume(float left, float right) {
    }

    /**
     * Stops and releases the player.
     */
    public void i() {
        release(true);
    }

    /**
     * Releases the player but keeps the path, so that start after a new setVideoPath resumes.
     */
    public void suspend() {
        release(false);
    }
}
