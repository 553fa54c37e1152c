/*
 * Provides the main volume screen, which controls MyEqualizerService instead of a local player:
 * the prev, next and play/pause controls send action intents to the service. A receiver registered
 * in onCreate updates the title and the play/pause icon from the service's broadcasts. The
 * visualizer is relinked whenever music is reported as playing. onCreate also loads an
 * interstitial ad; onResume shows it if it is loaded, and the ad reloads after it is closed.
 * onResume starts the service when the service's static flag says it is not running, and the knob
 * sets the music stream's volume directly.
 */
package com.example.musiceq;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.draroza.widgets.VolumnBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pheelicks.visualizer.VisualizerView;
import com.pheelicks.visualizer.renderer.BarGraphRenderer;

import quamevan.music.equailzer.R;

import fragment.tabs.music.AlwaysMarqueeTextView;

import hr.podlanica.MyEqualizerService;

import java.util.ArrayList;
import java.util.HashMap;

public class VolumlizerActivity extends Activity {
	VisualizerView visualizerView = null;
	/**
	 * The action the song receiver filters on; a sender must use exactly this string to update the
	 * screen.
	 */
	public static final String SONG_BROADCAST = "broadcast.song.name";
	ImageView equalizerBtn,musicOpener;
	ImageView playAndPause;
	Button closeBtn;
	// create volumer
	VolumnBar volumeKnob ;
	AlwaysMarqueeTextView marqueeTextView;
	AudioManager audioManager;
	Context context = this;
	int maxVolume ;

	// player controller
	Button prevSong, nextSong;
	public static int currentSongIndex = 4;
	private InterstitialAd mInterstitialAd;
	/**
	 * Built once and reused for the first load and for every reload after the ad closes.
	 */
	private AdRequest adRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Window features must be requested before setContentView, so this order is fixed.
		setContentView(R.layout.big_volumizer);
		
		// findViews must run before eventHandling, because the listeners are attached to the
		// fields it fills.
		findViews();
		eventHandling();
		
		// Registered once for the screen's life, so the song line stays current while another
		// screen is in front; onDestroy removes it.
		filter = new IntentFilter();
		filter.addAction(SONG_BROADCAST); 
		registerReceiver(SongNameReciever, filter);
		
		adRequest = new AdRequest.Builder().build();
		 mInterstitialAd = new InterstitialAd(this);
		    // set the ad unit ID
		    mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		    AdListener adListener = new AdListener() {
		        @Override
		        public void onAdClosed() {
		        	super.onAdClosed();
		            
		            
		            // Loading again right after a close gives a later onResume a ready ad to show.
		            mInterstitialAd.loadAd(adRequest);
		        }
		    };
		    mInterstitialAd.setAdListener(adListener);

