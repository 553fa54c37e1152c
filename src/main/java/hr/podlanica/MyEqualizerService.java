/*
 * Runs one MediaPlayer over the shared song list and keeps the current position in
 * VolumlizerActivity.currentSongIndex, so screens and service agree on it. onStartCommand turns
 * each action into play, pause or resume. play wraps the index, reloads the player and rebuilds
 * all three effects on the player's new audio session. Player, effects and level bounds are static
 * fields, so any code in the process reaches the same objects.
 */
package hr.podlanica;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.IBinder;
import android.util.Log;

import com.example.musiceq.MusicPickerActivity;
import com.example.musiceq.VolumlizerActivity;

import java.io.IOException;
import java.util.List;

import testing.zare.github.Music;
import testing.zare.github.MusicList;

/**
 * Plays the songs of MusicPickerActivity.musicky on its own player and keeps the equalizer, bass
 * boost and virtualizer that the screens adjust. Actions pick what it does; after each change it
 * broadcasts the song's line and whether the play image shows.
 */
public class MyEqualizerService extends Service {
	/**
	 * Any other action, or a null intent after a sticky restart, runs no branch.
	 */
	public static final String ACTION_PLAY = "hr.podlanica.action.PLAY";
	public static final String ACTION_NEXT = "hr.podlanica.action.NEXT";
	public static final String ACTION_PREVIOUS = "hr.podlanica.action.PREVIOUS";
	public static final String ACTION_TOGGLE = "hr.podlanica.action.TOGGLE";

	public static boolean isServiceRunning = false;
	/**
	 * Null before onCreate and after onDestroy, which isOurPlayerPlaying checks for.
	 */
	public static MediaPlayer mediaPlayer;
	public static Equalizer equalizerWrapper;
	public static BassBoost bassBoost;
	public static Virtualizer virtualizer;
	/**
	 * Copied in initEqualizer, so they only hold real bounds after it has run.
	 */
	public static short minEQLevel, maxEQLevel;

	// Set once a song is loaded, so TOGGLE can tell a paused song from none.
	private boolean songLoaded = false;

	@Override
	public void onCreate() {
		super.onCreate();
		isServiceRunning = true;
		mediaPlayer = new MediaPlayer();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if (ACTION_PLAY.equals(action)) {
			play(intent.getIntExtra("SongToPlay", VolumlizerActivity.currentSongIndex));
		} else if (ACTION_NEXT.equals(action)) {
			// Steps from the shared index and leaves wrapping to play: with four songs, 3 + 1
			// becomes 0 and 0 - 1 becomes 3.
			play(VolumlizerActivity.currentSongIndex + 1);
		} else if (ACTION_PREVIOUS.equals(action)) {
			play(VolumlizerActivity.currentSongIndex - 1);
		} else if (ACTION_TOGGLE.equals(action)) {
			// Pauses a playing song, resumes a loaded but paused one, and otherwise loads the
			// current index from scratch.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				broadcastSong();
			} else if (songLoaded) {
				mediaPlayer.start();
				broadcastSong();
			} else {
				play(VolumlizerActivity.currentSongIndex);
			}
		}
		return START_STICKY;
	}

	private List<Music> songs() {
		// Loads the library sorted by title on first use into the picker's static field, so both
		// share one list; if the query gives no cursor the field stays null and the next call
		// queries again.
		if (MusicPickerActivity.musicky == null) {
			MusicPickerActivity.musicky = MusicList.getAllMusicOrderBy(this, "title");
		}
		return MusicPickerActivity.musicky;
	}

	/**
	 * Plays the song at index, wrapped into the list at both ends. With no songs nothing plays.
	 */
	private void play(int index) {
		List<Music> songs = songs();
		if (songs == null || songs.isEmpty()) {
			return;
		}
		// Java's % keeps the dividend's sign, hence the added size: with 4 songs, -1 % 4 is -1,
		// plus 4 is 3; 4 % 4 is 0, plus 4 is 4, % 4 is 0.
		index = ((index % songs.size()) + songs.size()) % songs.size();
		// Stored before loading, so even a failed load moves the shared index and the broadcast
		// below names that song.
		VolumlizerActivity.currentSongIndex = index;
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(songs.get(index).path);
			mediaPlayer.prepare();
			mediaPlayer.start();
			songLoaded = true;
			// Effects attach to an audio session, so they are recreated after each load; each new
			// one starts enabled.
			initAll(mediaPlayer.getAudioSessionId());
		} catch (IOException e) {
			Log.e("MyEqualizerService", "cannot play " + songs.get(index).path, e);
		}
		broadcastSong();
	}

	private void broadcastSong() {
		List<Music> songs = songs();
		Music song = songs.get(VolumlizerActivity.currentSongIndex % songs.size());
		Intent songIntent = new Intent(VolumlizerActivity.SONG_BROADCAST);
		songIntent.putExtra("SingerName", song.artist + " - " + song.title);
		songIntent.putExtra("showPlayBtn", mediaPlayer.isPlaying() ? 0 : 1);
		sendBroadcast(songIntent);
	}

	public static boolean isOurPlayerPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public static void initEqualizer(int audioSession) {
		// The previous instance is released before its replacement is created at priority 0.
		if (equalizerWrapper != null) {
			equalizerWrapper.release();
		}
		equalizerWrapper = new Equalizer(0, audioSession);
		equalizerWrapper.setEnabled(true);
		short[] range = equalizerWrapper.getBandLevelRange();
		minEQLevel = range[0];
		maxEQLevel = range[1];
	}

	public static void initBassBoost(int audioSession) {
		if (bassBoost != null) {
			bassBoost.release();
		}
		bassBoost = new BassBoost(0, audioSession);
		bassBoost.setEnabled(true);
	}

	public static void initVirtualizer(int audioSession) {
		if (virtualizer != null) {
			virtualizer.release();
		}
		virtualizer = new Virtualizer(0, audioSession);
		virtualizer.setEnabled(true);
	}

	public static void initAll(int audioSession) {
		initEqualizer(audioSession);
		initBassBoost(audioSession);
		initVirtualizer(audioSession);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isServiceRunning = false;
		// Nulling the static makes isOurPlayerPlaying report false instead of touching a released
		// player.
		mediaPlayer.release();
		mediaPlayer = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
