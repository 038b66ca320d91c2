/*
 * Backs a ListView of selectable songs, highlights the song at playingPosition and lets each row
 * be picked or removed. The constructor copies the given songs into its own list, and picks and
 * removals reach the MusicActionListener as row positions. setPlayingPosition moves the highlight,
 * refreshes the list and scrolls only when the new row is off screen. Removing a song also moves
 * the highlight to the first row and broadcasts start_playing_music.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.MusicActionListener;
import com.ixvavel.sixninexiu.common.util.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectMusicAdapter extends BaseAdapter {

    private Context context;
    private List<SongInfo> musics = new ArrayList<>();
    private MusicActionListener callback;
    /**
     * -1 means no row is highlighted, since no row position equals it.
     */
    private int playingPosition = -1;
    private ListView listView;

    public SelectMusicAdapter(Activity context, List<SongInfo> songInfoData, MusicActionListener callback, ListView listView) {
        // A null or empty input leaves musics empty instead of failing, and later changes to the
        // caller's list do not reach this copy.
        if (songInfoData != null && songInfoData.size() > 0) {
            musics.clear();
            musics.addAll(songInfoData);
        }
        this.listView=listView;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return musics.size();
    }

    @Override
    public Object getItem(int position) {
        return musics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call and convertView is ignored, so no state carries
        // over between rows.
        View v = View.inflate(context, R.layout.layout_select_musics_item, null);
        v.findViewById(R.id.remove_music).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The listener is told of the reset while the song is still at the position
                // captured at bind time; the song is then unflagged and removed, the highlight
                // moves to row 0, and a broadcast goes out with musicState 1001.
                callback.onReset(position);
                musics.get(position).setPlaying(false);
                musics.remove(position);
                setPlayingPosition(0);
                Bundle bundle = new Bundle();
                bundle.putInt("musicState", 1001);
                BroadcastManager.getInstance().sendBroadcast("start_playing_music", bundle);
            }
        });
        ImageView ivPlayTag = (ImageView) v.findViewById(R.id.iv_play_ico);
        TextView tvMusicName = (TextView) v.findViewById(R.id.tv_filename);
        TextView tvMusicComPoser = (TextView) v.findViewById(R.id.tv_music_composer);
        // Only the row equal to playingPosition gets the highlight colors and the visible play
        // icon; every other row has its colors reset and the icon hidden.
        if (playingPosition == position) {
            tvMusicName.setTextColor(Color.parseColor("#ff638a"));
            tvMusicComPoser.setTextColor(Color.parseColor("#ff638a"));
            ivPlayTag.setVisibility(View.VISIBLE);
            ImageLoader.loadResourceImage(context, R.drawable.attention_list_live, ivPlayTag);
        }else {
            tvMusicName.setTextColor(Color.parseColor("#1a1a1a"));
            tvMusicComPoser.setTextColor(Color.parseColor("#999999"));
            ivPlayTag.setVisibility(View.GONE);
        }
        v.findViewById(R.id.rl_music_item_root).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                callback.onSelected(position);
            }
        });

        tvMusicName.setText(musics.get(position).getSongName());
        tvMusicComPoser.setText(musics.get(position).getArtistName());
        return v;
    }


    /**
     * 添加歌曲
     */
    public void addMusic(SongInfo songInfo) {
            // Inserts at the front without calling notifyDataSetChanged, so the new row appears
            // only at the next refresh, such as a call to setPlayingPosition.
            musics.add(0,songInfo);
    }

    /**
     * 设置播放指定歌曲
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
        notifyDataSetChanged();
        // Scrolls only when the row is outside the visible range: with rows 3 to 8 visible,
        // position 0 triggers setSelection(0) while position 5 leaves the list where it is.
        if (this.playingPosition > listView.getLastVisiblePosition() || this.playingPosition < listView.getFirstVisiblePosition()) {
            listView.setSelection(playingPosition);
        }
    }
}
