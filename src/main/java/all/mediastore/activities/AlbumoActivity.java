/*
 * Lists the device's albums from the external MediaStore album table and shows their names in a
 * ListView. onCreate sets the layout, then findView binds the views, creates a MediaPlayer and
 * calls getAlbumi. getAlbumi fills three parallel arrays (album name, artist, id) from one cursor.
 * eventHandling must run after findView, because its listeners use the bound views and the filled
 * arrays. Tapping a row toasts the three values at that row's index, the button opens
 * ArtistoActivity, and onDestroy releases the player.
 */
package all.mediastore.activities;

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

public class AlbumoActivity extends Activity {

	private MediaPlayer mMediaPlayer;

	/**
	 * mMusicList, mArtists and albumIDs are parallel: index i in each holds the album name, artist
	 * and _id of the i-th cursor row, so one list position indexes all three.
	 */
	private String[] mMusicList = null;
	private String[] mArtists = null;
	private String[] albumIDs = null;

	ListView listy;
	Button showBtn;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.testing_activity);

		findView();
		eventHandling();

	}

	private void eventHandling() {
		showBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(context, ArtistoActivity.class));

			}
		});

		listy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// With three albums, tapping position 1 shows albumIDs[1], mArtists[1] and
				// mMusicList[1]; the "audioPath" label is followed by the artist value.
				Toast.makeText(context,
						"AlbumID  " + albumIDs[position] + " audioPath  "
								+ mArtists[position] + " mList "
								+ mMusicList[position], Toast.LENGTH_LONG)
						.show();

			}
		});

	}

	private void playSong(String path) throws IllegalArgumentException,
			IllegalStateException, IOException {
		// play the song here

		mMediaPlayer.reset();
		// reset before this lets the player take a new source from any state; prepare then blocks
		// the calling thread until the source is ready, and start plays it.
		mMediaPlayer.setDataSource(path);
		mMediaPlayer.prepare();
		mMediaPlayer.start();

	}

	private void findView() {

		context = this;

		listy = (ListView) findViewById(R.id.listy);
		showBtn = (Button) findViewById(R.id.show_btn);

		mMediaPlayer = new MediaPlayer();

		mMusicList = getAlbumi();
		// no albums found: show an empty list
		if (mMusicList == null) {
			mMusicList = new String[0];
		}

		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, mMusicList);
		listy.setAdapter(mAdapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMediaPlayer.release();
	}

	/**
	 * Reuses the albumIDs array that getAlbumi allocated, overwriting each index with the _id of
	 * the matching row from a fresh album query, and returns that same array.
	 */
	private String[] getSongsUnderAlbum() {
		Cursor cursoring = null;

		Cursor cursor = this.getAlbumAlbumcursor(context, cursoring);

		if (cursor != null && cursor.getCount() > 0) {
			int counter = cursor.getCount();

			int index = 0;
			if (cursor.moveToFirst()) {
				do {

					albumIDs[index] = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
					
					index++;

				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return albumIDs;
	}

	private String[] getAlbumi() {
		Cursor cursoring = null;

		Cursor cursor = this.getAlbumAlbumcursor(context, cursoring);

		if (cursor != null && cursor.getCount() > 0) {
			int counter = cursor.getCount();
			// All three arrays are sized to the row count, so the loop index never passes their
			// end.
			mMusicList = new String[counter];
			mArtists = new String[counter];
			albumIDs = new String[counter];

			int index = 0;
			if (cursor.moveToFirst()) {
				do {

					mArtists[index] = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					mMusicList[index] = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media.ALBUM));


					albumIDs[index] = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));

					index++;

				} while (cursor.moveToNext());
			}
		}
		if (cursor != null)
			cursor.close();

		return mMusicList;
	}

	public Cursor getAlbumAlbumcursor(Context context, Cursor cursor) {

		ContentResolver cr = context.getContentResolver();
		Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

		String _id = MediaStore.Audio.Media._ID;// 0
		String albumname = MediaStore.Audio.Albums.ALBUM;// 1
		String artist = MediaStore.Audio.Albums.ARTIST;
		String[] columnName = { _id, albumname,artist };

		String where = null;

		Cursor cursoring = cr.query(uri, columnName, where, null, null);

		return cursoring;

	}

}
