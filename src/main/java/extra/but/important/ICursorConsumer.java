package extra.but.important;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

/**
 * Converts content-provider rows into objects of type T. consume handles one row, and getList
 * queries a URI and gathers the converted rows.
 */
public interface ICursorConsumer<T> {
	/**
	 * Convert a cursor row to an object
	 * 
	 * @param cur
	 *            - The cursor to consume
	 * @return The object taken from the passed cursor
	 */
	public T consume(Cursor cur);

	/**
	 * A list of objects from the passed uri
	 * 
	 * @param context
	 *            - The context used to reach the content resolver
	 * @param uri
	 *            - The URI to query
	 * @param fields
	 *            - The database fields to gather
	 * @param selection
	 *            - The selection clause
	 * @return The objects made from the queried rows
	 */
	List<T> getList(Context context, Uri uri, String[] fields, String selection);
}
