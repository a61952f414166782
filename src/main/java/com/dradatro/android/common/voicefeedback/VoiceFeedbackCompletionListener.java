package com.dradatro.android.common.voicefeedback;

import android.media.MediaPlayer;

/**
 * Listener that receives a notification when the playback ends.
 */
final class VoiceFeedbackCompletionListener implements
		MediaPlayer.OnCompletionListener {
	final VoiceFeedbackManager manager;

	/**
	 * Set/Receive a completion notification only to the specified
	 * VoiceFeedbackManager.
	 * 
	 * @param voiceFeedbackManager
	 *            Manager that receives completion notification.
	 */
	VoiceFeedbackCompletionListener(VoiceFeedbackManager voiceFeedbackManager) {
		manager = voiceFeedbackManager;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		// On COMPLETE the worker calls notifyExpired on the queue head and drops it before playing
		// the next one.
		if (manager.state != null) {
			synchronized (manager.state) {
				manager.state = PlayerState.COMPLETE;
			}
		}
		manager.notifyWorker();
	}

}
