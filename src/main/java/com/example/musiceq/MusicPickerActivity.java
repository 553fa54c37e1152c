/*
 * Lists the device's music sorted by title and hands a tapped song to the playback service. The
 * list is loaded once in findView, and the same static list feeds the adapter, so a row's position
 * is also the index in musicky. A tap records that index, starts the service with the
 * "hr.podlanica.action.PLAY" action and the position as "SongToPlay", then closes the screen.
 */
package com.example.musiceq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import quamevan.music.equailzer.R;

import java.util.List;

import testing.zare.github.Music;
import testing.zare.github.MusicList;

public class MusicPickerActivity extends Activity {
	Context context;
	public static List<Music> musicky;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_picker_activity);
		findView();
		eventHandling();
	}

	private void findView() {
		context = this;
		listView = (ListView) findViewById(R.id.listing);
		// A null result and an empty list each show their own toast, and in both cases the list
		// gets no adapter.
		musicky = MusicList.getAllMusicOrderBy(context, "title");
		if (musicky != null) {
			if (musicky.size() > 0) {
				Handler handler = new Handler();

				// Posting sets the adapter once the current message, onCreate included, has
				// finished.
				handler.post(new Runnable() {

					@Override
					public void run() {
						MusicAdapter musicAdapter = new MusicAdapter(context,
								musicky);
						listView.setAdapter(musicAdapter);
					}
				});
			} else {
				Toast.makeText(context, "No Song to Play", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(context, "Cursor is Null", Toast.LENGTH_LONG).show();
		}
	}

	private void eventHandling() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int posi,
					long id) {
				// Stores the position both in a static and in the intent extra, so readers of
				// either see the same index.
				VolumlizerActivity.currentSongIndex = posi;
				Intent i = new Intent("hr.podlanica.action.PLAY");
				i.putExtra("SongToPlay", posi);
				startService(i);
				finish();
			}
		});
	}

}
