package com.pridenor.utility;

public abstract class VisualizerCompat {

    public static final int WAVE_CHANGED = 0;
    public static final int FFT_CHANGED = 1;

    /**
     * Starts at 1. setAccuracy is abstract, so whether it writes this field is up to each
     * subclass.
     */
    public float accuracy = 1F;
    public long duration = 50L;

    /**
     * Keeps neither argument, so a subclass must store the session id and fps itself.
     */
    public VisualizerCompat(int audioSessionId, int fps) {
    }

    public abstract void setOnDataChangedListener(VisualizerWrapper.OnDataChangedListener listener);

    /**
     * Sets whether FFT capture is enabled.
     *
     * @param fftEnabled If true, FFT data is captured.
     */
    public abstract void setFftEnabled(boolean fftEnabled);

    /**
     * Sets whether waveform capture is enabled.
     *
     * @param waveFormEnabled If true, waveform data is captured.
     */
    public abstract void setWaveFormEnabled(boolean waveFormEnabled);

    public abstract void setEnabled(boolean enabled);

    public abstract boolean getEnabled();

    public abstract void release();

    /**
     * Sets the sensitiveness of the visualizer.
     *
     * @param accuracy the update sensitivity
     */
    public abstract void setAccuracy(float accuracy);

}
