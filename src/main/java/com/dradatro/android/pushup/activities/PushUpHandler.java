/*
 * Handler that reacts to any message, whatever its contents, by stopping set detection and
 * finishing the current set.
 */
package com.dradatro.android.pushup.activities;

import android.os.Handler;
import android.os.Message;

import com.dradatro.android.common.util.log.Logger;

import java.lang.ref.WeakReference;

final class PushUpHandler extends Handler
{
    /**
     * Held weakly, so a pending delayed message does not keep a destroyed activity in memory.
     */
    private final WeakReference<PushUpRecordActivity> activityRef;


    PushUpHandler(PushUpRecordActivity activity)
    {
        activityRef = new WeakReference<PushUpRecordActivity>(activity);
    }

    @Override
    public final void handleMessage(Message msg)
    {
        PushUpRecordActivity activity = activityRef.get();
        // If the activity has been collected or is finishing, the message is only logged and
        // nothing is updated.
        if (activity == null || activity.isFinishing()) {
            Logger.error("PushUpRecordActivity", "!!!SetDetectionHandler::handleMessage - ativity is null || finishing!!!");
        } else {
            activity.stopSetDetection();
            activity.finishSet();
        }
    }
}
