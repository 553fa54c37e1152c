/*
 * Lists the device's playlists that have a non-empty name, sorted by name, and shows those names
 * in a ListView. findView binds the views, creates a MediaPlayer and calls getPlaylists, which
 * fills the parallel arrays mMusicList (names) and mPlaylistIds from one cursor. eventHandling
 * runs afterwards, because its listeners use those views and arrays. Tapping a row toasts its
 * position, id and name. getPlaylistTracks builds a query over one playlist's members.
 */
package all.mediastore.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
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

public class ArtistoActivity extends Activity {

	private MediaPlayer mMediaPlayer;

	private String[] mMusicList = null;
	private String[] mPlaylistIds = null;

	ListView listy;
	Button showBtn;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.testing_activity);

		findView();
		eventHandling();

	}

	private void eventHandling() {
		// The listener body is empty, so tapping the button does nothing.
		showBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		listy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// mPlaylistIds holds the playlist id at the same index as the name in mMusicList.
				Toast.makeText(context,
						"Pos " + position + " audioPath  "
								+ mPlaylistIds[position] + " mList "
								+ mMusicList[position], Toast.LENGTH_LONG)
						.show();

			}
		});

	}

	private void playSong(String path) throws IllegalArgumentException,
			IllegalStateException, IOException {
		// play the song here

		mMediaPlayer.reset();
		// Runs reset, then a blocking prepare, then start; any of these may throw the declared
		// exceptions, which pass to the caller.
		mMediaPlayer.setDataSource(path);
		mMediaPlayer.prepare();
		mMediaPlayer.start();

	}

	private void findView() {

		context = this;

		listy = (ListView) findViewById(R.id.listy);
		showBtn = (Button) findViewById(R.id.show_btn);

		mMediaPlayer = new MediaPlayer();

		// getPlaylists returns null when the query gives no cursor or no rows, and mPlaylistIds
		// stays null too. The list is then empty, so no click reaches either array.
		mMusicList = getPlaylists();
		// no playlists found: show an empty list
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



	private String[] getPlaylists() {
		Cursor cursoring = null;

		Cursor cursor = this.getandroidPlaylistcursor(context, cursoring);

		if (cursor != null && cursor.getCount() > 0) {
			int counter = cursor.getCount();
			// Both arrays are sized to the row count, so the index never passes their end; on a
			// null or zero-row cursor they are left unchanged.
			mMusicList = new String[counter];
			mPlaylistIds = new String[counter];

			int index = 0;
			if (cursor.moveToFirst()) {
				do {

					mPlaylistIds[index] = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Playlists._ID));
					mMusicList[index] = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Playlists.NAME));


					index++;

				} while (cursor.moveToNext());
			}
		}
		// The cursor is closed whenever the query returned one, including when it had no rows.
		if (cursor != null)
			cursor.close();

		return mMusicList;
	}

	public Cursor getandroidPlaylistcursor(Context context, Cursor cursor) {

		ContentResolver cr = context.getContentResolver();
		Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;

		String _id = MediaStore.Audio.Playlists._ID;// 0
		String data = MediaStore.Audio.Playlists.NAME;
		String[] columnName = { _id, data };

		// In SQL, length of NULL is NULL, so this filter drops playlists whose name is null as
		// well as those with an empty name.
		String selection = "length(" + data + ") > 0 ";

		// Sorts by name ascending, so list positions follow that order: playlists "Road" and
		// "Chill" appear as Chill at 0 and Road at 1.
		String orderBy = data + " ASC";
		Cursor crplaylists = cr.query(uri, columnName, selection, null, orderBy);
		return crplaylists;
	}

	public Cursor getPlaylistTracks(Context context, Long playlist_id) {

		// playlist_id is unboxed to long here, so it must not be null; the URI addresses the
		// members of that playlist on the "external" volume.
		Uri newuri = MediaStore.Audio.Playlists.Members.getContentUri(
				"external", playlist_id);

		ContentResolver cr = context.getContentResolver();

		String _id = MediaStore.Audio.Playlists.Members._ID;
		// 0
		String audio_id = MediaStore.Audio.Playlists.Members.AUDIO_ID;
		// 1
		String artist = MediaStore.Audio.Playlists.Members.ARTIST;
		String album = MediaStore.Audio.Playlists.Members.ALBUM;
		String album_id = MediaStore.Audio.Playlists.Members.ALBUM_ID;
		String title = MediaStore.Audio.Playlists.Members.TITLE;
		String duration = MediaStore.Audio.Playlists.Members.DURATION;
		String location = MediaStore.Audio.Playlists.Members.DATA;
		String composer = MediaStore.Audio.Playlists.Members.COMPOSER;
		String playorder = MediaStore.Audio.Playlists.Members.PLAY_ORDER;
		String date_modified = MediaStore.Audio.Playlists.Members.DATE_MODIFIED;
		// The projection order fixes the cursor column indexes: _id is 0, audio_id 1, artist 2,
		// album_id 3, album 4, and so on.
		String[] columnName = { _id, audio_id, artist, album_id, album, title,
				duration, location, date_modified, playorder, composer };

		// With no selection or sort order, every member row is returned in the provider's default
		// order.
		Cursor cursor = cr.query(newuri, columnName, null, null,

		null);

		return cursor;
	}

}
