/*
 * Robolectric tests that put a fixed song and playlist library on the device through
 * MediaLibrary.install, launch each library screen through Host, and read back what its list
 * shows. The helper open installs the library before launching, so each screen starts afresh with
 * the given songs. The helper listy then reads the rows of the R.id.listy list on whichever
 * activity Host reports in front. Taps go through Host.tap, which settles started activities and
 * services, so after a tap a test can check the new front screen, the latest toast, or the sources
 * DevicePlayer reports as playing.
 */
package extra.but.important;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.musiceq.PlaybackTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import all.mediastore.activities.AlbumoActivity;
import all.mediastore.activities.ArtistoActivity;
import fragment.tabs.music.AlbumListActivity;
import fragment.tabs.music.AppleFragment;
import host.DevicePlayer;
import host.Host;
import host.MediaLibrary;
import quamevan.music.equailzer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Installs the library before launching so the screen finds it when it starts; the playlists
	 * are always PlaybackTest.PLAYLISTS and only the songs vary, so an empty string gives a screen
	 * with no songs.
	 */
	private Activity open(Class<? extends Activity> screen, String songs) {
		MediaLibrary.install(songs, PlaybackTest.PLAYLISTS);
		return Host.launch(new Intent(app, screen));
	}

	/**
	 * Builds each row view fresh from the adapter instead of reading the visible children, so rows
	 * off screen count too; each row must be a TextView or the cast fails.
	 */
	private static List<String> rows(ListView list) {
		Adapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(((TextView) adapter.getView(i, null, list)).getText().toString());
		}
		return rows;
	}

	private static List<String> listy() {
		// Looks up the activity in front at call time, so it follows whatever screen the last tap
		// opened.
		return rows((ListView) Host.front().findViewById(R.id.listy));
	}

	@Test
	public void finalSongsListsTitlesPlaysTheTappedOneAndOpensAlbums() {
		Activity songs = open(FinalSongsActivity.class, PlaybackTest.SONGS);
		// The titles keep the same order as the file names in the fragment test below (beta,
		// alpha, delta, ring, gamma), so the list is not sorted.
		assertEquals(Arrays.asList("Beta", "Alpha", "delta", "Ring", "Gamma"), listy());
		// Row 1 is Alpha, so the tap must finish the songs screen and leave alpha.mp3 as the only
		// source playing.
		Host.tap("listy#1");
		assertTrue(songs.isFinishing());
		assertEquals(Arrays.asList(DataSource.toDataSource("/music/alpha.mp3")), DevicePlayer.playing());

		// A fresh launch is needed because the tap above finished the first songs screen.
		open(FinalSongsActivity.class, PlaybackTest.SONGS);
		Host.tap("show_btn");
		assertTrue(Host.front() instanceof AlbumoActivity);
	}

	@Test
	public void albumsListNamesToastTheTappedOneAndOpenPlaylists() {
		open(AlbumoActivity.class, PlaybackTest.SONGS);
		assertEquals(Arrays.asList("AlbumOne", "AlbumTwo", "Tones", "AlbumThree"), listy());
		Host.tap("listy#1");
		assertEquals("AlbumID  20 audioPath  Bob mList AlbumTwo", ShadowToast.getTextOfLatestToast());
		Host.tap("show_btn");
		assertTrue(Host.front() instanceof ArtistoActivity);
	}

	@Test
	public void playlistsListByNameAndToastTheTappedOne() {
		open(ArtistoActivity.class, PlaybackTest.SONGS);
		assertEquals(Arrays.asList("Chill", "Road"), listy());
		Host.tap("listy#1");
		assertEquals("Pos 1 audioPath  7 mList Road", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyLibraryShowsEmptyLists() {
		// The songs and albums screens only need the songs emptied; the playlists screen also
		// needs the playlists emptied, so it installs both as empty strings itself.
		for (Class<? extends Activity> screen : Arrays.asList(FinalSongsActivity.class, AlbumoActivity.class)) {
			open(screen, "");
			assertEquals(Collections.emptyList(), listy());
		}
		MediaLibrary.install("", "");
		Host.launch(new Intent(app, ArtistoActivity.class));
		assertEquals(Collections.emptyList(), listy());
		// AlbumListActivity is hosted as a fragment; with no songs its list gets no adapter at
		// all, so the test asserts null rather than an empty row list.
		Host.launch(new AlbumListActivity());
		assertNull(((ListView) Host.front().findViewById(R.id.myListy)).getAdapter());
	}

	@Test
	public void testingScreenSortsDisplayNamesByTitleWithoutCase() {
		open(TestingActivity.class, PlaybackTest.SONGS);
		// The same songs come out alphabetical here regardless of case, while the fragment test
		// below lists them unsorted.
		assertEquals(Arrays.asList("alpha.mp3", "beta.mp3", "delta.mp3", "gamma.mp3", "ring.ogg"), listy());
	}

	@Test
	public void albumListFragmentShowsSongsAndPlaysTheTappedPath() {
		MediaLibrary.install(PlaybackTest.SONGS, "");
		Host.launch(new AlbumListActivity());
		ListView list = Host.front().findViewById(R.id.myListy);
		assertEquals(Arrays.asList("beta.mp3", "alpha.mp3", "delta.mp3", "ring.ogg", "gamma.mp3"), rows(list));
		// Row 2 is delta.mp3 in the order asserted just above.
		Host.tap("myListy#2");
		assertEquals(Arrays.asList(DataSource.toDataSource("/music/delta.mp3")), DevicePlayer.playing());
		// a second tap plays its song in place of the first
		Host.tap("myListy#0");
		assertEquals(Arrays.asList(DataSource.toDataSource("/music/beta.mp3")), DevicePlayer.playing());
	}

	@Test
	public void appleFragmentListsAlbumNames() {
		MediaLibrary.install(PlaybackTest.SONGS, "");
		AppleFragment fragment = new AppleFragment();
		Host.launch(fragment);
		assertEquals(Arrays.asList("AlbumOne", "AlbumTwo", "Tones", "AlbumThree"), rows(fragment.getListView()));
	}

	@Test
	public void songPickerFindsByArtistAndSongLeavingOutRowsWithoutArtistOrTitle() {
		// Two tab-separated rows are appended. Row 9 has an empty second field, and row 10 an
		// empty fourth field next to the title Quiet, so neither may be returned.
		MediaLibrary.install(PlaybackTest.SONGS + "9\t\tnone.mp3\tAnn\t1\tAlbumOne\t10\t1000\t/music/none.mp3\t1\n"
				+ "10\tQuiet\tquiet.mp3\t\t1\tAlbumOne\t10\t1000\t/music/quiet.mp3\t1\n", "");
		SongPicker picker = new SongPicker();
		List<Song> byArtist = picker.getByArtistID(app, "1");
		assertEquals(2, byArtist.size());
		assertEquals("Beta", byArtist.get(0).getTitle());
		assertEquals("/music/gamma.mp3", byArtist.get(1).getPath());
		// The second match for artist 1 is gamma, so its path and song id come from that row.
		assertEquals(1834, byArtist.get(1).getSongId());

		List<Song> bySong = picker.getBySongID(app, "5");
		assertEquals("Sys", bySong.get(0).getArtist());
		assertEquals(3, bySong.get(0).getArtistId());
		// Song 10 lacks an artist, so it is left out even when asked for by its own id.
		assertEquals(Collections.emptyList(), picker.getBySongID(app, "10"));
	}

	@Test
	public void songPickerQuotesIdsAndTakesNone() {
		MediaLibrary.install(PlaybackTest.SONGS, "");
		SongPicker picker = new SongPicker();
		// Ids holding a quote mark match nothing, and a null id gives an empty list rather than an
		// exception.
		assertEquals(Collections.emptyList(), picker.getByArtistID(app, "1' OR '1'='1"));
		assertEquals(Collections.emptyList(), picker.getBySongID(app, "1'"));
		assertEquals(Collections.emptyList(), picker.getByArtistID(app, null));
		assertEquals(Collections.emptyList(), picker.getBySongID(app, null));
	}
}
