/*
 * Callback that SessionDataEvent.onVoiceFeedbackPlayed forwards to once a listener is set.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

public interface SessionDataEvent$VoiceFeedbackListener {
    void onVoiceFeedbackPlayed();
}
