/*
 * Stand-in for the parts of the Android system that the app hands its work to, on Robolectric:
 * it puts the media library on the device, and delivers what the app starts as the system
 * would. A started activity becomes the one in front, and a finished one gives the front back
 * to the one below; a started service intent, explicit or resolved through the manifest,
 * reaches that service; a pick from the audio library answers with its first song, as a
 * picker would when that row is tapped.
 */
package host;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class Host {
	private static final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
	private static final Map<String, Service> services = new LinkedHashMap<String, Service>();
	private static int startId = 0;
	/** Past the app's posts of 500 ms, short of any song, so that settling never ends one. */
	private static final long DELAYED_POSTS_MS = 1000;

	/**
	 * Fills the media library from the files that the system properties songs and playlists
	 * name, or else from stubs/songs.tsv and stubs/playlists.tsv.
	 */
	public static void installMediaLibrary() throws IOException {
		MediaLibrary.install(read(System.getProperty("songs", "stubs/songs.tsv")),
				read(System.getProperty("playlists", "stubs/playlists.tsv")));
	}

	private static String read(String file) throws IOException {
		return new String(Files.readAllBytes(Paths.get(file)), "UTF-8");
	}

	/**
	 * Starts the app afresh with this activity in front: the services of the run before are
	 * destroyed, as a new process would find them.
	 */
	public static Activity launch(Intent intent) {
		for (Service service : services.values()) {
			service.onDestroy();
		}
		services.clear();
		activities.clear();
		open(intent);
		settle();
		return front();
	}

	/** Hosts the fragment in support-v4's FragmentActivity. */
	public static FragmentActivity launch(Fragment fragment) {
		activities.clear();
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		activities.add(host);
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		settle();
		return host.get();
	}

	public static Activity front() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
	}

	/** The service that the app started, if it runs. */
	public static <T extends Service> T service(Class<T> serviceClass) {
		return serviceClass.cast(services.get(serviceClass.getName()));
	}

	/**
	 * Delivers what the app started and runs what it posted, until nothing is left; the clock
	 * runs on for what is posted with a delay of up to DELAYED_POSTS_MS.
	 */
	public static void settle() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long until = SystemClock.uptimeMillis() + DELAYED_POSTS_MS;
		boolean moved = true;
		while (moved) {
			ShadowLooper.idleMainLooper();
			moved = false;
			Intent intent;
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				startService(context, intent);
				moved = true;
			}
			long next = main.getNextScheduledTaskTime().toMillis();
			Activity front = front();
			ShadowActivity.IntentForResult started = front == null ? null
					: shadowOf(front).getNextStartedActivityForResult();
			if (started != null) {
				startActivity(context, front, started);
				moved = true;
			} else if (front != null && front.isFinishing() && activities.size() > 1) {
				activities.remove(activities.size() - 1).pause().stop().destroy();
				activities.get(activities.size() - 1).restart().resume();
				moved = true;
			} else if (next > 0 && next <= until) {
				main.runToNextTask();
				moved = true;
			}
		}
	}

	private static void startService(Context context, Intent intent) {
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: context.getPackageManager().resolveService(intent, 0).serviceInfo.name;
		Service service = services.get(name);
		try {
			if (service == null) {
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
				services.put(name, service);
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		service.onStartCommand(intent, 0, ++startId);
	}

	private static void startActivity(Context context, Activity from, ShadowActivity.IntentForResult started) {
		Intent intent = started.intent;
		ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
		if (target != null) {
			activities.get(activities.size() - 1).pause().stop();
			open(intent.setClassName(context, target.activityInfo.name));
		} else if (Intent.ACTION_PICK.equals(intent.getAction())
				&& MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(intent.getData())) {
			Cursor songs = context.getContentResolver().query(intent.getData(),
					new String[] { MediaStore.Audio.Media._ID }, null, null, null);
			if (songs != null && songs.moveToFirst()) {
				Intent picked = new Intent().setData(ContentUris.withAppendedId(intent.getData(), songs.getLong(0)));
				shadowOf(from).receiveResult(intent, Activity.RESULT_OK, picked);
			}
		}
	}

	private static void open(Intent intent) {
		try {
			Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			activities.add(Robolectric.buildActivity(activityClass, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The screen in front: the dialog that shows, if any, else the front activity's window. */
	public static View screen() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
				: front().getWindow().getDecorView();
	}

	/**
	 * Taps the view with this R.id name, in the dialog in front if one shows, else in the
	 * activity in front; name#n taps row n of that list.
	 */
	public static void tap(String tap) {
		String[] parts = tap.split("#");
		View root = screen();
		int id = root.getResources().getIdentifier(parts[0], "id", root.getContext().getPackageName());
		View view = root.findViewById(id);
		if (view == null) {
			throw new IllegalArgumentException("no view " + parts[0] + " on the screen in front");
		}
		if (parts.length > 1) {
			AdapterView<?> list = (AdapterView<?>) view;
			int row = Integer.parseInt(parts[1]);
			list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
		} else {
			view.performClick();
		}
		settle();
	}
}
