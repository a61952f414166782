/*
 * Keeps one process-wide observable of the playback state, starting at STOP. Writers call
 * setPlaybackState and views subscribe to the shared instance that getInstance returns.
 */
package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.util.binding.ObservableValue;

/**
 * What the voice feedback player is doing; views observe it.
 */
public final class VoiceFeedbackObservable extends ObservableValue<VoiceFeedbackObservable.PlaybackState> {

    public enum PlaybackState {
        STOP, PLAY, POWERSONG
    }

    private static VoiceFeedbackObservable instance;

    private VoiceFeedbackObservable() {
        super(PlaybackState.class, PlaybackState.STOP);
    }

    /**
     * Synchronized so that two threads asking at the same time for the first instance cannot
     * create two of them.
     */
    public static synchronized VoiceFeedbackObservable getInstance() {
        if (instance == null) {
            instance = new VoiceFeedbackObservable();
        }
        return instance;
    }

    public void setPlaybackState(PlaybackState state) {
        set(state);
    }
}
