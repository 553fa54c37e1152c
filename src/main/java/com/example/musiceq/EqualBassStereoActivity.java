/*
 * Hosts the equalizer screen: five vertical sliders drive the band levels of the shared effect in
 * MyEqualizerService, two rotary knobs set bass boost and virtualizer strength, and three buttons
 * switch each effect on or off. findViews binds the views and hooks each slider to its band, and
 * eventHandling then attaches the knob, switch, preset and navigation listeners. The effect
 * objects and the slider and label arrays are static and shared with the service and with other
 * instances. onPause saves raw slider progress and the chosen preset index through SessionManager.
 * onResume re-creates the effects, syncs their enabled state with the switch drawables and, after
 * the first run, restores the saved sliders and preset label.
 */
package com.example.musiceq;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draroza.helping.EQValues;
import com.draroza.widgets.VolumnBar;
import com.pridenor.utility.SessionManager;

import quamevan.music.equailzer.R;

import hr.podlanica.MyEqualizerService;
import hr.podlanica.VerticalSeekBar;

public class EqualBassStereoActivity extends Activity {
	/**
	 * Shared statics; each new instance replaces them with fresh five-slot arrays, whose length
	 * bounds every per-band loop here.
	 */
	public static TextView[] eqTextView;
	public static VerticalSeekBar[] eqSeeks;
	public static VolumnBar virtView;
	public static VolumnBar bassView;
	Context context = this;
	private Dialog searchDialog;
	String selectedPreset = "";
	/**
	 * Index of the preset picked in this process, or -1 when none was picked; onPause stores 3 in
	 * its place.
	 */
	public static int presetIndex = -1;
	boolean isMusicRunning = false;
	public static final String TAG = EqualBassStereoActivity.class
			.getSimpleName();

	SessionManager sessionManager;

	private Button equalizerSwitch;
	private Button bassSwitch;
	private Button virtualizerSwitch;
	private Button closeBtn;
	private ImageView vuActivity;
	Button choosePreset;
	private TextView musice;
	public static String[] defaultPresets = { "Normal", "Classical", "Dance",
			"Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock" };

