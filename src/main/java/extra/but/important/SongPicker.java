package extra.but.important;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.MediaStore;

import java.util.List;

/**
 * Builds Song objects from MediaStore audio rows chosen by artist ID or song ID.
 */
public class SongPicker extends AbstractCursorConsumer<Song> {
	/**
	 * Get a list of songs by a artist ID.
	 * 
	 * @param context
	 *            - The context of the application
	 * @param artistId
	 *            - The artist ID to select for
	 * @return A list of songs
	 */
	public List<Song> getByArtistID(Context context, String artistId) {
		// The ID is quoted by sqlEscapeString, so quotes in it stay literal. Example: "12" gives
		// artist_id='12' AND is_music!=0. A null ID compares with NULL, which matches no row in
		// SQL.
		String selection = MediaStore.Audio.AudioColumns.ARTIST_ID + "="
				+ (artistId == null ? "NULL" : DatabaseUtils.sqlEscapeString(artistId))
				+ " AND " + MediaStore.Audio.AudioColumns.IS_MUSIC
				+ "!=0";
		String[] projection = { MediaStore.Audio.AudioColumns.DATA,
				MediaStore.Audio.AudioColumns._ID,
				MediaStore.Audio.AudioColumns.ARTIST_ID,
				MediaStore.Audio.AudioColumns.ARTIST,
				MediaStore.Audio.AudioColumns.TITLE, };

		return super.getList(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection, selection);
	}
	
	/**
	 * Get a list of songs by a song ID.
	 * 
	 * @param context
	 *            - The context of the application
	 * @param songId
	 *            - The song ID to select for
	 * @return A list of songs
	 */
	public List<Song> getBySongID(Context context, String songId) {
		// Same quoting as getByArtistID. There is no is_music filter here, so non-music rows can
		// match.
		String selection = MediaStore.Audio.AudioColumns._ID + "="
				+ (songId == null ? "NULL" : DatabaseUtils.sqlEscapeString(songId));
		
		String[] projection = { MediaStore.Audio.AudioColumns.DATA,
				MediaStore.Audio.AudioColumns._ID,
				MediaStore.Audio.AudioColumns.ARTIST_ID,
				MediaStore.Audio.AudioColumns.ARTIST,
				MediaStore.Audio.AudioColumns.TITLE, };

		return super.getList(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection, selection);
	}

	/**
	 * Convert a cursor to a song
	 */
	public Song consume(Cursor cur) {
		// Columns are looked up by name, so every column read here must be in the projection
		// passed to getList.
		String path = cur.getString(cur
				.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
		long songId = cur.getLong(cur
				.getColumnIndex(MediaStore.Audio.AudioColumns._ID));

		long artistId = cur.getLong(cur
				.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST_ID));
		String artist = cur.getString(cur
				.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
		String title = cur.getString(cur
				.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
		// Rows without an artist or title become null, and getList drops them. A null path is
		// still accepted.
		if (artist == null || title == null) {
			return null;
		}

		return new Song(path, songId, artistId, artist, title);
	}
}
