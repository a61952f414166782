package com.dradatro.android.common.viewmodel;

import android.content.Context;

import com.dradatro.android.common.device.TimedSession;
import com.dradatro.android.common.util.binding.ObservableValue;

import java.io.File;
import java.util.Locale;

/**
 * One voice pack: its language, stored version, speaker and gender (2 = male), whether it ships
 * with the app and whether its files are on the device.
 */
public class VoiceFeedbackLanguageInfo {

    /**
     * The voice pack version this app version knows for every language; it is also the suffix of
     * the pack's file name (de1 gives de1_v2.zip), in the form the built-in language is stored with.
     */
    static final String CURRENT_VERSION = "_v2";

    public final ObservableValue<String> language = new ObservableValue<String>(String.class, "");
    public final ObservableValue<String> version = new ObservableValue<String>(String.class, "0");
    public final ObservableValue<Boolean> isBuiltIn = new ObservableValue<Boolean>(Boolean.class, false);
    public final ObservableValue<Boolean> isAvailable = new ObservableValue<Boolean>(Boolean.class, false);

    private final String systemName;
    private int id;
    private int gender;
    private String nameOfSpeaker;

    public VoiceFeedbackLanguageInfo(String language, String version, String systemName) {
        this.language.set(language);
        this.version.set(version);
        this.systemName = systemName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNameOfSpeaker() {
        return nameOfSpeaker;
    }

    public void setNameOfSpeaker(String nameOfSpeaker) {
        this.nameOfSpeaker = nameOfSpeaker;
    }

    /**
     * The name the voice files of this language are filed under.
     */
    public String getSystemName() {
        return systemName;
    }

    public String getCurrentVersionOfLanguage() {
        return CURRENT_VERSION;
    }

    /**
     * True when the pack on the device is older than the current version.
     */
    public boolean isUpdateAvailable() {
        return isAvailable.get().booleanValue() && compareVersions(version.get(), getCurrentVersionOfLanguage()) < 0;
    }

    /**
     * The language's name in the device language, e.g. "German".
     */
    public String getLanguageLongFormat(Context context) {
        String name = new Locale(language.get()).getDisplayLanguage();
        return name.length() == 0 ? language.get() : name;
    }

    private static int compareVersions(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (RuntimeException e) {
            return String.valueOf(a).compareTo(String.valueOf(b));
        }
    }

    /**
     * True when this language's pack holds the session's sound file: a built-in pack ships every
     * file in the app's assets, a downloaded pack must have it in its folder.
     */
    public boolean isCommandVersionAvailable(TimedSession timedSession) {
        return isBuiltIn.get().booleanValue() || new File(timedSession.getDirectory(), timedSession.getFileName()).isFile();
    }

    /**
     * E.g. "German (Vanessa, _v2)".
     */
    public String toString(Context context) {
        return getLanguageLongFormat(context) + " (" + nameOfSpeaker + ", " + version.get() + ")";
    }
}