	/**
	 * Five slots, matching the five view ids and the band indices 0 to 4 that findViews pairs with
	 * them.
	 */
	public EqualBassStereoActivity() {
		eqTextView = new TextView[5];
		eqSeeks = new VerticalSeekBar[5];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.big_equalbassstereo);
		sessionManager = new SessionManager(context);
		findViews();
		eventHandling();

	}

	private void eventHandling() {
		virtView.setOnVolumnBarRotatedListener(new VolumnBar.OnVolumnBarRotatedListener() {

			@Override
			public void onVolumnUpdate(float strength) {
				if (MyEqualizerService.virtualizer != null) {
					if (MyEqualizerService.virtualizer.getStrengthSupported()) {
						MyEqualizerService.virtualizer
								.setStrength((short) (1000 * strength));
					}
				} else
					MyEqualizerService.initVirtualizer(0);
			}

		});

		bassView.setOnVolumnBarRotatedListener(new VolumnBar.OnVolumnBarRotatedListener() {

			@Override
			public void onVolumnUpdate(float strength) {
				if (MyEqualizerService.bassBoost != null) {
					if (MyEqualizerService.bassBoost.getStrengthSupported()) {
						MyEqualizerService.bassBoost
								.setStrength((short) (1000 * strength));
					}
				} else {
					MyEqualizerService.initBassBoost(0);
				}
			}

		});

		equalizerSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's drawable is its only on/off state, read by comparing constant
				// states. Toggling turns the effect and its views on or off.
				if (equalizerSwitch.getBackground().getConstantState() == getResources()
						.getDrawable(R.drawable.on).getConstantState()) {
					equalizerSwitch.setBackgroundResource(R.drawable.off);
					MyEqualizerService.equalizerWrapper.setEnabled(false);
					for (int x = 0; x < eqTextView.length; x++) {
						eqTextView[x].setEnabled(false);
						eqSeeks[x].setEnabled(false);
					}
				} else {
					equalizerSwitch.setBackgroundResource(R.drawable.on);
					MyEqualizerService.equalizerWrapper.setEnabled(true);
					for (int x = 0; x < eqTextView.length; x++) {
						eqTextView[x].setEnabled(true);
						eqSeeks[x].setEnabled(true);
					}
				}
			}
		});
		bassSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same drawable-based toggle as the equalizer switch, but it also enables or
				// disables the knob.
				if (bassSwitch.getBackground().getConstantState() == getResources()
						.getDrawable(R.drawable.on).getConstantState()) {

					bassSwitch.setBackgroundResource(R.drawable.off);
					MyEqualizerService.bassBoost.setEnabled(false);
					bassView.setEnable(false);

				} else {
					bassSwitch.setBackgroundResource(R.drawable.on);
					MyEqualizerService.bassBoost.setEnabled(true);
					bassView.setEnable(true);

				}

			}
		});
		virtualizerSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (virtualizerSwitch.getBackground().getConstantState() == getResources()
						.getDrawable(R.drawable.on).getConstantState()) {

					virtualizerSwitch.setBackgroundResource(R.drawable.off);
					MyEqualizerService.virtualizer.setEnabled(false);
					virtView.setEnable(false);

				} else {
					virtualizerSwitch.setBackgroundResource(R.drawable.on);
					MyEqualizerService.virtualizer.setEnabled(true);
					virtView.setEnable(true);

				}

			}
		});
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Brings up the home screen without finishing this activity, so it stays in the
				// back stack.
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(startMain);

			}
		});

		choosePreset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View c) {

				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

				View textEntryView = inflater.inflate(R.layout.preset_list,
						null, false);
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setView(textEntryView);

				// These names fill the list, so the clicked position indexes defaultPresets, the
				// effect's presets and EQValues.presetValues alike.
				String[] arr = getEqualizerPresets();

				ArrayAdapter<String> namesAA = new ArrayAdapter<String>(
						context, R.layout.myitemlist, arr);

				final ListView list = (ListView) textEntryView
						.findViewById(R.id.mylist);

				list.setAdapter(namesAA);
				final AlertDialog ad = alert.create();

				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {

						// With no equalizer, the click only creates one and the dialog stays open,
						// so a second click is needed to apply the preset.
						if (MyEqualizerService.equalizerWrapper != null) {
							presetIndex = position;
							MyEqualizerService.equalizerWrapper
									.usePreset((short) position);
							String presetName = list.getItemAtPosition(position)
									.toString();

							musice.setText(presetName);

							for (int v = 0; v < eqSeeks.length; v++) {

								final int z = v;

								// Posted, so it runs after this handler returns. The preset's
								// 0..300 value is scaled to the slider's level range, and each
								// setProgress fires the listener from equalizerSeeks, which writes
								// min level plus progress as the band level.
								eqSeeks[v].post(new Runnable() {

									@Override
									public void run() {
										eqSeeks[z].setProgress(0);
										eqSeeks[z].setMax(MyEqualizerService.maxEQLevel
												- MyEqualizerService.minEQLevel);
										// Multiplying before dividing keeps the integer result
										// precise: a preset value of 150 with a max of 3000 gives
										// 450000 / 300 = 1500.
										eqSeeks[z]
												.setProgress(EQValues.presetValues[position][z] * eqSeeks[z].getMax() / 300);
										eqSeeks[z].updateThumb();
									}
								});
							}

							// Calls usePreset again after the posted slider updates are queued;
							// those updates later overwrite the band levels through the slider
							// listener.
							setEqualizerPreset(position);

							ad.dismiss();
						} else {
							MyEqualizerService.initEqualizer(0);
						}

					}

				});

				ad.show();

			}
		});
		vuActivity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this screen with a fade instead of the default transition.
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

			}
		});

	}

	/**
	 * Builds a bare dialog from the preset list layout that only Back can close, since touches
	 * outside it are ignored.
	 */
	private void showSearchDialog() {
		searchDialog = new Dialog(context);
		searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		searchDialog.setContentView(R.layout.preset_list);
		searchDialog.setCanceledOnTouchOutside(false);
		searchDialog.show();
	}

	private void findViews() {
		bassView = (VolumnBar) findViewById(R.id.bassView);
		virtView = (VolumnBar) findViewById(R.id.virtView);
		// Both knobs get the same drawables and arc before any listener is attached.
		initKnobs(virtView);
		initKnobs(bassView);

		// The two id arrays run in the same order, so slot j holds band j's label and slider.
		int[] idsOfEqTextView = { R.id.txt60, R.id.txt230, R.id.txt910,
				R.id.txt3, R.id.txt14 };
		int[] idsOfEqSeekView = { R.id.Bar60, R.id.Bar230, R.id.Bar910,
				R.id.Bar3, R.id.Bar14 };

		for (int j = 0; j < eqTextView.length; j++) {

			eqTextView[j] = (TextView) findViewById(idsOfEqTextView[j]);

			eqSeeks[j] = (VerticalSeekBar) findViewById(idsOfEqSeekView[j]);

			equalizerSeeks(j, eqSeeks[j]);
		}

		equalizerSwitch = (Button) findViewById(R.id.EQ_switch);
		bassSwitch = (Button) findViewById(R.id.BASS_switch);
		virtualizerSwitch = (Button) findViewById(R.id.VIR_switch);
		closeBtn = (Button) findViewById(R.id.close_btn);
		choosePreset = (Button) findViewById(R.id.choosePreset);
		musice = (TextView) findViewById(R.id.musice);
		vuActivity = (ImageView) findViewById(R.id.vubtn);

	}

	/**
	 * The knob arc starts at 140 and sweeps 260, so it ends at 400, which is 40 past a full turn.
	 */
	private void initKnobs(VolumnBar bar) {
		bar.setEnabled(true);
		bar.setInvalidateProgressRes(R.drawable.vbequalizer_bg);
		bar.setValidateProgressRes(R.drawable.vbequalizer_progress);
		bar.setNormalButtonRes(R.drawable.eq_vl_seekbar_volume_bg_new_knob);
		bar.setPressedButtonRes(R.drawable.eq_vl_seekbar_volume_bg_new_knob);
		bar.setIndicatorRes(R.drawable.my_eq_vl_seekbar_volume_indicator);
		bar.setInvalidateIndicatorRes(R.drawable.my_eq_vl_seekbar_volume_indicator);
		bar.setStartAngle(140);
		bar.setMaxSweepAngle(260);

	}

	/**
	 * Binds slider i to band i. The range is maxEQLevel minus minEQLevel and progress is the band
	 * level minus the minimum: with a minimum of -1500 and a level of 0, progress is 1500. If the
	 * equalizer is still null after the attempt to create it, the slider keeps its layout defaults
	 * and gets no listener.
	 */
	private void equalizerSeeks(final int i, VerticalSeekBar testSeek) {
		if (MyEqualizerService.equalizerWrapper == null) {
			MyEqualizerService.initEqualizer(0);
		}
		if (MyEqualizerService.equalizerWrapper != null) {
			testSeek.setMax(MyEqualizerService.maxEQLevel
					- MyEqualizerService.minEQLevel);

			testSeek.setProgress(MyEqualizerService.equalizerWrapper
					.getBandLevel((short) i)
					- MyEqualizerService.minEQLevel);

			testSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// This rounded -15 to +15 value is only logged; with progress 1500 of a max of
					// 3000 the ratio is 0.5, which gives 0.
					float ratio = (float) progress / seekBar.getMax();
					int fromMinus15ToPlus15 = Math.round(ratio * 30.0f - 15.0f);
					// band level is the seek progress offset by the minimum level
					MyEqualizerService.equalizerWrapper.setBandLevel((short) i,
							(short) (MyEqualizerService.minEQLevel + progress));

					Log.v("eqeq", "i = " + i + " and progress + " + progress
							+ " maxEQLeel = " + MyEqualizerService.maxEQLevel);

					// The label shows raw progress, not the band level.
					eqTextView[i].setText(String.valueOf(progress));
					Log.v("SeekTest", "ing   " + fromMinus15ToPlus15 + " VAL is  ");
				}
			});
		}

	}

	/**
	 * Reads the effect's preset names when an equalizer exists, yet always returns defaultPresets,
	 * so list positions follow that array's order.
	 */
	public String[] getEqualizerPresets() {
		if (MyEqualizerService.equalizerWrapper != null) {
			short noOfPresets = MyEqualizerService.equalizerWrapper
					.getNumberOfPresets();

			String mList[] = new String[noOfPresets];
			for (short i = 0; i < noOfPresets; i++) {
				mList[i] = MyEqualizerService.equalizerWrapper.getPresetName(i);
			}
		}
		return defaultPresets;
	}

	/**
	 * Does nothing when no equalizer exists; otherwise it applies the preset and logs the preset
	 * the effect reports afterwards.
	 */
	public void setEqualizerPreset(int position) {
		if (MyEqualizerService.equalizerWrapper != null) {
			Log.d(TAG, "setting equlizer effects " + position);
			Log.d(TAG, "Equalizer " + MyEqualizerService.equalizerWrapper
					+ " set Preset " + position);
			MyEqualizerService.equalizerWrapper.usePreset((short) position);
			Log.d(TAG, "Equalizer " + MyEqualizerService.equalizerWrapper
					+ " current Preset "
					+ MyEqualizerService.equalizerWrapper.getCurrentPreset());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Saves raw progress, not band levels, so the restore in onResume must use the same range
		// to get the same levels back.
		int[] eqValsArray = new int[] { eqSeeks[0].getProgress(),
				eqSeeks[1].getProgress(), eqSeeks[2].getProgress(),
				eqSeeks[3].getProgress(), eqSeeks[4].getProgress() };
		for (int y = 0; y < eqSeeks.length; y++) {
			sessionManager.setEQvals(eqValsArray);
		}
		// A preset chosen in this process is saved; otherwise 3 is saved, which onResume shows as
		// "Flat".
		if (presetIndex != -1)
			sessionManager.setPresetIndex(presetIndex);
		else
			sessionManager.setPresetIndex(3);

	}

	@Override
	protected void onResume() {
		super.onResume();

		final SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		// Attaches the effects to this app's player session while it plays, and otherwise to
		// session 0, the global output mix.
		if (MyEqualizerService.isOurPlayerPlaying())
			MyEqualizerService.initAll(MyEqualizerService.mediaPlayer
					.getAudioSessionId());
		else
			MyEqualizerService.initAll(0);
		// The new effects start enabled; one whose switch shows off is turned off again.
		Drawable.ConstantState on = getResources().getDrawable(R.drawable.on).getConstantState();
		// The switch drawables persist while the activity lives, so comparing them to the "on"
		// state carries each switch's setting over to the new effects.
		MyEqualizerService.equalizerWrapper.setEnabled(equalizerSwitch.getBackground().getConstantState() == on);
		MyEqualizerService.bassBoost.setEnabled(bassSwitch.getBackground().getConstantState() == on);
		MyEqualizerService.virtualizer.setEnabled(virtualizerSwitch.getBackground().getConstantState() == on);
		// Saved values are restored only after the first run; the first run just records the flag.
		if (settings.getBoolean("my_first_time", true) == false) {
			// restore the saved eqSeeks values
			final int[] eqValsArray = sessionManager.getEQvals();

			for (int z = 0; z < eqValsArray.length; z++) {
				final int y = z;
				// Posted so it runs after the effect levels are set above; the range is reset
				// before progress so the saved value is not clamped by an older max.
				eqSeeks[z].post(new Runnable() {

					@Override
					public void run() {
						eqSeeks[y].setProgress(0);
						eqSeeks[y].setMax(MyEqualizerService.maxEQLevel
								- MyEqualizerService.minEQLevel);
						eqSeeks[y].setProgress(eqValsArray[y]);
						eqSeeks[y].updateThumb();
					}
				});
			}
			int preIndex = sessionManager.getPresetIndex();
			if (preIndex != -1) {
				final int preIndexf = preIndex;
				Handler handler = new Handler();
				// The label is set after a 500 ms delay and indexes defaultPresets directly, so
				// the saved index must lie between 0 and 9.
				handler.postDelayed(new Runnable() {
					public void run() {
						musice.setText(defaultPresets[preIndexf]);
					}
				}, 500);

			}

		}

		else {
			// first time task
			Log.d("Comments", "First time");
			// record the fact that the app has been started at least once
			settings.edit().putBoolean("my_first_time", false).commit();

		}
	}

	/**
	 * Looks for a running service whose class name equals serviceClass's, scanning every entry
	 * getRunningServices returns.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
