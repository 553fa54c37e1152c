/*
 * Shows a rotary volume knob, a bar-graph visualizer and a scrolling title, starts
 * MyEqualizerService on creation, and plays audio on one MediaPlayer owned by the screen. onCreate
 * inflates the layout, findViews creates the player, ties the knob to the music stream's volume
 * and links the visualizer, and eventHandling then attaches the click handlers that read those
 * fields. The next button opens the system audio picker, and onActivityResult turns the picked
 * item into its DATA path and passes it to play. onDestroy releases the player.
 */
package com.example.musiceq;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.draroza.widgets.VolumnBar;
import com.pheelicks.visualizer.VisualizerView;
import com.pheelicks.visualizer.renderer.BarGraphRenderer;

import quamevan.music.equailzer.R;

import extra.but.important.FinalSongsActivity;

import fragment.tabs.music.AlwaysMarqueeTextView;

import hr.podlanica.MyEqualizerService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class VolumizerServiceActivity extends Activity {
	VisualizerView visualizerView = null;
	/**
	 * Created in findViews and reused by prevSong, play and playSong(String); playSong(Uri)
	 * assigns a new instance here instead, and onDestroy releases whichever one is held.
	 */
	private MediaPlayer mMediaPlayer;
	ImageView equalizerBtn ;
	Button closeBtn;
	// create volumer
	VolumnBar volumeKnob ;
	AlwaysMarqueeTextView marqueeTextView;
	AudioManager audioManager;
	/**
	 * The field initializer captures the activity so the anonymous listeners below can pass it
	 * wherever a Context is needed.
	 */
	Context context = this;
	/**
	 * maxVolume is the device's top index for the music stream and scales the knob's fraction into
	 * a volume index.
	 */
	int maxVolume, currentVolume;

	// player controller
	Button prevSong, nextSong;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content, so
		// this line must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hardware volume keys then adjust the same music stream that the knob drives.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.big_volumizer);
		
		Intent serviceIntent = new Intent(context ,MyEqualizerService.class);
		startService(serviceIntent);
		// findViews must run before eventHandling, because every listener is attached to a field
		// that findViews fills; reversing them throws NullPointerException.
		findViews();

		eventHandling();

	}



	private void eventHandling() {
		closeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Finishes the screen and then ends the app's whole process, so the close button
				// quits the app instead of only this screen.
				finish();  
	            android.os.Process.killProcess(android.os.Process.myPid()); 
	            System.exit(0);
				getParent().finish();
			}
		});

		// eqaulizer
		equalizerBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent eqIntent = new Intent(context ,EqualBassStereoActivity.class);
				startActivity(eqIntent);
				// Called right after startActivity so the fade animations replace the default
				// transition for this launch.
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

		// general functions
		marqueeTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent browseIntent = new Intent(context ,FinalSongsActivity.class);
				startActivity(browseIntent);


			}
		});   
		prevSong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {


				try {
					
					// Appends the fixed row ID to the external audio table to build the content
					// URI of one track.
					Uri contentUri = ContentUris.withAppendedId( MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1834 );
					
					
					
					// reset returns the player to its idle state, the only state in which
					// setDataSource is allowed; without it a started player throws
					// IllegalStateException.
					mMediaPlayer.reset();
					mMediaPlayer.setDataSource(context,contentUri);
					mMediaPlayer.prepare();
					mMediaPlayer.start();
					// The visualizer is linked after start, and addBarGraphRenderers adds a
					// renderer only if the music stream reports activity at that moment.
					visualizerView.link(mMediaPlayer);
					addBarGraphRenderers();

				} catch (IllegalArgumentException e) {
					// Failures on this path are only printed; unlike play, no toast tells the
					// user.
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}


			}
		});
		nextSong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {


				Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
				// Request code 1234 is the value onActivityResult checks to recognise the picker's
				// reply.
				startActivityForResult(intent,1234);
			}
		});
	}





	/**
	 * Both are overwritten on each successful pick: audioID holds the picked item's URI as a
	 * string, MyUri its parsed form.
	 */
	String audioID;
	Uri MyUri;


	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick changes nothing.
		if (requestCode == 1234 && resultCode == RESULT_OK) {
			String realpath = "";
			audioID = data.getDataString();

			MyUri = Uri.parse(audioID); 
			// Only DATA is read below; it holds the file path that play needs.
			String[] proj = { MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.ARTIST
			};

			ContentResolver cr = getContentResolver();
			Cursor tempCursor = cr.query(MyUri, proj, null, null, null);
			// Getting path from uri
			if (tempCursor != null && tempCursor.getCount() != 0) {
				if (tempCursor.moveToFirst()) {
					do {
						realpath  = tempCursor.getString(tempCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
					} while (tempCursor.moveToNext());
				}
			}
			// Closed on every non-null result, including an empty one.
			if (tempCursor != null)
				tempCursor.close();



			try {
				play(realpath);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

	}



	/**
	 * Builds a new player for a content URI and starts it; prepare is synchronous, so the caller's
	 * thread waits until the source is ready, and every failure propagates.
	 */
	private void playSong(Uri uri) throws IllegalArgumentException,
	IllegalStateException, IOException {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.reset();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setDataSource(getApplicationContext(), uri);

		mMediaPlayer.prepare();
		mMediaPlayer.start();
	}


	/**
	 * Plays on the screen's one player, so a new pick replaces the track that played before.
	 */
	private void play(String data) {
		try {


			MediaPlayer mp = mMediaPlayer;
			mp.reset();
			// data is a plain file path, so the parsed URI has no scheme, and
			// setDataSource(Context, Uri) then opens it as a file path. The stream type is set
			// before prepare, where it has to be.
			mp.setDataSource(getApplicationContext(), Uri.parse(data));  
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.prepare();
			mp.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Each failure kind prints its trace and shows the same toast, so the user sees that
			// the pick did not play.
			Toast.makeText(context, "Could not play the song", Toast.LENGTH_LONG).show();
		} catch (SecurityException e) {
			e.printStackTrace();
			Toast.makeText(context, "Could not play the song", Toast.LENGTH_LONG).show();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Toast.makeText(context, "Could not play the song", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, "Could not play the song", Toast.LENGTH_LONG).show();
		}


	}

	/**
	 * Runs the CursorLoader's query synchronously on the caller's thread and returns the DATA
	 * column of the first row, or null when there are no rows; DATA is a column name shared by the
	 * media tables, so audio URIs work too.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(getApplicationContext(),contentUri, proj, null, null, null);
		Cursor cursor = loader.loadInBackground();
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		if (cursor.getCount() != 0 && cursor != null  ) {
			cursor.moveToFirst();
			res = cursor.getString(column_index);

		}
		return res;
	}




	private void findViews() {
		// Creating the player here ensures it exists before any handler that uses it is attached.
		mMediaPlayer =  new MediaPlayer();
		equalizerBtn = (ImageView)findViewById(R.id.eq_btn);
		closeBtn = (Button)findViewById(R.id.close_btn);
		volumeKnob = (VolumnBar)findViewById(R.id.volumeKnob);
		marqueeTextView = (AlwaysMarqueeTextView)findViewById(R.id.marque);
		prevSong = (Button)findViewById(R.id.prev_song);
		nextSong = (Button)findViewById(R.id.next_song);
		visualizerView = (VisualizerView) this.findViewById(R.id.visualizerView);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		

		// For example, a maximum of 15 makes the knob's fraction map onto indices 0 to 15.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// The knob's images and arc are set before its listener is attached.
		initKnobs(volumeKnob);
		volumeKnob.setOnVolumnBarRotatedListener(new OnVolumeChangeListener());
		visualizerView.mylink();
		addBarGraphRenderers();
		marqueeTextView.setAlwaysMarquee(true);
	}
	private void addBarGraphRenderers() {
		Paint paint = new Paint();
		paint.setStrokeWidth(20f);
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#c7c7c7"));

		// While nothing is playing, this call adds no renderer.
		if(audioManager.isMusicActive()){
			BarGraphRenderer barGraphRendererBottom = new BarGraphRenderer(6, paint, false);
			visualizerView.addRenderer(barGraphRendererBottom);
		}

	}

	/**
	 * Sets the knob's track, button and indicator images, which look the same whether pressed or
	 * not, and passes 140 as the start angle and 260 as the sweep to VolumnBar.
	 */
	private void initKnobs(VolumnBar knobs) {
		knobs.setEnabled(true);
		knobs.setInvalidateProgressRes(
				R.drawable.vbequalizer_bg);
		knobs.setValidateProgressRes(
				R.drawable.vbequalizer_progress);

		knobs.setNormalButtonRes(
				R.drawable.eq_vl_seekbar_volume_bg_new_knob);
		knobs.setPressedButtonRes(
				R.drawable.eq_vl_seekbar_volume_bg_new_knob);

		knobs.setIndicatorRes(
				R.drawable
				.my_eq_vl_seekbar_volume_indicator);
		knobs.setInvalidateIndicatorRes(
				R.drawable
				.my_eq_vl_seekbar_volume_indicator);

		knobs.setStartAngle(140);
		knobs.setMaxSweepAngle(260);
	}


	private class OnVolumeChangeListener implements
	VolumnBar.OnVolumnBarRotatedListener {
		@Override
		public void onVolumnUpdate(float volumnPrecent) {
			// With maxVolume 15, a fraction of 0.5 gives round(7.5) = 8; a fraction of 1.1 gives
			// 17, which the else branch caps at 15. FLAG_PLAY_SOUND plays the system's volume
			// feedback tone.
			int volume = Math.round(maxVolume*volumnPrecent);			
			if(volume <= maxVolume) {

				audioManager.setStreamVolume(
						AudioManager.STREAM_MUSIC,
						volume,
						AudioManager.FLAG_PLAY_SOUND);		
			}else {

				audioManager.setStreamVolume(
						AudioManager.STREAM_MUSIC,
						maxVolume,
						AudioManager.FLAG_PLAY_SOUND);		
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();


		// onPause hides this layout, and it is shown again here whenever the screen returns.
		findViewById(R.id.linearLayout).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();

		findViewById(R.id.linearLayout).setVisibility(View.GONE);

	}



	@Override
	protected void onRestart() {
		super.onRestart();

		Toast.makeText(context, "I am Restart of Volumizer", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the player's native resources; it cannot be used after this.
		mMediaPlayer.release();
	}



	/**
	 * Lists music rows from external storage; managedQuery lets the activity manage the cursor's
	 * lifecycle. A row with album "Hits", display name "a.mp3" and album id 7 gets the title "Hits
	 * a.mp3___7". A null cursor or no rows gives an empty list.
	 */
	public ArrayList<HashMap<String, String>> getSongs() {
		ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
		String[] STAR = { "*" };
		Uri allSongsUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String selection = android.provider.MediaStore.Audio.Media.IS_MUSIC + " != 0";

		Cursor cursor = managedQuery(allSongsUri, STAR, selection, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {

					String songName = cursor.getString(cursor
							.getColumnIndex(android.provider.MediaStore.Audio.Media.DISPLAY_NAME));
					String songPath = cursor.getString(cursor
							.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA));

					String name = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM));
					int ALBUM_ID_COLUMN_INDEX = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM_ID);

					// Get the current album id.
					int album_id = cursor.getInt(ALBUM_ID_COLUMN_INDEX);


					// Adding each song to SongList
					HashMap<String, String> song = new HashMap<String, String>();
					song.put("songTitle", name +" " + songName + "___"+album_id);
					song.put("songPath", songPath);

					// Adding each song to SongList
					songsList.add(song);

				} while (cursor.moveToNext());



			}
		}

		// return songs list array
		return songsList;
	}





	private void playSong(String songPath) throws IllegalArgumentException,
	IllegalStateException, IOException {
		// Reuses the screen's one player; reset makes setDataSource legal whatever state the
		// player is in.
		mMediaPlayer.reset();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// path is a file location
		mMediaPlayer.setDataSource(songPath);

		mMediaPlayer.prepare();
		mMediaPlayer.start();
	}  





}
