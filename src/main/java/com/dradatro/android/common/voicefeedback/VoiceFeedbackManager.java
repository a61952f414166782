package com.dradatro.android.common.voicefeedback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;

import com.dradatro.android.common.device.TimedSession;
import com.dradatro.android.common.util.LogHelper;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.common.viewmodel.VoiceFeedbackObservable;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Helper class that reproduces sound files.
 * 
 * @see TimedSession
 */
public final class VoiceFeedbackManager implements AudioManager.OnAudioFocusChangeListener {
	/**
	 * Audio manager to handle volume and audio focus.
	 */
	static AudioManager audioManager;
	/**
	 * The actual player state.
	 */
	public volatile PlayerState state;
	/**
	 * Last known focus constant from AudioManager. It starts as AUDIOFOCUS_LOSS and is compared
	 * with the requested gain so that focus already held is not requested again.
	 */
	public volatile int audioFocusState;
	/**
	 * Internal worker thread.
	 */
	volatile Thread workerThread;
	/**
	 * Internal handler that schedules the release of audio focus.
	 */
	volatile Handler handler;
	/**
	 * Internal thread backing the handler.
	 */
	private volatile HandlerThread volumeThread;

	/**
	 * Easy access reference to context.
	 */
	final Context context;

	/**
	 * Player playback queue.
	 */
	volatile ConcurrentLinkedQueue<TimedSession> queue;

	/**
	 * Player for the queued sound files.
	 */
	MediaPlayer mediaPlayer;

	/**
	 * Whether a power song is currently being played.
	 */
	public boolean powerSongPlaying;

	/**
	 * Starts in NOT_READY with an empty queue, so nothing plays until start() is called. Every new
	 * instance replaces the static audioManager.
	 */
	public VoiceFeedbackManager(Context context) {
		state = PlayerState.NOT_READY;
		queue = new ConcurrentLinkedQueue<>();
		audioFocusState = AudioManager.AUDIOFOCUS_LOSS;
		this.context = context;
		this.mediaPlayer = null;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		powerSongPlaying = false;
	}

	final VoiceFeedbackObservable observable = VoiceFeedbackObservable.getInstance();

	/**
	 * Starts the player worker thread.
	 */
	public final void start() {
		// Feedback queued in a previous run is discarded, even when the worker is still alive.
		queue.clear();

		if (workerThread == null || !workerThread.isAlive()) {
			workerThread = new Thread(new PlaybackWorker(this), "MediaPlayerWorker");
			// READY is set before the thread starts so its first pass can play the queue head.
			synchronized (state) {
				state = PlayerState.READY;
			}
			workerThread.start();
		}

		// StopPlaybackTask is posted on this thread. stop() quits it, so start() must run again
		// before anything plays.
		if (volumeThread == null || !volumeThread.isAlive()) {
			volumeThread = new HandlerThread("MediaVolumeWatchdog");
			volumeThread.setDaemon(true);
			volumeThread.start();
			handler = new Handler(volumeThread.getLooper());
		}

	}

	/**
	 * Stops the player worker thread.
	 */
	public final void stop() {
		// NOT_READY makes the worker release the player and focus, clear the queue and exit.
		synchronized (state) {
			state = PlayerState.NOT_READY;
		}
		notifyWorker();
		if (volumeThread != null) {
			volumeThread.quit();
		}
		volumeThread = null;
	}

	/**
	 * Whether player worker thread is alive or not.
	 */
	public final boolean isWorkerAlive() {
		return workerThread != null && workerThread.isAlive();
	}

	public final boolean isPlaying() {
		return state == PlayerState.PLAYING;
	}

	/**
	 * Notifies the worker of a state change.
	 */
	final void notifyWorker() {
		// Locks the same thread object the worker waits on, so the worker wakes and re-reads state
		// and queue.
		if (workerThread != null) {
			synchronized (workerThread) {
				workerThread.notify();
			}
		}
	}

