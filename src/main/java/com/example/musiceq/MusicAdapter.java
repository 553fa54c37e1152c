/*
 * Binds Music entries into list rows, inflating a row only when the list offers none to reuse, and
 * filling its three text views on every call.
 */
package com.example.musiceq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import quamevan.music.equailzer.R;

import java.util.List;

import testing.zare.github.Music;

/**
 * Shows each song in R.layout.music_item: title, artist and duration as m:ss.
 */
public class MusicAdapter extends ArrayAdapter<Music> {

	public MusicAdapter(Context context, List<Music> musics) {
		super(context, R.layout.music_item, musics);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// attachToRoot is false because the list adds the row itself.
			row = LayoutInflater.from(getContext()).inflate(R.layout.music_item, parent, false);
		}
		Music music = getItem(position);
		// duration holds milliseconds and integer division drops the rest, so 125000 gives 125 s,
		// which the format below shows as 2:05.
		long seconds = music.duration / 1000;
		((TextView) row.findViewById(R.id.music_item_name)).setText(music.title);
		((TextView) row.findViewById(R.id.music_item_singer)).setText(music.artist);
		((TextView) row.findViewById(R.id.music_item_time)).setText(
				String.format("%d:%02d", seconds / 60, seconds % 60));
		return row;
	}
}
