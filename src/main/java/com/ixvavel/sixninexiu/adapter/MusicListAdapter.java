/*
 * Lists songs with add and remove buttons. The adapter owns a copy of the song list; the
 * constructor and setMusicItems copy entries into it, and addMusic and clearMusics change it in
 * place, each followed by notifyDataSetChanged. A click on add calls the listener's onChanged,
 * hides the add button and marks the song as playing. A click on remove calls onReset, shows add
 * again and clears the flag. On each bind the playing flag decides whether add is visible.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.MusicActionListener;
import com.ixvavel.sixninexiu.common.util.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends BaseAdapter {

	private Context context;
	private MusicActionListener actionListener;
	/**
	 * A private copy, so later changes to the caller's list do not reach the adapter; a null or
	 * empty input leaves it empty.
	 */
	private List<SongInfo> musicItems = new ArrayList<SongInfo>();

	public MusicListAdapter(Activity context,List<SongInfo> musicItems,MusicActionListener actionListener) {
		if (musicItems != null && musicItems.size() > 0) {
			this.musicItems.clear();
			this.musicItems.addAll(musicItems);
		}
		this.context = context;
		this.actionListener = actionListener;
	}

	public int getCount() {
		return musicItems.size();
	}

	public Object getItem(int position) {
		return musicItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is never reused, so listeners and
		// visibility always start fresh.
		convertView = View.inflate(context, R.layout.layout_musics_item, null);
		final View add_music = convertView.findViewById(R.id.iv_add_music);
		final View remove_music = convertView.findViewById(R.id.iv_remove_music);
		add_music.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionListener.onChanged(position);
				add_music.setVisibility(View.INVISIBLE);
				musicItems.get(position).setPlaying(true);
			}
		});

		remove_music.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionListener.onReset(position);
				add_music.setVisibility(View.VISIBLE);
				musicItems.get(position).setPlaying(false);
			}
		});

		// The add button's visibility is taken from the song's playing flag, so a rebind shows the
		// state set by the last click.
		if (musicItems.get(position).isPlaying()) {
			add_music.setVisibility(View.INVISIBLE);
		}else{
			add_music.setVisibility(View.VISIBLE);
		}

		TextView tv_filename = (TextView) convertView.findViewById(R.id.tv_filename);
		TextView tv_artist = (TextView) convertView.findViewById(R.id.tv_music_composer);
		tv_filename.setText(musicItems.get(position).getSongName());
		tv_artist.setText(musicItems.get(position).getArtistName());
		return convertView;
	}

	public void addMusic(SongInfo info) {
		musicItems.add(info);
		notifyDataSetChanged();
	}

	public List<SongInfo> getMusicItems() {
		return musicItems;
	}

	/**
	 * Copies the entries; a null argument would throw on addAll.
	 */
	public void setMusicItems(ArrayList<SongInfo> musicItems) {
		this.musicItems.clear();
		this.musicItems.addAll(musicItems);
		notifyDataSetChanged();
	}

	public void clearMusics() {
		musicItems.clear();
		notifyDataSetChanged();
	}
}
