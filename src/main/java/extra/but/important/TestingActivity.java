/*
 * Lists the display names of all audio files on external storage, sorted by title without regard
 * to case, in a plain list view. findView sets up the view references and a MediaPlayer, gets the
 * names through getAudioList and hands them to an ArrayAdapter. onDestroy releases the player.
 * getSongi builds an unsorted title list through getTrackTrackcursor instead.
 */
package extra.but.important;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import quamevan.music.equailzer.R;

import java.util.ArrayList;
import java.util.HashMap;

import sohail.khodyari.musicplayer.SongList;

public class TestingActivity extends Activity{
	ListView listy;
	Context context;
	private MediaPlayer mMediaPlayer;
	Button showBtn;
	ArrayList<HashMap<String, String>> list;
	ArrayList <String> artistu;
	ArrayList <String> albumu;
	 SongList songList;
	final String track_id = MediaStore.Audio.Media._ID;
	final String track_no = MediaStore.Audio.Media.TRACK;
	final String track_name = MediaStore.Audio.Media.TITLE;
	final String artist = MediaStore.Audio.Media.ARTIST;
	final String duration = MediaStore.Audio.Media.DURATION;
	final String album = MediaStore.Audio.Media.ALBUM;
	final String composer = MediaStore.Audio.Media.COMPOSER;
	final String year = MediaStore.Audio.Media.YEAR;
	final String path = MediaStore.Audio.Media.DATA;
	final String date_added = MediaStore.Audio.Media.DATE_ADDED;
	Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	 private String[] mMusicList;
	 private String[] mAudioPath;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before findView, since findViewById searches the layout set
		// here.
		setContentView(R.layout.testing_activity);
		findView();
		
	}

	private void findView() {
		context=this;
		list=new ArrayList<HashMap<String,String>>();
		
		listy=(ListView)findViewById(R.id.listy);
		showBtn=(Button)findViewById(R.id.show_btn);
		mMediaPlayer = new MediaPlayer();
		// getAudioList returns one name per row; an empty media store gives an empty list.
		mMusicList = getAudioList();
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String> (this , android.R.layout.simple_list_item_1 ,
	       		         mMusicList);
		listy.setAdapter(mAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// release frees the player's resources, and the player cannot be used again afterwards.
		mMediaPlayer.release();
	}
    
	private String[] getAudioList(){
		                       String[] mCursorCols = new String[] {
		                    		   MediaStore.Audio.Media.DISPLAY_NAME ,
		                               MediaStore.Audio.Media.DATA,
		                                               };

		                       Cursor mCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
		                               mCursorCols,
		                               null,
		                               null,
		                               "LOWER("+MediaStore.Audio.Media.TITLE+") ASC");
		                       // Both arrays are sized to the row count and index i advances once
		                       // per row, so slot i holds row i's display name and path.
		                       int totalcount = mCursor.getCount();
		                       String[] songs  = new String[totalcount];
		                       String[] mAudioPath = new String[totalcount];
		                      
		                       if(mCursor.moveToFirst())
		                       {
		                               int i = 0;
		                               do{
		                            	   // The list shows DISPLAY_NAME, but sorting uses TITLE,
		                            	   // so the shown names need not appear in alphabetical
		                            	   // order.
		                            	   String audioname = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
		                            	   mAudioPath[i] = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
		                                       songs[i] = audioname;
		                                       
		                                       i++;
		                               }while(mCursor.moveToNext());
		                       }
		                       // The names now live in the array, so the cursor is closed before
		                       // returning.
		                       mCursor.close();
		                       
		                       return songs;

	}
	 
	/**
	 * Same query as in FinalSongsActivity: all audio rows, nine columns, no filter or sort. The
	 * caller closes the result.
	 */
	public Cursor getTrackTrackcursor(Context mContext, Cursor mCursor){
		ContentResolver cr = mContext.getContentResolver();
		String[] projection = {track_id, track_no, artist, track_name, album, duration,path , year ,composer };
		String selection =null;
		String[] selectionArgs=null;
		String sortOrder=null;
		Cursor results = cr.query(uri, projection, selection, selectionArgs, sortOrder);
		return results;
		
	}
	
	 private String[] getSongi() {
		 
		 Cursor mCursor = null;
		  mCursor = getTrackTrackcursor(context, mCursor); 
	        // The array is sized by getCount, so index i never passes its end. Titles come in the
	        // provider's default order, one per row.
	        int totalcount = mCursor.getCount();
	        String[] songs = new String[totalcount];
	        int i = 0;
	        if(mCursor.moveToFirst())
	        {
	                do{
	                        songs[i] = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
	                        i++;
	                }while(mCursor.moveToNext());
	        }
	        mCursor.close();
	        return songs;
	}
}
