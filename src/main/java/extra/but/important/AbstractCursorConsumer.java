/*
 * Queries a content URI and turns each row into an object through the subclass's consume method,
 * dropping rows it maps to null. If consume throws, the error is logged, the cursor closed and the
 * rows gathered so far returned.
 */
package extra.but.important;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCursorConsumer<T> implements ICursorConsumer<T> {

	public List<T> getList(Context context, Uri uri, String[] projection,
			String selection) {
		Cursor cursor = context
				.getContentResolver()
				.query(uri, projection, selection,  null, null);
		List<T> results = new ArrayList<T>();
		// A null cursor from the query gives an empty list.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					try {
						T result = consume(cursor);
						if (result != null) {
							results.add(result);
						}
					} catch (Exception ex) {
						Log.e(AbstractCursorConsumer.class.getName(),
								"Bad consumer supplied");
						cursor.close();
						return results;
					}
				} while (cursor.moveToNext());
				cursor.close();
			} else {
				cursor.close();
			}
		}
		return results;
	}
}