		    // Loading is asynchronous, so a resume before it finishes shows no ad, because
		    // showInterstitial checks isLoaded.
		    mInterstitialAd.loadAd(adRequest);

	}

	private void eventHandling() {
		closeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Finishes the screen and ends the app's whole process, so the close button quits
				// the app.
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
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

		// general functions
		marqueeTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent browseIntent = new Intent(context ,MusicPickerActivity.class);
				startActivity(browseIntent);
			}
		});   
		prevSong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent serviceIntent = new Intent(context ,MyEqualizerService.class);
				// startService with an action only delivers a command to the service, which
				// switches track itself; the screen holds no player.
				serviceIntent.setAction("hr.podlanica.action.PREVIOUS");	
				startService(serviceIntent);	
				
				// After 500 ms the visualizer is relinked and a renderer is added if music is
				// active then; a track change that takes longer leaves the check false, and the
				// next broadcast relinks instead.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						visualizerView.mylink();
						addBarGraphRenderers();
					}
				}, 500);
			}
		});
		
		
		nextSong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent serviceIntent = new Intent(context ,MyEqualizerService.class);
				serviceIntent.setAction("hr.podlanica.action.NEXT");
				startService(serviceIntent);
				
				
				
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						visualizerView.mylink();
						addBarGraphRenderers();
					}
				}, 500);	
				
				
			}
		});
		
	
		// The icon is not changed here; the receiver sets it from the service's showPlayBtn extra.
		playAndPause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent serviceIntent = new Intent(context ,MyEqualizerService.class);
				serviceIntent.setAction("hr.podlanica.action.TOGGLE");
				startService(serviceIntent);
			}
		});
		musicOpener.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Any failure to start the player, such as no app handling MUSIC_PLAYER, is
				// swallowed and the tap does nothing.
				try{
				startActivity(new Intent("android.intent.action.MUSIC_PLAYER"));
				}catch(Exception e){
					
				}
				
			}
		});
	}


	/**
	 * Unlike the other volume screen, no MediaPlayer is created here, because playback belongs to
	 * the service.
	 */
	private void findViews() {
		
		equalizerBtn = (ImageView)findViewById(R.id.eq_btn);
		playAndPause = (ImageView)findViewById(R.id.play_and_pause);
		musicOpener = (ImageView)findViewById(R.id.music_opener);
		closeBtn = (Button)findViewById(R.id.close_btn);
		volumeKnob = (VolumnBar)findViewById(R.id.volumeKnob);
		marqueeTextView = (AlwaysMarqueeTextView)findViewById(R.id.marque);
		prevSong = (Button)findViewById(R.id.prev_song);
		nextSong = (Button)findViewById(R.id.next_song);
		visualizerView = (VisualizerView) this.findViewById(R.id.visualizerView);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		

		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		initKnobs(volumeKnob);
		volumeKnob.setOnVolumnBarRotatedListener(new OnVolumeChangeListener());
		
		marqueeTextView.setAlwaysMarquee(true);
	}
	private void addBarGraphRenderers() {
		Paint paint = new Paint();
		paint.setStrokeWidth(20f);
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#c7c7c7"));

		// A renderer is added only while some audio reports activity on the music stream.
		if(audioManager.isMusicActive()){
			BarGraphRenderer barGraphRendererBottom = new BarGraphRenderer(6, paint, false);
			visualizerView.addRenderer(barGraphRendererBottom);
		}

	}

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

		// The knob's arc is set by a start of 140 and a sweep of 260, as VolumnBar takes them.
		knobs.setStartAngle(140);
		knobs.setMaxSweepAngle(260);
	}
	IntentFilter filter;

	@Override
	protected void onResume() {
		super.onResume();
		
		showInterstitial();
		
		
		findViewById(R.id.linearLayout).setVisibility(View.VISIBLE);
		
		// The service's static flag decides whether to start it again, so coming back to the
		// screen restarts a service that has stopped.
		if(!MyEqualizerService.isServiceRunning){
			Intent serviceIntent = new Intent(context ,MyEqualizerService.class);
    		startService(serviceIntent);
		}
		// Links the visualizer if any app plays music, or if the service says its own player is
		// playing.
		if(audioManager.isMusicActive()){
			visualizerView.mylink();
			addBarGraphRenderers();
		}else if(MyEqualizerService.isOurPlayerPlaying()){
			visualizerView.mylink();
			addBarGraphRenderers();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Hidden while paused; onResume shows it again.
		findViewById(R.id.linearLayout).setVisibility(View.GONE);

	}



	@Override
	protected void onRestart() {
		super.onRestart();
	}
	


	/**
	 * Returns one map per music row, with the title as album, a space, display name, "___" and
	 * album id, for example "Hits a.mp3___7", plus the file path; a null cursor or no rows gives
	 * an empty list.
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("onDestroy", "onDestroy called");
		// Pairs with the registration in onCreate, so the receiver lives exactly as long as the
		// screen.
		this.unregisterReceiver(SongNameReciever);
	}
	
	/**
	 * Compares the service's class name with each running service's class name and returns true on
	 * the first match.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * Runs on the main thread, because registerReceiver was given no handler.
	 */
	private BroadcastReceiver SongNameReciever = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent iin) {
			Bundle b = iin.getExtras();
			
			if (b != null) {
				// The text comes from the SingerName extra and is posted to the title view's
				// queue.
				final String nameToShow = b.getString("SingerName");
				marqueeTextView.post(new Runnable() {
					
					@Override
					public void run() {
						marqueeTextView.setText(nameToShow);
					}
				});
				
				// A showPlayBtn of 1 shows the play icon, any other value shows pause, and a
				// missing extra gives -1 and leaves the icon unchanged.
				int val =  b.getInt("showPlayBtn", -1);
				if(val != -1){
					if(val == 1){
						playAndPause.setBackgroundResource(R.drawable.play);
					}else{
						playAndPause.setBackgroundResource(R.drawable.pause);
					}
				}
			}
			// Every broadcast, even one without extras, relinks the visualizer when music is
			// playing.
			if(audioManager.isMusicActive()){
				visualizerView.mylink();
				addBarGraphRenderers();
			}else if(MyEqualizerService.isOurPlayerPlaying()){
				visualizerView.mylink();
		
				addBarGraphRenderers();
			}
		}
	};
	
	// volumizer Work
	private class OnVolumeChangeListener implements
	VolumnBar.OnVolumnBarRotatedListener {
		@Override
		public void onVolumnUpdate(float volumnPrecent) {
			// With maxVolume 15, a fraction of 0.4 gives round(6.0) = 6; a fraction of 1.2 gives
			// 18, which the else branch caps at 15.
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
	/**
	 * Called from onResume, so a loaded ad appears each time the screen comes to the front; a null
	 * or unloaded ad is skipped quietly.
	 */
	private void showInterstitial() {
		// Show the ad if it's ready.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			Log.i("VolumerizerActivity","showInterstitialAd");
			
		}
		
	}
}
