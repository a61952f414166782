/*
 * Network listener for an avatar upload. On success with an UploadAvatarResponse that carries a
 * URL, it queues an AvatarUpdateTask on the UI thread of the fragment's activity. Errors are only
 * logged.
 */
package com.dradatro.android.gamification.award;

import android.app.Activity;

import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import com.dradatro.android.common.util.LogHelper;
import com.dradatro.android.webservice.listener.NetworkListener;

final class AvatarUploadCallback implements NetworkListener {

    final BaseOverviewFragment fragment;

    AvatarUploadCallback(BaseOverviewFragment baseOverviewFragment) {
        this.fragment = baseOverviewFragment;
    }

    public void onSuccess(int callId, Object response) {
        // Responses of any other type are ignored.
        if ((response == null) || (!(response instanceof UploadAvatarResponse))) return;
        final UploadAvatarResponse resp = (UploadAvatarResponse) response;
        if (resp.getAvatarUrl() != null) {
            Activity activity = fragment.getActivity();
            // Skipped when the fragment has no activity or its activity is finishing, so no update
            // runs against a closing screen.
            if ((activity != null) && (!activity.isFinishing()))
                activity.runOnUiThread(new AvatarUpdateTask(this, resp));
        }
    }

    /**
     * The avatar stays unchanged on failure; only the message is logged.
     */
    public void onError(int callId, Exception caughtException, String message) {
        LogHelper.error("MeFragment", "onError: " + message);
    }
}
