package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.util.Converter2;
import com.dradatro.android.common.util.binding.ObservableValue;
import com.dradatro.android.common.util.settings.Setting;

import gueei.binding.IObservable;
import gueei.binding.Observer;

import java.util.Collection;

/**
 * Voice feedback switches, volume (0-100) and the selected voice language. selectedLanguageInfo
 * follows selectedLanguageId; the app's subclass looks the language up in its store.
 */
public class VoiceFeedbackSettings {

    public final Setting<Boolean> enabled = new Setting<Boolean>(Boolean.class, "vf_enabled", true);
    public final Setting<Integer> volume = new Setting<Integer>(Integer.class, "vf_volume", 80);
    public final Setting<Boolean> shortFeedback = new Setting<Boolean>(Boolean.class, "vf_short_feedback", false);
    /**
     * Stored under the key of the voice language list on the settings screen, as the String that
     * list reads and writes there.
     */
    public final Setting<Integer> selectedLanguageId = new Setting<Integer>(Integer.class, "vf_selected_language", -1, new Converter2<Integer>() {
        @Override
        public Integer parse2(String text) {
            return Integer.valueOf(text.trim());
        }

        @Override
        public String format2(Integer value) {
            return String.valueOf(value);
        }
    });

    public final ObservableValue<VoiceFeedbackLanguageInfo> selectedLanguageInfo = new ObservableValue<VoiceFeedbackLanguageInfo>(
            VoiceFeedbackLanguageInfo.class) {
        @Override
        public VoiceFeedbackLanguageInfo get() {
            Integer id = selectedLanguageId.get();
            return id == null || id.intValue() < 0 ? null : findLanguageInfo(id.intValue());
        }

        @Override
        public void set(VoiceFeedbackLanguageInfo languageInfo) {
            selectedLanguageId.set(languageInfo == null ? -1 : languageInfo.getId());
        }
    };

    public VoiceFeedbackSettings() {
        selectedLanguageId.subscribe(new Observer() {
            @Override
            public void onPropertyChanged(IObservable<?> prop, Collection<Object> initiators) {
                selectedLanguageInfo.notifyChanged(prop);
            }
        });
    }

    /**
     * The language with this id; none is known here.
     */
    protected VoiceFeedbackLanguageInfo findLanguageInfo(int id) {
        return null;
    }
}
