package com.dradatro.android.pushup.service.impl;

import com.dradatro.android.common.device.TimedSession;
import com.dradatro.android.common.util.BooleanHolder;
import com.dradatro.android.common.util.StorageUtils;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.common.voicefeedback.EnglishNumberWords;
import com.dradatro.android.common.voicefeedback.FrenchNumberWords;
import com.dradatro.android.common.voicefeedback.Gender;
import com.dradatro.android.common.voicefeedback.GermanNumberWords;
import com.dradatro.android.common.voicefeedback.NumberWords;
import com.dradatro.android.common.voicefeedback.SpanishNumberWords;
import com.dradatro.android.common.voicefeedback.VoiceFeedbackManager;
import com.dradatro.android.gamification.events.AwardEvent;
import com.dradatro.android.pushup.events.voiceFeedback.BeatRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CongratulationsRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CrackSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.MotivationEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.TrainingCompletedEvent;
import com.dradatro.android.pushup.service.RTService;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Speaks the session events (MainActivity binds it for as long as the app runs): each event
 * becomes the sound files of the selected voice language, queued on a VoiceFeedbackManager. A
 * built-in language plays from the assets (audio/pushup/<systemName>), a downloaded one from
 * <dradatro>/voices/pushup/<systemName>; a file is named after its word, e.g. 12.wav or
 * get_ready.wav. Numbers are split into words by the language's NumberWords.
 */
public class VoiceFeedbackService extends RTService {

    static final String SOUND_FILE_EXTENSION = ".wav";

    private VoiceFeedbackManager voiceFeedbackManager;

    public VoiceFeedbackService() {
        super("VoiceFeedbackService");
    }

    @Override
    protected void onStartService() {
        voiceFeedbackManager = new VoiceFeedbackManager(getApplicationContext());
        voiceFeedbackManager.start();

        subscribeToEvent(GetReadyEvent.class, "onGetReady");
        subscribeToEvent(CrackSpeakEvent.class, "onCrackSpeak");
        subscribeToEvent(PushUpsToGoSpeakEvent.class, "onPushUpsToGo");
        subscribeToEvent(RestNowSpeakEvent.class, "onRestNow");
        subscribeToEvent(BeatRecordSpeakEvent.class, "onBeatRecord");
        subscribeToEvent(TrainingCompletedEvent.class, "onTrainingCompleted");
        subscribeToEvent(MotivationEvent.class, "onMotivation");
        subscribeToEvent(CongratulationsRecordSpeakEvent.class, "onCongratulationsRecord");
        subscribeToEvent(AwardEvent.class, "onAward");
    }

    @Override
    protected void onStopService() {
        unsubscribeFromEvent(GetReadyEvent.class, "onGetReady");
        unsubscribeFromEvent(CrackSpeakEvent.class, "onCrackSpeak");
        unsubscribeFromEvent(PushUpsToGoSpeakEvent.class, "onPushUpsToGo");
        unsubscribeFromEvent(RestNowSpeakEvent.class, "onRestNow");
        unsubscribeFromEvent(BeatRecordSpeakEvent.class, "onBeatRecord");
        unsubscribeFromEvent(TrainingCompletedEvent.class, "onTrainingCompleted");
        unsubscribeFromEvent(MotivationEvent.class, "onMotivation");
        unsubscribeFromEvent(CongratulationsRecordSpeakEvent.class, "onCongratulationsRecord");
        unsubscribeFromEvent(AwardEvent.class, "onAward");

        voiceFeedbackManager.stop();
    }

    // The handlers run on the service's event thread; the dispatcher calls them by name.

    public void onGetReady(GetReadyEvent event) {
        speak(Arrays.asList("get_ready"));
    }

    /** A count of the countdowns: 3, 2, 1. */
    public void onCrackSpeak(CrackSpeakEvent event) {
        speak(numberWords(event.getCrackNr()));
    }

    public void onPushUpsToGo(PushUpsToGoSpeakEvent event) {
        List<String> words = numberWords(event.getPushUps());
        if (words != null) {
            words.add("push_ups_to_go");
        }
        speak(words);
    }

    public void onRestNow(RestNowSpeakEvent event) {
        speak(Arrays.asList("rest_now"));
    }

    public void onBeatRecord(BeatRecordSpeakEvent event) {
        List<String> words = numberWords(event.getRecord());
        if (words != null) {
            words.add(0, "beat_record");
        }
        speak(words);
    }

    public void onTrainingCompleted(TrainingCompletedEvent event) {
        speak(Arrays.asList("training_completed"));
    }

    public void onMotivation(MotivationEvent event) {
        speak(Arrays.asList("motivation_" + event.getMotivation()));
    }

    public void onCongratulationsRecord(CongratulationsRecordSpeakEvent event) {
        speak(Arrays.asList("congratulations_record"));
    }

    /** The award sound, for a badge shown on the award screen or a stage reached in training. */
    public void onAward(AwardEvent event) {
        speak(Arrays.asList("award"));
    }

    /**
     * The words of a whole number in the selected language; null without a language or above
     * 999999.
     */
    private List<String> numberWords(int number) {
        VoiceFeedbackLanguageInfo language = getSelectedLanguage();
        if (language == null) {
            return null;
        }
        NumberWords numberWords;
        String code = language.language.get();
        if ("de".equals(code)) {
            numberWords = new GermanNumberWords();
        } else if ("fr".equals(code)) {
            numberWords = new FrenchNumberWords();
        } else if ("es".equals(code)) {
            numberWords = new SpanishNumberWords();
        } else {
            numberWords = new EnglishNumberWords();
        }
        List<String> words = numberWords.toWords(number, Gender.object, 0, null, new BooleanHolder(false));
        return words == null ? null : new ArrayList<String>(words);
    }

    /**
     * Queues one sound file a word from the selected language's folder. Nothing is queued without
     * a selected language or, for a downloaded one, without storage.
     */
    private void speak(List<String> words) {
        VoiceFeedbackLanguageInfo language = getSelectedLanguage();
        if (language == null || words == null) {
            return;
        }
        String directory;
        if (language.isBuiltIn.get().booleanValue()) {
            directory = "audio" + File.separator + "pushup" + File.separator + language.getSystemName();
        } else {
            String root = StorageUtils.getDradatroDirectory();
            if (root == null) {
                return;
            }
            directory = root + File.separator + "voices" + File.separator + "pushup" + File.separator + language.getSystemName();
        }
        List<TimedSession> sessions = new ArrayList<TimedSession>();
        for (String word : words) {
            sessions.add(new TimedSession(word + SOUND_FILE_EXTENSION, directory));
        }
        voiceFeedbackManager.enqueueAll(sessions);
    }

    private static VoiceFeedbackLanguageInfo getSelectedLanguage() {
        return PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().selectedLanguageInfo.get();
    }
}
