/*
 * Stand-in for the device's media library (the MediaStore provider, authority "media"), over
 * SQLite: songs at content://media/external/audio/media and .../media/<id>, albums drawn from
 * the songs at .../audio/albums, playlists at .../audio/playlists. SQLite applies projection,
 * selection and sort order. It is filled from tab-separated text; each song's path and content
 * URI are registered with Robolectric's ShadowMediaPlayer, so that MediaPlayer can play them.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MediaLibrary extends ContentProvider {
	/** Columns of a line of the songs text, in order. */
	static final String[] SONG_COLUMNS = { "_id", "title", "_display_name", "artist", "artist_id",
			"album", "album_id", "duration", "_data", "is_music" };
	private static final String[] TABLES = { "audio", "audio", "albums", "playlists" };
	private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		URIS.addURI("media", "external/audio/media", 0);
		URIS.addURI("media", "external/audio/media/#", 1);
		URIS.addURI("media", "external/audio/albums", 2);
		URIS.addURI("media", "external/audio/playlists", 3);
	}
	private SQLiteDatabase db;

	/**
	 * Puts the library on this device, filled from the songs and playlists texts: a line a row,
	 * fields split by tabs, an empty field standing for none.
	 */
	public static void install(String songs, String playlists) {
		MediaLibrary library = Robolectric.setupContentProvider(MediaLibrary.class, "media");
		for (String line : songs.split("\n")) {
			String[] fields = line.split("\t");
			if (fields.length < SONG_COLUMNS.length) {
				continue;
			}
			ContentValues song = new ContentValues();
			for (int i = 0; i < SONG_COLUMNS.length; i++) {
				song.put(SONG_COLUMNS[i], fields[i].isEmpty() ? null : fields[i]);
			}
			library.db.insert("audio", null, song);
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(Integer.parseInt(fields[7]), 0);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fields[8]), info);
			Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(fields[0]));
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri.toString()), info);
		}
		for (String line : playlists.split("\n")) {
			String[] fields = line.split("\t");
			if (fields.length < 2) {
				continue;
			}
			ContentValues playlist = new ContentValues();
			playlist.put("_id", fields[0]);
			playlist.put("name", fields[1]);
			library.db.insert("playlists", null, playlist);
		}
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _display_name TEXT,"
				+ " artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER,"
				+ " _data TEXT, is_music INTEGER, track INTEGER, year INTEGER, composer TEXT)");
		db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist FROM audio GROUP BY album_id");
		db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		int match = URIS.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			return null;
		}
		if (match == 1) {
			selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
					new String[] { uri.getLastPathSegment() });
		}
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(TABLES[match]);
		return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("the library is filled by install");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the library is read only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the library is read only");
	}
}
