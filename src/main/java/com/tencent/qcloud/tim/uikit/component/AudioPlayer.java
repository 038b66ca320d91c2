package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.media.MediaPlayer;

import com.tencent.qcloud.tim.uikit.R;

/**
 * Plays the ring tone of a voice call (looped until stopped) and voice messages.
 */
public class AudioPlayer {
    /**
     * One player for the whole app, so a new ring or message always replaces the one already
     * playing.
     */
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer callPlayer;
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /** Starts the looped ring tone; a tone already ringing keeps ringing. */
    public synchronized void startCallPlay(Context context) {
        // Only one ring tone at a time; a second start would leave the first one playing with no
        // way to stop it.
        if (callPlayer != null) {
            return;
        }
        callPlayer = MediaPlayer.create(context, R.raw.tencent_im_uisdk_new_message);
        // MediaPlayer.create returns null when the tone can't be prepared; nothing rings then, and
        // the next start tries again.
        if (callPlayer != null) {
            callPlayer.setLooping(true);
            callPlayer.start();
        }
    }

    public synchronized void stopCallPlay() {
        if (callPlayer != null) {
            callPlayer.stop();
            callPlayer.release();
            callPlayer = null;
        }
    }

    /** Plays the voice message recorded at path, in place of the one being played. */
    public synchronized void startPlay(String path) {
        // Only one voice message plays at a time; the previous player is stopped and released
        // first.
        stopPlay();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            // A path that can't be read or prepared leaves no player behind.
            player.release();
            player = null;
        }
    }

    /** Stops the voice message being played, if any. */
    public synchronized void stopPlay() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
