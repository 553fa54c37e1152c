package com.pridenor.utility;

public class VisualizerWrapper {

	/**
	 * Receives captured bytes; type is VisualizerCompat.WAVE_CHANGED or FFT_CHANGED.
	 */
	public interface OnDataChangedListener {
		void onDataChanged(byte[] bytes, int type);
	}
}
