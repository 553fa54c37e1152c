/*
 * Lists song maps in the platform's one-line item, letting ArrayAdapter create or reuse the
 * TextView and then replacing its text.
 */
package fragment.tabs.music;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per song map, showing its "songTitle".
 */
public class AlbumAdapter extends ArrayAdapter<HashMap<String, String>> {

	public AlbumAdapter(Context context, ArrayList<HashMap<String, String>> songs) {
		super(context, android.R.layout.simple_list_item_1, songs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		// Overwrites the map's toString text that the base adapter set; a map without songTitle
		// shows empty text.
		row.setText(getItem(position).get("songTitle"));
		return row;
	}
}
