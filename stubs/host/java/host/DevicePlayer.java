/*
 * Stand-in for the device's audio output: a Robolectric MediaPlayer shadow that tells
 * AudioManager.isMusicActive() whether any player is playing, as a device does, and lists the
 * sources that are playing.
 */
package host;

import android.app.Application;
import android.media.AudioManager;
import android.media.MediaPlayer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

@Implements(MediaPlayer.class)
public class DevicePlayer extends ShadowMediaPlayer {
	private static final Set<DevicePlayer> started = new LinkedHashSet<DevicePlayer>();
	private static Application app;

	@Override
	public void doStart() {
		super.doStart();
		if (app != RuntimeEnvironment.getApplication()) {
			// the players of an earlier run of the app went with it
			started.clear();
			app = RuntimeEnvironment.getApplication();
		}
		started.add(this);
		musicActive();
	}

	@Override
	public void doStop() {
		super.doStop();
		musicActive();
	}

	/** The sources of the players that are playing now. */
	public static List<DataSource> playing() {
		List<DataSource> sources = new ArrayList<DataSource>();
		for (DevicePlayer player : started) {
			if (player.isReallyPlaying()) {
				sources.add(player.getDataSource());
			}
		}
		return sources;
	}

	private static void musicActive() {
		AudioManager audioManager = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
		shadowOf(audioManager).setIsMusicActive(!playing().isEmpty());
	}
}
