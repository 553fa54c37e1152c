/*
 * Small working replacement for the visualizer library's view (com.pheelicks.visualizer), written
 * from the app's calls. It attaches an android.media.audiofx.Visualizer to a player's audio
 * session (link) or to the output mix (mylink), keeps each capture and draws it through every
 * renderer added, on the app's own renderer base visualizer.Renderer.
 */
package com.pheelicks.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import visualizer.AudioData;
import visualizer.FFTData;
import visualizer.Renderer;

public class VisualizerView extends View {
	private final List<Renderer> renderers = new ArrayList<Renderer>();
	private final Rect rect = new Rect();
	private Visualizer visualizer;
	private byte[] waveBytes;
	private byte[] fftBytes;

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Captures what the player plays. */
	public void link(MediaPlayer player) {
		attach(player.getAudioSessionId());
	}

	/** Captures the output mix, whatever plays. */
	public void mylink() {
		attach(0);
	}

	private void attach(int audioSession) {
		if (visualizer != null) {
			visualizer.release();
		}
		visualizer = new Visualizer(audioSession);
		// 1024, the largest capture size that devices offer, set while the visualizer is not enabled.
		visualizer.setCaptureSize(1024);
		visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
			@Override
			public void onWaveFormDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
				waveBytes = bytes;
				invalidate();
			}

			@Override
			public void onFftDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
				fftBytes = bytes;
				invalidate();
			}
		}, Visualizer.getMaxCaptureRate() / 2, true, true);
		visualizer.setEnabled(true);
	}

	public void addRenderer(Renderer renderer) {
		if (renderer != null) {
			renderers.add(renderer);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		rect.set(0, 0, getWidth(), getHeight());
		for (Renderer renderer : renderers) {
			if (waveBytes != null) {
				renderer.render(canvas, new AudioData(waveBytes), rect);
			}
			if (fftBytes != null) {
				renderer.render(canvas, new FFTData(fftBytes), rect);
			}
		}
	}
}
