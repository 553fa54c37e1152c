package all.music.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

/**
 * An example of how to create a background music service. This service (when
 * started) plays a predefined set of music files stored on the web, playing
 * them and starting the next one when the first one finishes.
 * 
 */
public class MuzakService extends Service {

	private static final String DEBUG_TAG = "MuzakService";

	private MediaPlayer mp;

	/**
	 * Played in array order, starting at index 0 and wrapping back to it after the last entry.
	 */
	private String tracks[] = {
			"http://freedownloads.last.fm/download/288181172/Nocturne.mp3",
			"http://freedownloads.last.fm/download/367924875/Behemoths%2BSternentanz.mp3",
			"http://freedownloads.last.fm/download/185193341/Snowflake%2BImpromptu.mp3",
			"http://freedownloads.last.fm/download/305596593/Prel%25C3%25BAdio.mp3",
			"http://freedownloads.last.fm/download/142005075/Piano%2BSonata%2B22%2B-%2Bmovement%2B2%2B%2528Beethoven%2529.mp3",
			"http://freedownloads.last.fm/download/106179902/Piano%2BSonata%2B%25231%2B-%2Bmovement%2B%25234%2B%2528Brahms%2529.mp3" };

	private int currentTrack = 0;
	// True once the current track is prepared; until then there is nothing to start.
	private boolean prepared = false;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(DEBUG_TAG, "In onCreate.");

		// The tracks we want to play are stored in an array of strings
		// Build up a uri pointing at the first track in the list

		Uri file;
		try {
			// Only the first track is loaded here, off the main thread; each track starts once it
			// is prepared.
			file = Uri.parse(tracks[currentTrack]);
			mp = new MediaPlayer();
			mp.setDataSource(this, file);
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					prepared = true;
					mp.start();
				}
			});
			mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// A track that fails to load ends playback; a failure while playing goes on
					// to the completion listener and so to the next track.
					return !prepared;
				}
			});
			mp.prepareAsync();

			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Move to next track in the list (with wrap around)

					currentTrack = (currentTrack + 1) % tracks.length;

					Uri next = Uri.parse(tracks[currentTrack]);
					try {
						// reset returns the player to idle, which setDataSource requires before
						// loading the next track.
						prepared = false;
						mp.reset();
						mp.setDataSource(MuzakService.this, next);
						mp.prepareAsync();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			Log.e(DEBUG_TAG, "Player failed", e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(DEBUG_TAG, "In onDestroy.");
		if (mp != null) {
			mp.stop();
			mp.release();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(DEBUG_TAG, "In onStart.");
		if (prepared)
			mp.start();
		// Asks the system to recreate the service if it is killed.
		return START_STICKY_COMPATIBILITY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(DEBUG_TAG, "In onBind with intent=" + intent.getAction());
		// Returning null means clients cannot bind to this service.
		return null;
	}
}
