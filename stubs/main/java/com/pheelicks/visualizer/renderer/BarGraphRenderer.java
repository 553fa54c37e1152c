/*
 * Small working replacement for the visualizer library's bar renderer
 * (com.pheelicks.visualizer.renderer), written from the app's calls: one bar for every
 * `divisions` FFT bins, up from the bottom, or down from the top when top is true, as tall as
 * that bin's magnitude in decibels against the largest one a byte pair can hold.
 */
package com.pheelicks.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import visualizer.AudioData;
import visualizer.FFTData;
import visualizer.Renderer;

public class BarGraphRenderer extends Renderer {
	private static final double MAX_DB = 10 * Math.log10(2 * 128 * 128);
	private final int divisions;
	private final Paint paint;
	private final boolean top;

	public BarGraphRenderer(int divisions, Paint paint, boolean top) {
		this.divisions = divisions;
		this.paint = paint;
		this.top = top;
	}

	@Override
	public void onRender(Canvas canvas, AudioData data, Rect rect) {
		// Bars come from FFT data only.
	}

	@Override
	public void onRender(Canvas canvas, FFTData data, Rect rect) {
		int bars = (data.bytes.length - 1) / divisions;
		for (int i = 0; i < bars; i++) {
			int re = data.bytes[divisions * i];
			int im = data.bytes[divisions * i + 1];
			int magnitude = re * re + im * im;
			double db = magnitude > 0 ? 10 * Math.log10(magnitude) : 0;
			float height = (float) (rect.height() * db / MAX_DB);
			float x = rect.width() * (i + 0.5f) / bars;
			mFFTPoints[i * 4] = x;
			mFFTPoints[i * 4 + 2] = x;
			mFFTPoints[i * 4 + 1] = top ? 0 : rect.height();
			mFFTPoints[i * 4 + 3] = top ? height : rect.height() - height;
		}
		canvas.drawLines(mFFTPoints, 0, bars * 4, paint);
	}
}
