/*
 * Lists audio files from external media storage and plays the one the user taps. onCreateView
 * calls getAudioList on the calling thread, which reads each row's display name and file path into
 * a map under the keys songTitle and songPath. The resulting list backs an AlbumAdapter and,
 * through the shared list field, tells the click listener which path to give a fresh MediaPlayer.
 * AlbumAsync runs the same load off the main thread and sets the adapter afterwards, while
 * getTrackTrackcursor returns a raw cursor of wider track columns.
 */
package fragment.tabs.music;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import quamevan.music.equailzer.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class AlbumListActivity extends Fragment {
	
	Context context;
	ListView listy;
	Button showBtn;
	MediaPlayer mediaPlayer;

	/**
	 * Column names for the projection in getTrackTrackcursor; getAudioList uses its own two-column
	 * projection instead.
	 */
	final String track_id = MediaStore.Audio.Media._ID;

	final String track_no = MediaStore.Audio.Media.TRACK;

	final String track_name = MediaStore.Audio.Media.TITLE;

	final String artist = MediaStore.Audio.Media.ARTIST;

	final String duration = MediaStore.Audio.Media.DURATION;

	final String album = MediaStore.Audio.Media.ALBUM;

	final String composer = MediaStore.Audio.Media.COMPOSER;

	final String year = MediaStore.Audio.Media.YEAR;

	final String path = MediaStore.Audio.Media.DATA;

	final String date_added = MediaStore.Audio.Media.DATE_ADDED;

	Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	/**
	 * Starts empty but is replaced by the result of getAudioList, which can be null; the click
	 * listener and AlbumAsync both read this field.
	 */
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.album_list_activity, container, false);
		context = getActivity();
		listy = (ListView) view.findViewById(R.id.myListy);
		// Runs the media query synchronously while the view is being created.
		list = getAudioList();

		// getAudioList gives null rather than an empty list when nothing is found, so both cases
		// leave the ListView without an adapter.
		if (list != null && list.size() > 0) {

			AlbumAdapter albumAdapter = new AlbumAdapter(context, list);
			listy.setAdapter(albumAdapter);
		}
		listy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				HashMap<String, String> map = new HashMap<String, String>();
				// The position indexes the same list the adapter was built from, so the tapped row
				// and the map match.
				map = list.get(position);
				// Each click releases the last player and builds a new one. prepare() blocks
				// until the file is ready to play.
				if (mediaPlayer != null)
					mediaPlayer.release();
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				try {
					mediaPlayer.setDataSource(map.get("songPath"));
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (IllegalArgumentException e) {
					// Failures are only logged; the new player stays unstarted until the next
					// click releases it.
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		
		return view;

	}

	public ArrayList<HashMap<String, String>> getAudioList() {

		ArrayList<HashMap<String, String>> mSongsList = new ArrayList<HashMap<String, String>>();
		String[] mProjection = new String[] {
		MediaStore.Audio.Media.DISPLAY_NAME,
		MediaStore.Audio.Media.DATA };
		Cursor mCursor = getActivity().getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mProjection,
				null, null, null);
		// A null cursor and a cursor with zero rows both lead to a null result.
		if (mCursor != null && mCursor.getCount() != 0) {

			int totalSongs = mCursor.getCount();
			System.out.println("total no of songs are=" + totalSongs);

			// moveToNext from the position before the first row visits every row once.
			while (mCursor.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();

				map.put("songTitle", mCursor.getString(mCursor
						.getColumnIndexOrThrow
								(MediaStore.Audio.Media.DISPLAY_NAME)));
				map.put("songPath",
						mCursor.getString(
								mCursor
								.
						getColumnIndexOrThrow
								(MediaStore.Audio.Media.DATA)));

				mSongsList.add(map);
			}

			mCursor.close();
			return mSongsList;
		} else {
			if (mCursor != null)
				mCursor.close();
			return null;
		}

	}

	public Cursor getTrackTrackcursor(Context context, Cursor AlbumCursor) {

		ContentResolver musicResolver = context.getContentResolver();
		String[] params = { track_id, track_no, artist, track_name, album,
				duration, path, year, composer };
		// The cursor is returned open, so closing it falls to the caller.
		Cursor trackCursor = musicResolver.query(uri, params, null, null, null);

		return trackCursor;
	}

	private class AlbumAsync extends AsyncTask<String, Void, Cursor> {

		Context context;
	

		public AlbumAsync(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Cursor doInBackground(String... params) {
			// Writes the shared list field from the background thread; onPostExecute then reads it
			// on the main thread, and the Cursor result passed along is always null.
			list = getAudioList();
			return null;
		}

		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);
			if (list != null && list.size() > 0) {

				AlbumAdapter albumAdapter = new AlbumAdapter(context, list);
				listy.setAdapter(albumAdapter);
			}
		}
	}
}
