/*
 * Shows every audio row on external storage as a list of titles and plays the tapped row's file
 * with one MediaPlayer, then closes the activity. On creation, findView builds the views and the
 * player and fills two parallel arrays, titles and file paths, from one media store query.
 * eventHandling then wires a button that opens AlbumoActivity and list taps that look up the path
 * at the tapped position. Further methods run their own queries for music-only titles, music IDs,
 * albums and playlists.
 */
package extra.but.important;

import all.mediastore.activities.AlbumoActivity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import quamevan.music.equailzer.R;

import java.io.IOException;

public class FinalSongsActivity extends Activity {
	ListView listy;
	Context context;
	private MediaPlayer mMediaPlayer;
	Button showBtn;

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
	 * Parallel arrays: index n of mMusicList is the title and index n of mAudioPath the file path
	 * of the same row. getSongi or myFinalMethod fill both at once, and they stay null until a
	 * query returns rows.
	 */
	private String[] mMusicList = null;
	private String[] mAudioPath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView adds content, so this call
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.testing_activity);
		// findView must run first, because it sets context, showBtn and listy, which the listeners
		// in eventHandling use.
		findView();
		eventHandling();
	}

	private void eventHandling() {
		showBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(context, AlbumoActivity.class));

			}
		});

		listy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Toast.makeText(context, "Position  " + position,
						Toast.LENGTH_LONG).show();
				try {
					// mMusicList is empty when the query gave no cursor or no rows, so no row
					// reaches here. Both arrays share row order, so position picks the
					// matching path.
					if (mMusicList != null) {
						playSong(mAudioPath[position]);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					Toast.makeText(context, "Could not play the song", Toast.LENGTH_LONG).show();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					Toast.makeText(context, "Could not play the song", Toast.LENGTH_LONG).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(context, "Could not play the song", Toast.LENGTH_LONG).show();
				}
				// Runs after every tap, whether playback started or failed, so the activity closes
				// after each tap.
				finish();
			}

		});
	}

	/**
	 * reset returns the player to its idle state so a new data source can be set even while an
	 * earlier song plays. prepare is synchronous and blocks until the file is ready, and then
	 * start begins playback. Any of these calls may throw, and the click handler reports that with
	 * a toast.
	 */
	private void playSong(String data) throws IllegalArgumentException,
			IllegalStateException, IOException {
		mMediaPlayer.reset();
		mMediaPlayer.setDataSource(data);
		mMediaPlayer.prepare();
		mMediaPlayer.start();
	}

	private void findView() {
		// context is set here, before getSongi passes it to the query, so this assignment must
		// stay first.
		context = this;
		listy = (ListView) findViewById(R.id.listy);
		showBtn = (Button) findViewById(R.id.show_btn);
		mMediaPlayer = new MediaPlayer();
		// getSongi fills mMusicList and mAudioPath itself and returns mMusicList, which is still
		// null when the query gave no rows.
		mMusicList = getSongi();
		// no songs found: show an empty list
		if (mMusicList == null) {
			mMusicList = new String[0];
		}
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, mMusicList);
		listy.setAdapter(mAdapter);
	}

	/**
	 * Queries all audio rows under the external media URI with nine columns, no filter and no sort
	 * order, so rows arrive in the provider's order. The caller must close the returned cursor,
	 * which may be null.
	 */
	public Cursor getTrackTrackcursor(Context mContext, Cursor mCursor) {
		ContentResolver cr = mContext.getContentResolver();
		String[] projection = { track_id, track_no, artist, track_name, album,
				duration, path, year, composer };
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = null;
		Cursor results = cr.query(uri, projection, selection, selectionArgs,
				sortOrder);
		return results;
	}

	private String[] getSongi() {
		Cursor mCursor = null;
		mCursor = getTrackTrackcursor(context, mCursor);
		// A null or empty cursor leaves both arrays unset. Otherwise each array is sized to the
		// row count; for example, 42 rows give two 42-slot arrays filled in the same pass.
		if (mCursor != null && mCursor.getCount() > 0) {
			mMusicList = new String[mCursor.getCount()];
			mAudioPath = new String[mCursor.getCount()];
			int index = 0;
			if (mCursor.moveToFirst()) {
				do {
					// DATA and TITLE are both in the projection, so getColumnIndex finds them
					// here.
					mAudioPath[index] = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Audio.Media.DATA));
					mMusicList[index] = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Audio.Media.TITLE));
					index++;
				} while (mCursor.moveToNext());
			}
		}
		// The cursor is closed on both paths, including when it had no rows.
		if (mCursor != null)
			mCursor.close();
		return mMusicList;
	}

	/**
	 * Like getSongi, but the selection keeps only rows flagged as music and only three columns are
	 * fetched. It overwrites the same two fields and returns the titles, or the previous
	 * mMusicList when no rows match.
	 */
	public String[] myFinalMethod() {
		final String selection = "is_music=1";
		final String[] mediastore_audio = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE };
		ContentResolver contentresolver = getContentResolver();
		Cursor mCursor = contentresolver.query(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				mediastore_audio, selection, null, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			mMusicList = new String[mCursor.getCount()];
			mAudioPath = new String[mCursor.getCount()];
			int index = 0;
			if (mCursor.moveToFirst()) {
				do {
					String audiopath = mCursor.getString(mCursor
							.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
					mAudioPath[index] = audiopath;
					String audioname = mCursor
							.getString(mCursor
									.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
					mMusicList[index] = audioname;
					index++;
				} while (mCursor.moveToNext());
			}
		}
		if (mCursor != null)
			mCursor.close();
		return mMusicList;
	}

	/**
	 * Returns the IDs of all music rows, or null when the query gives no cursor or no rows; the
	 * finally block closes the cursor on both returns.
	 */
	public long[] getAllSongs(Context context) {
		final String selection = "is_music=1";
		final String[] mediastore_audio = { MediaStore.Audio.Media._ID };
		ContentResolver contentresolver = getContentResolver();
		Cursor cursor = contentresolver.query(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				mediastore_audio, selection, null, null);
		try {
			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}
			long[] list = new long[cursor.getCount()];
			for (int i = 0; i < list.length; i++) {
				// The cursor starts before the first row, so the first moveToNext lands on row 0
				// and the loop makes exactly getCount moves. _ID is the only projected column,
				// hence index 0.
				cursor.moveToNext();
				list[i] = cursor.getLong(0);
			}
			return list;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}

	/**
	 * Queries every album row with its ID, name and artist, unfiltered and unsorted; the caller
	 * closes the cursor.
	 */
	public Cursor getAlbumAlbumcursor(Context mContext, Cursor mCursor) {
		ContentResolver cr = mContext.getContentResolver();
		Uri uri = android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
		String[] projection = { android.provider.MediaStore.Audio.Albums._ID,
				android.provider.MediaStore.Audio.Albums.ALBUM,
				android.provider.MediaStore.Audio.Albums.ARTIST };
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = null;
		Cursor results = cr.query(uri, projection, selection, selectionArgs,
				sortOrder);
		return results;
	}

	public Cursor getandroidPlaylistcursor(Context mContext, Cursor mCursor) {
		ContentResolver crplaylist = mContext.getContentResolver();
		Uri playlist = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		String[] playlistprojection = { MediaStore.Audio.Playlists._ID,
				MediaStore.Audio.Playlists.NAME };
		// The SQL filter drops playlists with an empty name, and rows come sorted by name in
		// ascending order.
		String playlistselection = "length(name) > 0 ";
		String playlistsortOrder = "name" + " ASC";
		Cursor pListresults = crplaylist.query(playlist, playlistprojection,
				playlistselection, null, playlistsortOrder);
		return pListresults;

	}
}
