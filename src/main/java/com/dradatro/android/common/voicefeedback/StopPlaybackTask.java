package com.dradatro.android.common.voicefeedback;

import android.media.AudioManager;

import com.dradatro.android.common.util.LogHelper;
import com.dradatro.android.common.viewmodel.VoiceFeedbackObservable;

final class StopPlaybackTask implements Runnable {
	final VoiceFeedbackManager manager;

	/**
	 * Creates a task that releases audio focus once the current voice feedback
	 * is expected to have ended.
	 * 
	 * @param voiceFeedbackManager
	 *            manager associated to this MediaPlayer.
	 */
	StopPlaybackTask(VoiceFeedbackManager voiceFeedbackManager) {
		manager = voiceFeedbackManager;
	}

	/**
	 * Runs on the handler thread once the expected end of playback is reached. Focus is reset to
	 * LOSS so the next session requests it again. The player state is left as it is.
	 */
	@Override
	public final void run() {
		manager.observable.setPlaybackState(VoiceFeedbackObservable.PlaybackState.STOP);
		LogHelper.Logger.debug("VoiceFeedbackManager", "RELEASE audio focus");
		manager.observable.setPlaybackState(VoiceFeedbackObservable.PlaybackState.STOP);
		try {
			manager.handler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		manager.audioFocusState = AudioManager.AUDIOFOCUS_LOSS;
		manager.powerSongPlaying = false;
		VoiceFeedbackManager.audioManager.abandonAudioFocus(manager);
	}
}