	/**
	 * Add the specified timedSessions to the playback queue.
	 * 
	 * @param timedSessions
	 *            to be added to the queue.
	 * @see #enqueue(TimedSession)
	 */
	public final void enqueueAll(List<TimedSession> timedSessions) {
		// Nothing is queued when voice feedback is disabled, the list is null or empty, or a call
		// is active. A non-visible new session first removes queued sessions with the same file,
		// so it replaces them.
		if (timedSessions != null && timedSessions.size() > 0 && ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().enabled.get()) {
			if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
				if (!queue.isEmpty()) {
					for (TimedSession visibleSession : timedSessions) {
						if (!visibleSession.isVisible()) {
							for (TimedSession session : queue) {
								if (session.isSameFileAs(visibleSession)) {
									queue.remove(session);
								}
							}
						}
					}
				}

				if (!timedSessions.isEmpty()) {
					queue.addAll(timedSessions);
					notifyWorker();
				}
			}
		}
	}

	/**
	 * Add the specified timedSession to the playback queue.
	 * 
	 * @param timedSession
	 *            to be added to the queue.
	 */
	public final void enqueue(TimedSession timedSession) {
		boolean enabled = ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().enabled.get();
		// A pending session is queued even with voice feedback disabled. During a call nothing is
		// queued.
		if (timedSession != null && (enabled || timedSession.isPending())) {
			if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
				if (!queue.isEmpty() && !timedSession.isVisible()) {
					for (TimedSession session : queue) {
						if (session.isSameFileAs(timedSession)) {
							queue.remove(session);
						}
					}
				}
				queue.add(timedSession);
				notifyWorker();
			}
		}
	}

	/**
	 * Adjusts volume for ducking purposes.
	 * 
	 * @see #onAudioFocusChange(int)
	 */
	final void applyVolume() {
		if (mediaPlayer != null) {
			switch (audioFocusState) {
			// Losing focus stops playback only once a session is under way. In NOT_READY or READY
			// there is nothing to stop.
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			case AudioManager.AUDIOFOCUS_LOSS:
				boolean stop = false;
				synchronized (state) {
					if (!(state == PlayerState.NOT_READY || state == PlayerState.READY)) {
						state = PlayerState.STOP;
						stop = true;
					}
				}
				if (stop) {
					notifyWorker();
				}
				break;
			// Ducking silences the player fully rather than lowering it.
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: // duck
				mediaPlayer.setVolume(0, 0);
				break;

			default:
				// Logarithmic mapping of the 0-100 setting: 0 gives 0, 50 about 0.15, 90 gives
				// 0.5. Values of 100 and above give 1, which also keeps log(0) out.
				int volume = ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().volume.get();
				float actualVolume = volume >= 100 ? 1
						: (float) (1 - (Math.log(100 - volume) / Math.log(100)));
				mediaPlayer.setVolume(actualVolume, actualVolume);
				break;
			}
		}
	}

	/**
	 * Implementation of audio focus behavior.
	 */
	@Override
	public final void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			audioFocusState = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
			LogHelper.Logger.debug("VoiceFeedbackManager", "AUDIOFOCUS_LOSS_TRANSIENT");
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
			audioFocusState = AudioManager.AUDIOFOCUS_LOSS;
			LogHelper.Logger.debug("VoiceFeedbackManager", "AUDIOFOCUS_LOSS");
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			audioFocusState = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
			LogHelper.Logger.debug("VoiceFeedbackManager", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
			break;
		case AudioManager.AUDIOFOCUS_GAIN:
			audioFocusState = AudioManager.AUDIOFOCUS_GAIN;
			LogHelper.Logger.debug("VoiceFeedbackManager", "AUDIOFOCUS_GAIN");
			break;
		}

		// Focus values other than the four above leave audioFocusState unchanged. Volume is
		// reapplied only while playing.
		if (isPlaying()) {
			applyVolume();
		}
	}
}
