package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;

import com.ixvavel.sixninexiu.common.AppPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The live room's background music (the "音乐" item of the more menu): lists the device's songs,
 * plays the chosen one and then goes on by the room's play mode (1: repeat the song, else the next
 * one). reset() stops the music when the mic goes off.
 */
public class ProgressHelper {

    private Activity activity;
    private MediaPlayer player;
    private final List<String> titles = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private int current = -1;

    public ProgressHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The lists are rebuilt on every open, so the index the dialog returns names a song in the
        // lists as they are now.
        loadSongs();
        if (paths.isEmpty()) {
            ToastUtils.showToast(activity, "没有找到本地音乐");
            return;
        }
        new AlertDialog.Builder(activity).setTitle("背景音乐")
                .setItems(titles.toArray(new String[0]), (dialog, which) -> play(which))
                .setNegativeButton("停止播放", (dialog, which) -> reset())
                .show();
    }

    public void reset() {
        if (player != null) {
            player.release();
            player = null;
        }
        current = -1;
    }

    /**
     * After release, activity is null, so show() returns at once.
     */
    public void release() {
        reset();
        activity = null;
    }

    private void loadSongs() {
        titles.clear();
        paths.clear();
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            // Titles and paths are filled in step, so index i names the same song in both. A null
            // cursor leaves both lists empty, and show() then reports that no music was found.
            while (cursor != null && cursor.moveToNext()) {
                titles.add(cursor.getString(0));
                paths.add(cursor.getString(1));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void play(int index) {
        // The old player is released before a new one is made. An index out of range leaves
        // nothing playing.
        reset();
        if (index < 0 || index >= paths.size()) {
            return;
        }
        current = index;
        player = new MediaPlayer();
        player.setOnCompletionListener(mp -> {
            // Play mode 1 replays the same song. Any other mode moves on and wraps: with 5 songs,
            // index 4 is followed by 0.
            int next = AppPrefs.getInstance().getVoiceBgmPlayMode() == 1 ? current : (current + 1) % paths.size();
            play(next);
        });
        try {
            player.setDataSource(paths.get(index));
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "播放失败");
            // The half-set-up player is released and current goes back to -1, so the next play
            // starts from nothing.
            reset();
        }
    }
}
