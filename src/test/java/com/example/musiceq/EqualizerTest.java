/*
 * Robolectric tests for the equalizer screen, EqualBassStereoActivity, driven through Host and
 * checked against the effects in MyEqualizerService's static fields. The screen's sliders, labels
 * and knobs are static fields on the activity, so each check sees those of the screen created
 * last. A slider's progress runs 0..3000, and its band level is that progress minus 1500, as the
 * traces below work out.
 */
package com.example.musiceq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.draroza.helping.EQValues;
import com.draroza.others.DropDown;
import com.draroza.widgets.VolumnBar;
import com.pridenor.utility.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import host.Host;
import hr.podlanica.MyEqualizerService;
import hr.podlanica.VerticalSeekBar;
import quamevan.music.equailzer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {

	private static EqualBassStereoActivity open() {
		// Starts the screen through Host and casts the activity it returns.
		return (EqualBassStereoActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), EqualBassStereoActivity.class));
	}

	private static int background(Activity screen, int id) {
		// The drawable resource Robolectric records the view's background as created from; the
		// switch tests tell on from off this way.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void slidersSetTheBandLevelsAndShowTheirProgress() {
		EqualBassStereoActivity screen = open();
		assertEquals(3000, EqualBassStereoActivity.eqSeeks[0].getMax());
		// Progress 2000 sets band 1 to 2000 - 1500 = 500; the label shows the raw progress, not
		// the level.
		EqualBassStereoActivity.eqSeeks[1].setProgress(2000);
		assertEquals(500, MyEqualizerService.equalizerWrapper.getBandLevel((short) 1));
		assertEquals("2000", ((TextView) screen.findViewById(R.id.txt230)).getText().toString());
	}

	@Test
	public void verticalSliderIsDraggedUpright() {
		open();
		VerticalSeekBar bar = EqualBassStereoActivity.eqSeeks[4];
		// A touch at the bottom edge gives 3000 - 3000 * h / h = 0.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, bar.getHeight(), 0));
		assertEquals(0, bar.getProgress());
		// A quarter of the way down from the top gives 3000 - (int) (3000 * 0.25) = 2250, so band
		// 4's level is 2250 - 1500 = 750.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 1, bar.getHeight() / 4f, 0));
		assertEquals(2250, bar.getProgress());
		assertEquals(-1500 + 2250, MyEqualizerService.equalizerWrapper.getBandLevel((short) 4));
	}

	@Test
	public void switchesFlipBothWays() {
		EqualBassStereoActivity screen = open();
		Host.tap("EQ_switch");
		// Switching the equalizer off swaps in the off image, disables slider and label 2, and
		// disables the effect; a second tap reverses all three.
		assertEquals(R.drawable.off, background(screen, R.id.EQ_switch));
		assertFalse(EqualBassStereoActivity.eqSeeks[2].isEnabled());
		assertFalse(EqualBassStereoActivity.eqTextView[2].isEnabled());
		assertFalse(MyEqualizerService.equalizerWrapper.getEnabled());
		Host.tap("EQ_switch");
		assertEquals(R.drawable.on, background(screen, R.id.EQ_switch));
		assertTrue(EqualBassStereoActivity.eqSeeks[2].isEnabled());
		assertTrue(EqualBassStereoActivity.eqTextView[2].isEnabled());
		assertTrue(MyEqualizerService.equalizerWrapper.getEnabled());

		// The bass and virtualizer switches clear their knob's enable field and disable the
		// matching effect.
		Host.tap("BASS_switch");
		assertEquals(R.drawable.off, background(screen, R.id.BASS_switch));
		assertFalse((Boolean) ReflectionHelpers.getField(EqualBassStereoActivity.bassView, "enable"));
		assertFalse(MyEqualizerService.bassBoost.getEnabled());
		Host.tap("BASS_switch");
		assertTrue((Boolean) ReflectionHelpers.getField(EqualBassStereoActivity.bassView, "enable"));
		assertTrue(MyEqualizerService.bassBoost.getEnabled());
		Host.tap("VIR_switch");
		assertEquals(R.drawable.off, background(screen, R.id.VIR_switch));
		assertFalse((Boolean) ReflectionHelpers.getField(EqualBassStereoActivity.virtView, "enable"));
		assertFalse(MyEqualizerService.virtualizer.getEnabled());
		Host.tap("VIR_switch");
		assertEquals(R.drawable.on, background(screen, R.id.VIR_switch));
		assertTrue(MyEqualizerService.virtualizer.getEnabled());
	}

	@Test
	public void effectsSwitchedOffStayOffWhenTheScreenResumes() {
		// setup runs the screen through create and resume; the clicks then switch the equalizer
		// and virtualizer off.
		ActivityController<EqualBassStereoActivity> controller = Robolectric.buildActivity(EqualBassStereoActivity.class).setup();
		controller.get().findViewById(R.id.EQ_switch).performClick();
		controller.get().findViewById(R.id.VIR_switch).performClick();
		// A pause and resume must leave the effects as they were; bass, never touched, stays
		// enabled.
		controller.pause().resume();
		assertFalse(MyEqualizerService.equalizerWrapper.getEnabled());
		assertTrue(MyEqualizerService.bassBoost.getEnabled());
		assertFalse(MyEqualizerService.virtualizer.getEnabled());
	}

	@Test
	public void knobsSetBassAndVirtualizerStrength() {
		open();
		// Straight right is 220 degrees into a 260-degree sweep, so strength is 1000 * 220 / 260,
		// cut to 846 by the short cast.
		PlaybackTest.turn(EqualBassStereoActivity.bassView, 0);
		assertEquals((short) (1000 * 220f / 260f), MyEqualizerService.bassBoost.getRoundedStrength());
		PlaybackTest.turn(EqualBassStereoActivity.virtView, 0);
		assertEquals((short) (1000 * 220f / 260f), MyEqualizerService.virtualizer.getRoundedStrength());
	}

	@Test
	public void presetTapSetsTheSlidersAndBandLevels() {
		EqualBassStereoActivity screen = open();
		Host.tap("choosePreset");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView presets = dialog.findViewById(R.id.mylist);
		// The dialog's list holds ten presets; index 5 is Heavy Metal.
		assertEquals(10, presets.getAdapter().getCount());
		assertEquals("Heavy Metal", presets.getAdapter().getItem(5));

		// Tapping row 7 closes the dialog, shows the preset's name and selects preset 7 on the
		// equalizer.
		Host.tap("mylist#7");
		assertFalse(dialog.isShowing());
		assertEquals("Jazz", ((TextView) screen.findViewById(R.id.musice)).getText().toString());
		assertEquals(7, MyEqualizerService.equalizerWrapper.getCurrentPreset());
		// the preset's 0..300 values span the band range of -1500..1500: 150 is level 0
		for (int band = 0; band < 5; band++) {
			assertEquals(3000, EqualBassStereoActivity.eqSeeks[band].getMax());
			assertEquals(EQValues.presetValues[7][band] * 10, EqualBassStereoActivity.eqSeeks[band].getProgress());
			assertEquals(-1500 + EQValues.presetValues[7][band] * 10,
					MyEqualizerService.equalizerWrapper.getBandLevel((short) band));
		}
		// Preset 7 holds 150 for band 4: 150 * 10 = 1500 progress, which is level 0.
		assertEquals(0, MyEqualizerService.equalizerWrapper.getBandLevel((short) 4));
	}

	@Test
	public void savedSlidersAndPresetComeBackInANewScreen() {
		ActivityController<EqualBassStereoActivity> first = Robolectric.buildActivity(EqualBassStereoActivity.class).setup();
		SessionManager session = new SessionManager(first.get());
		// the first run stores only its flag
		assertFalse(first.get().getSharedPreferences("MyPrefsFile", 0).getBoolean("my_first_time", true));
		// Nothing saved yet, so the preset index reads -1.
		assertEquals(-1, session.getPresetIndex());

		// Set directly on the static field and the slider; destroying the screen stores both.
		EqualBassStereoActivity.presetIndex = 8;
		EqualBassStereoActivity.eqSeeks[3].setProgress(1234);
		first.pause().stop().destroy();
		assertEquals(8, session.getPresetIndex());

		EqualBassStereoActivity second = Robolectric.buildActivity(EqualBassStereoActivity.class).setup().get();
		Host.settle();
		// A new screen restores the saved progress and shows preset 8's name, Pop.
		assertEquals(1234, EqualBassStereoActivity.eqSeeks[3].getProgress());
		assertEquals("Pop", ((TextView) second.findViewById(R.id.musice)).getText().toString());
		// presetIndex is static, so it is set back to -1 for the tests that follow.
		EqualBassStereoActivity.presetIndex = -1;
	}

	@Test
	public void buttonsLeaveTheScreen() {
		EqualBassStereoActivity screen = open();
		// close_btn starts the home screen; vubtn finishes this screen.
		Host.tap("close_btn");
		assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		Host.tap("vubtn");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void dropDownListsTheEnginesPresetsAtTheBottomLeft() {
		DropDown dropDown = Robolectric.buildActivity(DropDown.class).setup().get();
		// DropDown lists the same ten preset names as the dialog, with Hip Hop at 6, and sets its
		// window to the bottom left.
		assertEquals(10, dropDown.getListAdapter().getCount());
		assertEquals("Hip Hop", dropDown.getListAdapter().getItem(6));
		assertEquals(Gravity.BOTTOM | Gravity.LEFT, dropDown.getWindow().getAttributes().gravity);
	}
}
