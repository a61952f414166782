package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dradatro.android.common.util.log.Logger;

import java.lang.ref.WeakReference;

/**
 * Moves the training session to its next step (message 0). Like PushUpHandler it holds the
 * activity weakly, so pending delayed messages do not keep a closed screen alive.
 */
final class WeakActivityHandler extends Handler
{
    private final WeakReference<Activity> ownerRef;
    private final WeakReference<PushUpTrainingActivity> activityRef;


    WeakActivityHandler(Activity owner, PushUpTrainingActivity activity)
    {
        ownerRef = new WeakReference<Activity>(owner);
        activityRef = new WeakReference<PushUpTrainingActivity>(activity);
    }

    @Override
    public final void handleMessage(Message msg)
    {
        Activity owner = ownerRef.get();
        PushUpTrainingActivity activity = activityRef.get();
        if (owner == null || activity == null || owner.isFinishing()) {
            Logger.error("PushUpTrainingActivity", "WeakActivityHandler::handleMessage - activity is null or finishing");
        } else if (msg.what == 0) {
            activity.nextStep();
        }
    }
}
