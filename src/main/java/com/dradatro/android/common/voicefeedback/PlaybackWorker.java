/*
 * Runs the playback loop on the manager's worker thread, moving a MediaPlayer through the sessions
 * in the manager's queue according to the shared manager.state field. Each pass peeks the queue
 * head and branches on state: READY loads, prepares and starts the head session, while an empty
 * queue, PLAYING and PAUSE block in wait() on the worker thread object until notifyWorker wakes
 * them. COMPLETE, STOP, SKIP_COMMAND and RESUME apply their transition and then set READY or
 * PLAYING. The completion listener and manager methods change state and then notify, and
 * StopPlaybackTask, posted on the manager's handler, drops audio focus after the expected end.
 * NOT_READY tears everything down and clears workerThread, which ends the loop.
 */
package com.dradatro.android.common.voicefeedback;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.os.SystemClock;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.device.TimedSession;
import com.dradatro.android.common.util.AnalyticsHolder;
import com.dradatro.android.common.util.LogHelper;
import com.dradatro.android.common.util.StorageUtils;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.common.viewmodel.VoiceFeedbackObservable.PlaybackState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Thread that waits/notifies for a new playback to init.
 */
final class PlaybackWorker implements Runnable {
	/**
	 * Every field this worker reads or writes (state, queue, mediaPlayer, focus state, handler) is
	 * reached through this manager, so it shares them with the listener, the stop task and the
	 * manager's own methods.
	 */
	final VoiceFeedbackManager manager;

	/**
	 * Creates and attaches the worker to the specified voiceFeedbackManager.
	 * 
	 * @param voiceFeedbackManager
	 *            manager whose queue is played.
	 */
	PlaybackWorker(VoiceFeedbackManager voiceFeedbackManager) {
		this.manager = voiceFeedbackManager;
	}

