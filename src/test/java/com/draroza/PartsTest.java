/*
 * Robolectric tests for the preset table, the waveform view, the rotary knob and the looping
 * background player. Views are measured or laid out at fixed sizes, so touch points and drawn
 * rectangles can be worked out by hand. The player tests set ShadowMediaPlayer's track length and
 * load delay, then move the main looper's clock forward to step through tracks.
 */
package com.draroza;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.draroza.database.PresetSave;
import com.draroza.widgets.VolumnBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import all.music.services.MuzakService;
import extra.but.important.VisualizerView;
import host.DevicePlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every fraction knob()'s listener reports, in order; JUnit makes a new instance per test, so
	 * each test starts with it empty.
	 */
	private final List<Float> reported = new ArrayList<Float>();

	@Test
	public void presetsAreSavedFoundAndDeleted() {
		PresetSave presets = new PresetSave(app).open();
		// insert takes a name and seven values and returns the new row's id, which the lookups and
		// deletes below use.
		long rock = presets.insert("Rock", "1", "2", "3", "4", "5", "6", "7");
		long jazz = presets.insert("Jazz", "7", "6", "5", "4", "3", "2", "1");
		assertEquals(2, presets.queryAll().getCount());
		// The cursor is read without being moved, so queryById returns it already on its row:
		// column 1 is the name and column 8 the seventh value, 1 for Jazz.
		Cursor found = presets.queryById(jazz);
		assertEquals("Jazz", found.getString(1));
		assertEquals("1", found.getString(8));

		// An unknown id gives an empty cursor; deleteById is true only when a row went away, so a
		// repeat delete and an unknown id both give false.
		assertEquals(0, presets.queryById(99).getCount());
		assertTrue(presets.deleteById(rock));
		assertFalse(presets.deleteById(rock));
		assertFalse(presets.deleteById(99));
		assertEquals(1, presets.queryAll().getCount());
		presets.close();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void waveformViewDrawsBackgroundGridAndBars() {
		VisualizerView view = new VisualizerView(app);
		view.layout(0, 0, 200, 100);
		final List<Rect> bitmaps = new ArrayList<Rect>();
		// A one-element array lets the anonymous canvas increment a counter held in a local.
		final int[] gridLines = { 0 };
		// The canvas records instead of painting: the destination rect of each drawBitmap(Bitmap,
		// Rect, Rect, Paint) call and the number of drawRect(float...) calls.
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				bitmaps.add(new Rect(dst));
			}

			@Override
			public void drawRect(float left, float top, float right, float bottom, Paint paint) {
				gridLines[0]++;
			}
		};
		view.draw(canvas);
		// With no waveform set the view draws no bitmap.
		assertTrue(bitmaps.isEmpty());

		byte[] wave = new byte[1000];
		Arrays.fill(wave, (byte) 0x80);
		view.setWaveform(wave);
		view.draw(canvas);
		// a grid line every 10 px across 200 x 100
		assertEquals(20 + 10, gridLines[0]);
		// The first bitmap covers the whole 200 x 100 view.
		assertEquals(new Rect(0, 0, 200, 100), bitmaps.get(0));
		// One full-view bitmap plus 100 bars; the next check shows a bar is 2 px wide, so 100 bars
		// span the 200 px width.
		assertEquals(101, bitmaps.size());
		// silence sits mid-height: every bar hangs down to it
		assertEquals(new Rect(0, 0, 2, 50), bitmaps.get(1));
	}

	private VolumnBar knob() {
		VolumnBar knob = new VolumnBar(app);
		knob.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		knob.setOnVolumnBarRotatedListener(new VolumnBar.OnVolumnBarRotatedListener() {
			@Override
			public void onVolumnUpdate(float fraction) {
				reported.add(fraction);
			}
		});
		return knob;
	}

	/** Drags to the point at this distance and angle from the centre, in degrees clockwise from the right. */
	private static void drag(VolumnBar knob, float distance, double degrees) {
		// Screen y grows downward, so positive angles turn clockwise: 90 degrees is straight below
		// the centre.
		float x = 100 + (float) (distance * Math.cos(Math.toRadians(degrees)));
		float y = 100 + (float) (distance * Math.sin(Math.toRadians(degrees)));
		// Calls onTouchEvent directly with a lone ACTION_MOVE; no ACTION_DOWN comes first.
		knob.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
	}

	@Test
	public void knobReportsItsFractionClampedAndIgnoresJumps() {
		VolumnBar knob = knob();
		// the sweep starts at 130 degrees and ends at 410, its full 280
		drag(knob, 50, 0);
		// Straight up is 270, only 140 into the sweep and 90 back from the last point; this move
		// reports nothing.
		drag(knob, 50, -90);
		// Back at 0 degrees from farther out, the move is accepted and gives the same fraction, so
		// distance from the centre does not change it.
		drag(knob, 90, 0);
		assertEquals(Arrays.asList(230 / 280f, 230 / 280f), reported);

		// setProgress itself reports nothing. 0.1 puts the knob 28 degrees in, at 158; a drag to
		// 100 degrees lies 30 before the start and reports 0.
		knob.setProgress(0.1f);
		drag(knob, 50, 100);
		// 0.95 is 266 in, at 396; 80 degrees counts as 440, 310 into a 280 sweep, and reports 1.
		knob.setProgress(0.95f);
		drag(knob, 50, 80);
		assertEquals(Arrays.asList(230 / 280f, 230 / 280f, 0f, 1f), reported);

		// Out-of-range progress is clamped: sweepAngle ends at 280 above 1 and at 0 below 0.
		knob.setProgress(1.5f);
		assertEquals(280, (int) ReflectionHelpers.getField(knob, "sweepAngle"));
		knob.setProgress(-1f);
		assertEquals(0, (int) ReflectionHelpers.getField(knob, "sweepAngle"));
	}

	@Test
	public void disabledKnobDrawsItsDisabledIndicatorAndTakesNoDrag() {
		VolumnBar knob = knob();
		final List<String> drawn = new ArrayList<String>();
		// Each drawable records its name when drawn, so the list shows which indicator each draw
		// used.
		knob.setIndicatorDrawable(named("indicator", drawn));
		knob.setInvalidateIndicatorDrawable(named("disabled", drawn));
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		knob.draw(canvas);
		knob.setEnable(false);
		knob.draw(canvas);
		assertEquals(Arrays.asList("indicator", "disabled"), drawn);
		// The same drag reports 230/280 on an enabled knob; disabled, it reports nothing.
		drag(knob, 50, 0);
		assertEquals(Collections.emptyList(), reported);
	}

	private static Drawable named(final String name, final List<String> drawn) {
		return new ColorDrawable() {
			@Override
			public void draw(Canvas canvas) {
				drawn.add(name);
			}
		};
	}

	@Test
	public void muzakPlaysItsTracksInOrderAndWrapsAround() {
		// Every source lasts 1000 ms and loads with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ServiceController<MuzakService> controller = Robolectric.buildService(MuzakService.class).create().startCommand(0, 1);
		String[] tracks = ReflectionHelpers.getField(controller.get(), "tracks");
		// Goes one step past the last track; the index wraps, so the last pass expects the first
		// track again.
		for (int i = 0; i <= tracks.length; i++) {
			assertEquals(Arrays.asList(DataSource.toDataSource(tracks[i % tracks.length])), DevicePlayer.playing());
			// Moving the clock one track length lets the playing track complete so the next one
			// starts.
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		}
		controller.destroy();
		// Once the service is destroyed nothing plays.
		assertEquals(Collections.emptyList(), DevicePlayer.playing());
	}

	@Test
	public void muzakLoadsWithoutHoldingTheMainThreadAndStartsNoTrackThatFailedToLoad() {
		// Every source now needs 3000 ms to load.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 3000));
		long before = SystemClock.uptimeMillis();
		ServiceController<MuzakService> controller = Robolectric.buildService(MuzakService.class).create().startCommand(0, 1);
		// the first track takes 3 s to load; the main thread goes on meanwhile
		assertEquals(before, SystemClock.uptimeMillis());
		// Still loading, so nothing plays yet.
		assertEquals(Collections.emptyList(), DevicePlayer.playing());
		// Once the 3 s load delay has passed on the main looper, the first track plays.
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		String[] tracks = ReflectionHelpers.getField(controller.get(), "tracks");
		assertEquals(Arrays.asList(DataSource.toDataSource(tracks[0])), DevicePlayer.playing());
		controller.destroy();

		// Loading the first track now fails with an IOException; a new service plays nothing, even
		// after the full load delay.
		ShadowMediaPlayer.addException(DataSource.toDataSource(tracks[0]), new IOException("unreachable"));
		Robolectric.buildService(MuzakService.class).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertEquals(Collections.emptyList(), DevicePlayer.playing());
	}
}
