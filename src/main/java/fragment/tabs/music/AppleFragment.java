package fragment.tabs.music;

import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Rows appear in ListFragment's built-in list.
 */
public class AppleFragment extends ListFragment
{
	SimpleCursorAdapter adapter;
	String[] apple_versions = {"India" , "Ireland" , "Pakistan" , "South Africa" , "UAE" , "West Indies","Zimbabwe"};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		String[] params = {MediaStore.Audio.AudioColumns.TITLE};
		int[] to = {android.R.id.text1};
		MusicUtils.getAlbumAlbumcursor(getActivity(), null);
		
		setListAdapter(adapter);
		// The default ListFragment view supplies the ListView that setListAdapter fills.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	
}
