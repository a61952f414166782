package com.dradatro.android.common.voicefeedback;

/**
 * Possible states of the internal worker thread.
 */
public enum PlayerState {
	/**
	 * NOT_READY ends the worker. COMPLETE, STOP and SKIP_COMMAND lead back to READY.
	 */
	NOT_READY, READY, PAUSE, PLAYING, STOP, SKIP_COMMAND, COMPLETE, RESUME
}