	@Override
	public final void run() {
		final Thread workerThread = Thread.currentThread();

		// The loop ends once the manager no longer points at this thread, either through the
		// NOT_READY branch below or because start() installed a new worker.
		while (manager.workerThread == workerThread) {
			VoiceFeedbackLanguageInfo selectedLanguage = ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().selectedLanguageInfo.get();
			// The session is only peeked here, so it stays at the head while it plays; the
			// COMPLETE and SKIP_COMMAND branches remove it later.
			TimedSession timedSession = manager.queue.peek();

			if (timedSession == null) {
				try {
					// This waits on the same object that notifyWorker synchronizes on and
					// notifies. An interrupt is only logged, and the loop then re-checks state.
					synchronized (manager.workerThread) {
						manager.workerThread.wait();
					}
				} catch (InterruptedException t) {
					LogHelper.Logger.error(AppState.getInstance()
							.getProjectConfiguration().getWelcomeTitle(),
							t.toString());
				}
			} else if (manager.state == PlayerState.READY) {
				boolean playCommandVersion = false;

				// A session with a non-empty label leaves playCommandVersion false, so the next
				// check drops it without playing.
				if (timedSession.getLabel().equals("")) {
					playCommandVersion = selectedLanguage.isCommandVersionAvailable(timedSession);
				}

				if (timedSession.isExpired() || !playCommandVersion) {
					manager.queue.poll();
					continue;
				}

				MediaPlayer player = manager.mediaPlayer;

				if (player == null) {
					player = new MediaPlayer();
					player.setOnCompletionListener(new VoiceFeedbackCompletionListener(manager));
				}
				// reset() puts a reused player back into its idle state so a new data source can
				// be set on it.
				player.reset();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setWakeMode(manager.context, PowerManager.PARTIAL_WAKE_LOCK);

				// The player is stored before loading so that the later branches and applyVolume
				// act on this instance.
				manager.mediaPlayer = player;
				try {
					if (timedSession != null && player != null) {
						String soundPath = timedSession.getDirectory()
								+ File.separator + timedSession.getFileName();

						// When the directory is null, isFromAssets stays null and no data source
						// is set. prepare() then runs without one, and any exception it throws is
						// caught below and drops the session.
						Boolean isFromAssets = null;
						if (timedSession != null
								&& timedSession.getDirectory() != null) {
							isFromAssets = timedSession.getDirectory()
									.toLowerCase()
									.contains("audio".toLowerCase());
						}

						if (isFromAssets != null) {
							try {
								if (isFromAssets) {
									AssetFileDescriptor fd = manager.context
											.getAssets().openFd(soundPath);
									try {
										player.setDataSource(fd.getFileDescriptor(),
												fd.getStartOffset(), fd.getLength());
									} finally {
										// The descriptor is closed in finally whether or not
										// setDataSource succeeds.
										fd.close();
									}
								} else {
									// A directory equal to the internal cache directory is opened
									// as a local file. Any other non-asset directory is handed to
									// the player as a parsed Uri.
									if (timedSession
											.getDirectory()
											.equals(StorageUtils
													.getInternalCacheDirectory(manager.context))) {
										FileInputStream fis = new FileInputStream(
												soundPath);
										try {
											player.setDataSource(fis.getFD());
										} finally {
											fis.close();
										}
									} else {
										Uri uri = Uri.parse(soundPath);
										player.setDataSource(manager.context, uri);
									}
								}
							} catch (FileNotFoundException e) {
								AnalyticsHolder.Analytics.getTracker().reportError(
										timedSession.toString());
								// The failure is reported and then rethrown, so the outer catch
								// still drops the session.
								throw e;
							} catch (Resources.NotFoundException e) {
								AnalyticsHolder.Analytics.getTracker().reportError(
										timedSession.toString());
								throw e;
							}
						}
					}

					manager.mediaPlayer.prepare();
				} catch (Exception e) {
					// Any load or prepare failure drops the head session and moves on to the next
					// one.
					manager.queue.poll();
					continue;
				}

				final int focusDuration;
				// The stop task fires after the session delay plus the clip length. For example, a
				// 500 ms delay and a 2000 ms clip schedule it 2500 ms after now.
				long expirationDelay = timedSession.getDelayMs() + manager.mediaPlayer.getDuration();
				// Pending sessions, which also mark a power song below, ask for exclusive
				// transient focus. Other sessions let other audio duck.
				focusDuration = timedSession.isPending() ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
						: AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;

				manager.observable.setPlaybackState(timedSession.isPending() ? PlaybackState.POWERSONG
						: PlaybackState.PLAY);

				boolean canPlay;

				// If the same kind of focus is already held, no new request is made.
				if (manager.audioFocusState == focusDuration) {
					canPlay = true;
				} else if (VoiceFeedbackManager.audioManager.requestAudioFocus(manager, AudioManager.STREAM_MUSIC, focusDuration) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					LogHelper.Logger.debug("VoiceFeedbackManager", "AUDIOFOCUS_REQUEST_GRANTED");
					manager.audioFocusState = focusDuration;
					canPlay = true;
				} else {
					manager.audioFocusState = AudioManager.AUDIOFOCUS_LOSS;

					LogHelper.Logger.debug("VoiceFeedbackManager", "AUDIOFOCUS_REQUEST_DENIED");
					canPlay = false;
				}

				if (canPlay) {
					// Removing earlier callbacks keeps at most one StopPlaybackTask pending.
					manager.handler.removeCallbacksAndMessages(null);
					long stopWeight = SystemClock.uptimeMillis() + expirationDelay;
					manager.handler.postAtTime(new StopPlaybackTask(manager), stopWeight);
				} else {
					LogHelper.Logger.error("VoiceFeedbackManager",
							"Hostile Music Player does not grant audio focus");
				}

				synchronized (manager.state) {
					// state is set to PLAYING before applyVolume runs. When audioFocusState is a
					// loss value, as after a denied request, applyVolume switches state to STOP
					// and notifies, so the next pass takes the STOP branch.
					manager.state = PlayerState.PLAYING;
				}

				try {
					manager.applyVolume();
					manager.mediaPlayer.start();
					manager.powerSongPlaying = timedSession.isPending();
					AppState.getInstance().getProjectConfiguration();
				} catch (IllegalStateException e) {
					// If start fails, the head session is dropped while state stays PLAYING.
					manager.queue.poll();
					continue;
				}
			} else if (manager.state == PlayerState.PLAYING) {
				try {
					synchronized (manager.workerThread) {
						// The worker stays here until the completion listener sets COMPLETE or
						// another state change calls notifyWorker.
						manager.workerThread.wait();
					}
				} catch (InterruptedException t) {
					LogHelper.Logger.error(AppState.getInstance()
							.getProjectConfiguration().getWelcomeTitle(),
							t.toString());
				}
			} else if (manager.state == PlayerState.COMPLETE) {
				// timedSession is not null here, because an empty queue is handled by the first
				// branch.
				if (timedSession.isPending()) {
					// it's no more playing a powersong.
					manager.powerSongPlaying = false;
				}
				timedSession.notifyExpired();
				manager.queue.poll();
				synchronized (manager.state) {
					manager.state = PlayerState.READY;
				}
			} else if (manager.state != PlayerState.NOT_READY) {
				// Only a player that is still playing is stopped and released. The whole queue is
				// then flushed, and because mediaPlayer is then null, the next READY pass creates
				// a fresh player.
				if (manager.state == PlayerState.STOP) {
					// Stop player and go back to READY state
					if (manager.mediaPlayer != null
							&& manager.mediaPlayer.isPlaying()) {
						try {
							manager.mediaPlayer.stop();
						} catch (IllegalStateException e) {
						}
						manager.mediaPlayer.release();
						manager.mediaPlayer = null;
					}

					// flush current playlist.
					manager.queue.clear();

					LogHelper.Logger.debug("VoiceFeedbackManager",
							"RELEASE audio focus");
					manager.observable.setPlaybackState(PlaybackState.STOP);
					try {
						manager.handler.removeCallbacksAndMessages(null);
					} catch (Exception t) {
						t.printStackTrace();
					}
					manager.audioFocusState = AudioManager.AUDIOFOCUS_LOSS;
					manager.powerSongPlaying = false;
					VoiceFeedbackManager.audioManager
							.abandonAudioFocus(manager);

					synchronized (manager.state) {
						manager.state = PlayerState.READY;
					}
				} else if (manager.state == PlayerState.PAUSE) {
					// Pause player and give up audio focus.
					try {
						// The player and the queue are kept so that RESUME can continue. While
						// state stays PAUSE, each wake-up repeats this branch and waits again.
						if (manager.mediaPlayer != null
								&& manager.mediaPlayer.isPlaying()) {
							manager.mediaPlayer.pause();
						}
					} catch (IllegalStateException e) {
					}

					LogHelper.Logger.debug("VoiceFeedbackManager",
							"RELEASE audio focus");
					manager.observable.setPlaybackState(PlaybackState.STOP);
					try {
						manager.handler.removeCallbacksAndMessages(null);
					} catch (Exception t) {
						t.printStackTrace();
					}
					manager.audioFocusState = AudioManager.AUDIOFOCUS_LOSS;
					manager.powerSongPlaying = false;
					VoiceFeedbackManager.audioManager
							.abandonAudioFocus(manager);

					try {
						synchronized (manager.workerThread) {
							manager.workerThread.wait();
						}
					} catch (InterruptedException t) {
						LogHelper.Logger.error(AppState.getInstance()
								.getProjectConfiguration().getWelcomeTitle(),
								t.toString());
					}
				} else if (manager.state == PlayerState.RESUME) {
					// Resume player and requests audio focus.
					try {
						if (manager.mediaPlayer != null
								&& !manager.mediaPlayer.isPlaying()) {
							manager.applyVolume();
							manager.mediaPlayer.start();

							// Only the unplayed part is counted. For example, a 500 ms delay with
							// a 2000 ms clip at position 1200 gives 500 + 800 = 1300 ms.
							long expirationDelay = timedSession.getDelayMs()
									+ (manager.mediaPlayer.getDuration() - manager.mediaPlayer.getCurrentPosition());

							final int focusDuration = timedSession.isPending() ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
									: AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;

							manager.observable.setPlaybackState(timedSession.isPending() ? PlaybackState.POWERSONG
									: PlaybackState.PLAY);

							boolean canPlay;
							if (manager.audioFocusState == focusDuration) {
								canPlay = true;
							} else if (VoiceFeedbackManager.audioManager.requestAudioFocus(manager, AudioManager.STREAM_MUSIC, focusDuration) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
								LogHelper.Logger.debug("VoiceFeedbackManager", "AUDIOFOCUS_REQUEST_GRANTED");
								manager.audioFocusState = focusDuration;
								canPlay = true;
							} else {
								manager.audioFocusState = AudioManager.AUDIOFOCUS_LOSS;
								LogHelper.Logger.debug("VoiceFeedbackManager", "AUDIOFOCUS_REQUEST_DENIED");
								canPlay = false;
							}

							if (canPlay) {
								manager.handler.removeCallbacksAndMessages(null);
								final long stopWeight = SystemClock.uptimeMillis() + expirationDelay;
								manager.handler.postAtTime(new StopPlaybackTask(manager), stopWeight);
							} else {
								LogHelper.Logger.error("VoiceFeedbackManager", "Hostile Music Player does not grant audio focus");
							}
						}
					} catch (IllegalStateException e) {
						continue;
					}
					// PLAYING is set even when there was no player or it was already playing.
					synchronized (manager.state) {
						manager.state = PlayerState.PLAYING;
					}
				} else if (manager.state == PlayerState.SKIP_COMMAND) {
					// Skip sound
					try {
						// The head session is removed only when the player was actually playing.
						if (manager.mediaPlayer != null
								&& manager.mediaPlayer.isPlaying()) {
							manager.mediaPlayer.stop();

							manager.queue.poll();
							if (manager.mediaPlayer != null) {
								manager.mediaPlayer.release();
								manager.mediaPlayer = null;
							}
						}
					} catch (IllegalStateException e) {
					}

					LogHelper.Logger.debug("VoiceFeedbackManager",
							"RELEASE audio focus");
					manager.observable.setPlaybackState(PlaybackState.STOP);
					try {
						manager.handler.removeCallbacksAndMessages(null);
					} catch (Exception t) {
						t.printStackTrace();
					}
					manager.audioFocusState = AudioManager.AUDIOFOCUS_LOSS;
					manager.powerSongPlaying = false;
					VoiceFeedbackManager.audioManager
							.abandonAudioFocus(manager);

					synchronized (manager.state) {
						manager.state = PlayerState.READY;
					}
				}
			} else {
				// This is the NOT_READY case set by stop(). After teardown, clearing workerThread
				// makes the loop condition false, and break exits at once.
				if (manager.mediaPlayer != null
						&& manager.mediaPlayer.isPlaying()) {
					try {
						manager.mediaPlayer.stop();
						manager.mediaPlayer.release();
						manager.mediaPlayer = null;
					} catch (IllegalStateException e) {
					}

				}

				LogHelper.Logger.debug("VoiceFeedbackManager",
						"RELEASE audio focus");
				manager.observable.setPlaybackState(PlaybackState.STOP);
				try {
					manager.handler.removeCallbacksAndMessages(null);
				} catch (Exception t) {
					t.printStackTrace();
				}
				manager.audioFocusState = AudioManager.AUDIOFOCUS_LOSS;
				manager.powerSongPlaying = false;
				VoiceFeedbackManager.audioManager.abandonAudioFocus(manager);

				manager.queue.clear();
				synchronized (manager.workerThread) {
					manager.workerThread = null;
				}
				break;
			}
		}
	}
}
