/*
 * Reads the voice languages from FitnessDataStore, using the context SettingsHelper provides. With
 * no context, the list comes back empty and the lookup by id comes back null.
 */
package com.dradatro.android.pushup.viewmodel;

import android.content.Context;

import com.dradatro.android.common.util.settings.SettingsHelper;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.common.viewmodel.VoiceFeedbackSettings;
import com.dradatro.android.pushup.contentProvider.FitnessDataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice feedback settings whose languages come from the app's data store.
 */
public class PushUpVoiceFeedbackSettings extends VoiceFeedbackSettings {

    public List<VoiceFeedbackLanguageInfo> getLanguageInfos() {
        // Fetches the list fresh from the data store on every call; nothing is cached here.
        Context context = SettingsHelper.getContext();
        return context == null ? new ArrayList<VoiceFeedbackLanguageInfo>() : FitnessDataStore.getInstance(context).getAllLanguageInfos();
    }

    /**
     * The language with this code and speaker gender (0: any speaker); null if there is none.
     */
    public VoiceFeedbackLanguageInfo getLanguageInfo(String language, int gender) {
        // Returns the first match in the order the data store gives. With gender 0 and two "de"
        // speakers stored, whichever comes first is returned.
        for (VoiceFeedbackLanguageInfo info : getLanguageInfos()) {
            if (info.language.get().equals(language) && (gender == 0 || info.getGender() == gender)) {
                return info;
            }
        }
        return null;
    }

    @Override
    protected VoiceFeedbackLanguageInfo findLanguageInfo(int id) {
        Context context = SettingsHelper.getContext();
        // Looks up a single language by its id in the data store.
        return context == null ? null : FitnessDataStore.getInstance(context).getLanguageInfoById(id);
    }
}
