/*
 * Shows album names in a plain one-line list: onCreateView fetches an album cursor from
 * MusicUtils, binds its ALBUM column to text1 of the platform list item layout, and returns
 * ListFragment's default view to display it.
 */
package fragment.tabs.music;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AppleFragment extends ListFragment
{
	SimpleCursorAdapter adapter;
	String[] apple_versions = {"India" , "Ireland" , "Pakistan" , "South Africa" , "UAE" , "West Indies","Zimbabwe"};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		String[] params = {MediaStore.Audio.AlbumColumns.ALBUM};
		int[] to = {android.R.id.text1};
		Cursor cursor = MusicUtils.getAlbumAlbumcursor(getActivity(), null);
		// Flag 0 registers no content observer, so later media changes do not update the list by
		// themselves.
		adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, cursor, params, to, 0);
		
		setListAdapter(adapter);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	
}
