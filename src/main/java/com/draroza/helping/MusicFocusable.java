package com.draroza.helping;

/**
 * Implemented by a component that reacts to changes in audio focus.
 */
public interface MusicFocusable {
    /** Signals that audio focus was gained. */
    public void onGainedAudioFocus();
 
    /** Signals that audio focus was lost. */
    public void onLostAudioFocus(boolean canDuck);
}
