package fragment.tabs.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

public class MusicUtils {

	/**
	 * Album ids, names and artists in the provider's default order. The cursor argument is not
	 * used. The caller owns the returned cursor.
	 */
	public static Cursor getAlbumAlbumcursor(Context context, Cursor cursor) {
		String[] projection = { MediaStore.Audio.Albums._ID,
				MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST };
		return context.getContentResolver().query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null,
				null, null);
	}
}
