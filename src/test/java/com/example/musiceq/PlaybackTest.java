/*
 * Robolectric tests for playback across the main screen, the song picker, the second volume screen
 * and MyEqualizerService, against a fixture media library installed through MediaLibrary. Before
 * each test the cached song list is cleared and the current index set to 4, so the first play
 * wraps to 0, the first of the four music rows. Results are read from DevicePlayer.playing(), the
 * service's broadcasts and the views that show the song.
 */
package com.example.musiceq;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.audiofx.Visualizer;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draroza.widgets.VolumnBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import extra.but.important.FinalSongsActivity;
import fragment.tabs.music.AlwaysMarqueeTextView;
import host.DevicePlayer;
import host.Host;
import host.MediaLibrary;
import hr.podlanica.MyEqualizerService;
import quamevan.music.equailzer.R;
import testing.zare.github.MusicList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
	/** Sorted by title, the music rows are Alpha, Beta, Gamma, delta; Ring is no music. */
	public static final String SONGS = "1\tBeta\tbeta.mp3\tAnn\t1\tAlbumOne\t10\t125000\t/music/beta.mp3\t1\n"
			+ "2\tAlpha\talpha.mp3\tBob\t2\tAlbumTwo\t20\t61000\t/music/alpha.mp3\t1\n"
			+ "1834\tGamma\tgamma.mp3\tAnn\t1\tAlbumOne\t10\t200000\t/music/gamma.mp3\t1\n"
			+ "4\tdelta\tdelta.mp3\tCy\t4\tAlbumThree\t40\t90000\t/music/delta.mp3\t1\n"
			+ "5\tRing\tring.ogg\tSys\t3\tTones\t30\t1000\t/tones/ring.ogg\t0\n";
	/**
	 * Playlist rows, id then name.
	 */
	public static final String PLAYLISTS = "7\tRoad\n8\tChill\n";

	private final Application app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = app.getSystemService(AudioManager.class);

	@Before
	public void freshProcess() {
		// musicky is a static cache; clearing it makes the service and picker query the library
		// this test installs.
		MusicPickerActivity.musicky = null;
		// One past the last of four songs, so a first play wraps to 0.
		VolumlizerActivity.currentSongIndex = 4;
	}

	private Activity launch(Class<? extends Activity> screen) {
		// The fixture library is installed before every launch.
		MediaLibrary.install(SONGS, PLAYLISTS);
		return Host.launch(new Intent(app, screen));
	}

	private static List<DataSource> playing(String... paths) {
		// Expected value for DevicePlayer.playing(): the given paths in order, as DataSource
		// values.
		DataSource[] sources = new DataSource[paths.length];
		for (int i = 0; i < paths.length; i++) {
			sources[i] = DataSource.toDataSource(paths[i]);
		}
		return Arrays.asList(sources);
	}

	private static void send(String action) {
		// Sends the action from the front screen, as a screen would, then settles so the service
		// has run it.
		Host.front().startService(new Intent(Host.front(), MyEqualizerService.class).setAction(action));
		Host.settle();
	}

	private Intent lastSongBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The newest broadcast the application sent; after a service action, that is its song
		// broadcast.
		return sent.get(sent.size() - 1);
	}

	/** Drags the knob to the point at this angle, in degrees clockwise from the right. */
	static void turn(VolumnBar knob, double degrees) {
		// A point a quarter of the knob's width from its centre at the given angle, sent through
		// dispatchTouchEvent rather than straight to onTouchEvent.
		float x = knob.getWidth() / 2f + (float) (knob.getWidth() / 4 * Math.cos(Math.toRadians(degrees)));
		float y = knob.getHeight() / 2f + (float) (knob.getHeight() / 4 * Math.sin(Math.toRadians(degrees)));
		knob.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
	}

	@Test
	public void mainScreenStartsTheServiceAndOpensItsScreens() {
		Activity main = launch(VolumlizerActivity.class);
		// Opening the main screen starts the service.
		assertTrue(MyEqualizerService.isServiceRunning);
		assertTrue(Host.service(MyEqualizerService.class) != null);

		// music_opener fires the platform's music-player intent and leaves the main screen in
		// front.
		Host.tap("music_opener");
		assertEquals("android.intent.action.MUSIC_PLAYER", shadowOf(main).getNextStartedActivity().getAction());
		assertEquals(main, Host.front());

		// eq_btn opens the equalizer screen; once that finishes, tapping the song line opens the
		// picker.
		Host.tap("eq_btn");
		assertTrue(Host.front() instanceof EqualBassStereoActivity);
		Host.front().finish();
		Host.settle();
		Host.tap("marque");
		assertTrue(Host.front() instanceof MusicPickerActivity);
	}

	@Test
	public void volumeKnobSetsTheMusicVolumeAndNeverPassesTheMax() {
		VolumnBar knob = launch(VolumlizerActivity.class).findViewById(R.id.volumeKnob);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The knob starts past its sweep of 260 degrees: a far jump keeps that, and the volume is clamped.
		turn(knob, 270);
		// The volume is clamped to the stream's maximum.
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Straight right of the centre is 220 degrees into the sweep, which starts at 140.
		turn(knob, 0);
		// 220 of 260 degrees: the volume is that share of the maximum, rounded.
		assertEquals(Math.round(max * 220f / 260f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void controlsPlayThroughTheServiceAndShowTheSong() {
		Activity main = launch(VolumlizerActivity.class);
		Host.tap("play_and_pause");
		// currentSongIndex 4 wraps to the first of four songs
		assertEquals(playing("/music/alpha.mp3"), DevicePlayer.playing());
		// The audio manager sees music playing.
		assertTrue(audio.isMusicActive());
		// The song line shows artist, a dash and the title, and the button shows the pause image
		// while the song plays.
		assertEquals("Bob - Alpha", ((TextView) main.findViewById(R.id.marque)).getText().toString());
		assertEquals(R.drawable.pause, shadowOf(main.findViewById(R.id.play_and_pause).getBackground()).getCreatedFromResId());

		// next goes from 0 to 1, Beta; prev goes back to 0, Alpha.
		Host.tap("next_song");
		assertEquals(playing("/music/beta.mp3"), DevicePlayer.playing());
		Host.tap("prev_song");
		assertEquals(playing("/music/alpha.mp3"), DevicePlayer.playing());

		// A second tap pauses: nothing plays and the button shows the play image again.
		Host.tap("play_and_pause");
		assertEquals(Collections.emptyList(), DevicePlayer.playing());
		assertEquals(R.drawable.play, shadowOf(main.findViewById(R.id.play_and_pause).getBackground()).getCreatedFromResId());
	}

	/** Hands the main screen's visualizer a capture whose FFT bytes all hold level; tells whether bars show. */
	private static boolean drawsBarsFor(View view, final byte level) {
		// Reaches the view's Visualizer by reflection and gives it a source that fills every FFT
		// byte with level.
		ShadowVisualizer visualizer = Shadow.extract(ReflectionHelpers.getField(view, "visualizer"));
		visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getFft(byte[] fft) {
				Arrays.fill(fft, level);
				return Visualizer.SUCCESS;
			}
		});
		// Delivers one capture to the view; the draw below shows what it made of it.
		visualizer.triggerDataCapture();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// #c7c7c7 is the bar colour; one pixel of it means a bar was drawn.
		int bar = Color.parseColor("#c7c7c7");
		for (int pixel : pixels) {
			if (pixel == bar) {
				return true;
			}
		}
		return false;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void visualizerDrawsBarsForACaptureWithSound() {
		Activity main = launch(VolumlizerActivity.class);
		Host.tap("play_and_pause");
		View view = main.findViewById(R.id.visualizerView);
		// Every byte at 100 draws bars; every byte at 0 draws none.
		assertTrue(drawsBarsFor(view, (byte) 100));
		assertFalse(drawsBarsFor(view, (byte) 0));
	}

	@Test
	public void serviceWrapsAtBothEnds() {
		launch(VolumlizerActivity.class);
		// From index 4, PREVIOUS plays 3, delta; NEXT plays 4, wrapped to 0; PREVIOUS then plays
		// -1, wrapped to 3.
		send(MyEqualizerService.ACTION_PREVIOUS);
		assertEquals(3, VolumlizerActivity.currentSongIndex);
		assertEquals(playing("/music/delta.mp3"), DevicePlayer.playing());
		send(MyEqualizerService.ACTION_NEXT);
		assertEquals(0, VolumlizerActivity.currentSongIndex);
		assertEquals(playing("/music/alpha.mp3"), DevicePlayer.playing());
		send(MyEqualizerService.ACTION_PREVIOUS);
		assertEquals(playing("/music/delta.mp3"), DevicePlayer.playing());
	}

	@Test
	public void togglePausesAndResumesAndTellsWhichButtonShows() {
		launch(VolumlizerActivity.class);
		// First toggle: nothing loaded, so index 4 plays, wrapped to Alpha, and the broadcast
		// sends 0 because the song is playing.
		send(MyEqualizerService.ACTION_TOGGLE);
		assertEquals(0, lastSongBroadcast().getIntExtra("showPlayBtn", -1));
		// Second toggle pauses; the broadcast sends 1 and still names Alpha.
		send(MyEqualizerService.ACTION_TOGGLE);
		assertFalse(MyEqualizerService.isOurPlayerPlaying());
		assertEquals(1, lastSongBroadcast().getIntExtra("showPlayBtn", -1));
		assertEquals("Bob - Alpha", lastSongBroadcast().getStringExtra("SingerName"));
		// Third toggle resumes the loaded song, which plays again.
		send(MyEqualizerService.ACTION_TOGGLE);
		assertTrue(MyEqualizerService.isOurPlayerPlaying());
		assertEquals(playing("/music/alpha.mp3"), DevicePlayer.playing());
	}

	@Test
	public void serviceWithNoSongsPlaysNothing() {
		// With an empty library play returns before broadcasting, so neither action sends
		// anything.
		MediaLibrary.install("", "");
		Host.launch(new Intent(app, VolumlizerActivity.class));
		send(MyEqualizerService.ACTION_NEXT);
		send(MyEqualizerService.ACTION_TOGGLE);
		assertFalse(MyEqualizerService.isOurPlayerPlaying());
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}

	@Test
	public void pickerListsSongsByTitleAndPlaysTheTappedOne() {
		launch(VolumlizerActivity.class);
		Host.tap("marque");
		ListView list = Host.front().findViewById(R.id.listing);
		// Four rows, since the Ring row is not music.
		assertEquals(4, list.getAdapter().getCount());
		// Row 1 is Beta, whose 125000 ms are 125 s, shown as 2:05.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Beta", ((TextView) row.findViewById(R.id.music_item_name)).getText().toString());
		assertEquals("Ann", ((TextView) row.findViewById(R.id.music_item_singer)).getText().toString());
		assertEquals("2:05", ((TextView) row.findViewById(R.id.music_item_time)).getText().toString());

		// Tapping row 2 returns to the main screen, plays Gamma, the third row, and shows its
		// line.
		Host.tap("listing#2");
		assertTrue(Host.front() instanceof VolumlizerActivity);
		assertEquals(playing("/music/gamma.mp3"), DevicePlayer.playing());
		assertEquals("Ann - Gamma", ((TextView) Host.front().findViewById(R.id.marque)).getText().toString());
	}

	@Test
	public void pickerWithAnEmptyOrMissingLibrary() {
		// Only a non-music row: the list comes back empty, so the picker shows a toast and sets no
		// adapter.
		MediaLibrary.install("5\tRing\tring.ogg\tSys\t3\tTones\t30\t1000\t/tones/ring.ogg\t0\n", "");
		Host.launch(new Intent(app, MusicPickerActivity.class));
		assertEquals("No Song to Play", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) Host.front().findViewById(R.id.listing)).getAdapter());

		// Resetting the resolver's shadow state makes the query give no cursor, so
		// getAllMusicOrderBy returns null and the picker shows a different toast.
		ReflectionHelpers.callStaticMethod(org.robolectric.shadows.ShadowContentResolver.class, "reset");
		assertNull(MusicList.getAllMusicOrderBy(app, "title"));
		Host.launch(new Intent(app, MusicPickerActivity.class));
		assertEquals("Cursor is Null", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void secondVolumeScreen() {
		// The second volume screen also starts the service and sets the volume with the same knob
		// arithmetic.
		Activity screen = launch(VolumizerServiceActivity.class);
		assertTrue(MyEqualizerService.isServiceRunning);
		VolumnBar knob = screen.findViewById(R.id.volumeKnob);
		turn(knob, 0);
		assertEquals(Math.round(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 220f / 260f),
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		Host.tap("prev_song");
		// prev_song plays a content URI built from Gamma's id, 1834, not a file path.
		assertEquals(playing(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/1834"), DevicePlayer.playing());

		Host.tap("next_song");
		// the picker answers with the first row, Beta, which takes the place of the track before
		assertEquals(playing("/music/beta.mp3"), DevicePlayer.playing());

		// The song line opens FinalSongsActivity; coming back shows the restart toast, and eq_btn
		// then opens the equalizer screen.
		Host.tap("marque");
		assertTrue(Host.front() instanceof FinalSongsActivity);
		Host.front().finish();
		Host.settle();
		assertEquals("I am Restart of Volumizer", ShadowToast.getTextOfLatestToast());
		Host.tap("eq_btn");
		assertTrue(Host.front() instanceof EqualBassStereoActivity);
	}

	@Test
	public void marqueeScrollsWithoutFocus() {
		AlwaysMarqueeTextView marquee = launch(VolumlizerActivity.class).findViewById(R.id.marque);
		// isFocused is true though nothing took focus, and the view is one line with marquee
		// ellipsis.
		assertTrue(marquee.isFocused());
		assertEquals(TextUtils.TruncateAt.MARQUEE, marquee.getEllipsize());
		assertEquals(1, marquee.getMaxLines());
	}
}
