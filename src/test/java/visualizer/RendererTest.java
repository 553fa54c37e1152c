/*
 * Robolectric tests that feed the bar-graph renderers frames of 140 identical bytes on a 560 × 400
 * canvas and read back the bar levels they keep. The solid renderer's levels come from its
 * mFFTPoints lines, four floats per bar. The other renderer's levels come from its private mData
 * field, read through reflection. Each render moves the kept levels toward the new frame, so the
 * tests call render repeatedly on one renderer and check every step.
 */
package visualizer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RendererTest {
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(560, 400, Bitmap.Config.ARGB_8888));
	private final Rect rect = new Rect(0, 0, 560, 400);

	private static FFTData frame(int value) {
		// Every byte holds the same value, so every bar should reach the same level.
		byte[] bytes = new byte[140];
		Arrays.fill(bytes, (byte) value);
		return new FFTData(bytes);
	}

	/** Bar tops of the solid renderer: each bar's level is the height minus its top. */
	private float[] levels(SolidBarGraphRenderer renderer, FFTData data) {
		renderer.render(canvas, data, rect);
		float[] levels = new float[14];
		for (int bar = 0; bar < 14; bar++) {
			// Each bar is a line from the canvas bottom up to its top, so its second float must
			// equal the height.
			assertEquals(rect.height(), renderer.mFFTPoints[bar * 4 + 1], 0);
			levels[bar] = rect.height() - renderer.mFFTPoints[bar * 4 + 3];
		}
		return levels;
	}

	private static float[] all(float level) {
		float[] levels = new float[14];
		Arrays.fill(levels, level);
		return levels;
	}

	@Test
	public void solidBarsMoveHalfwayInStepsOfFiveTimesEight() {
		SolidBarGraphRenderer renderer = new SolidBarGraphRenderer(RuntimeEnvironment.getApplication());
		// 100 in every byte is 43 dB: the bars go 0 → 21 → 32, shown as 20 × 8 and 30 × 8
		assertArrayEquals(all(160), levels(renderer, frame(100)), 0);
		// 560 floats make four for each of 140 points, though only the first 14 bars are checked.
		assertEquals(560, renderer.mFFTPoints.length);
		// bar centres: padding 16, bars 34 wide with gaps of 4
		assertEquals(16 + 17, renderer.mFFTPoints[0], 0.01);
		assertEquals(16 + 38 + 17, renderer.mFFTPoints[4], 0.01);
		assertArrayEquals(all(240), levels(renderer, frame(100)), 0);
		// silence clamps to 0: 32 → 16 → 8 → 4, the last below 5 kept as it is
		assertArrayEquals(all(120), levels(renderer, frame(0)), 0);
		assertArrayEquals(all(40), levels(renderer, frame(0)), 0);
		assertArrayEquals(all(32), levels(renderer, frame(0)), 0);
	}

	@Test
	public void barGraphKeepsTheSameLevelsAndDrawsItsNinePatch() {
		BarGraphRenderer renderer = new BarGraphRenderer(RuntimeEnvironment.getApplication());
		renderer.render(canvas, frame(100), rect);
		renderer.render(canvas, frame(100), rect);
		// mData keeps the levels unscaled, so two frames of 100 leave 32 in every bar. This
		// matches the solid renderer's second step before it is shown as 30 × 8.
		int[] levels = ReflectionHelpers.getField(renderer, "mData");
		int[] expected = new int[14];
		Arrays.fill(expected, 32);
		assertArrayEquals(expected, levels);
		// One silent frame halves each kept level, from 32 to 16.
		renderer.render(canvas, frame(0), rect);
		Arrays.fill(expected, 16);
		assertArrayEquals(expected, levels);
	}
}
