package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;

import com.dradatro.android.common.util.binding.ObservableValue;
import com.dradatro.android.pushup.model.Session2;

/**
 * State the main screen and the session screens share: the current session and the messages the
 * main page shows after a session (new record, motivation text number, aborted session).
 */
public class MainViewModel {

    public final ObservableValue<Boolean> newRecord = new ObservableValue<Boolean>(Boolean.class, false);
    /**
     * 0-5 picks a motivation text; -1 shows none.
     */
    public final ObservableValue<Integer> motivationNumber = new ObservableValue<Integer>(Integer.class, -1);
    public final ObservableValue<Boolean> sessionAborted = new ObservableValue<Boolean>(Boolean.class, false);

    private Activity mainActivity;
    private Session2 session;

    public void setMainActivity(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public Session2 getSession() {
        return session;
    }

    /**
     * Set by the session screens when a workout begins (null before it).
     */
    public void setSession(Session2 session) {
        this.session = session;
    }
}
