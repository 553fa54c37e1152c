/*
 * Runs one MediaStore query for audio rows flagged as music and copies each row into a Music, with
 * orderBy passed as the sort order.
 */
package testing.zare.github;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MusicList {

	/**
	 * The media library's music rows sorted by the column orderBy, or null when the query gives
	 * no cursor.
	 */
	public static List<Music> getAllMusicOrderBy(Context context, String orderBy) {
		String[] projection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Audio.Media.IS_MUSIC + " != 0", null, orderBy);
		if (cursor == null) {
			return null;
		}
		List<Music> musics = new ArrayList<Music>();
		// Column indexes follow the projection, 0 id through 5 path; no rows gives an empty list,
		// not null.
		while (cursor.moveToNext()) {
			musics.add(new Music(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getLong(4), cursor.getString(5)));
		}
		// Closed before returning, so the caller never has to close the cursor.
		cursor.close();
		return musics;
	}
}
