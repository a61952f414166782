/*
 * Runnable that passes the avatar URL from an upload response to BaseOverviewFragment's static
 * setter; AvatarUploadCallback posts it to the UI thread.
 */
package com.dradatro.android.gamification.award;

import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;

final class AvatarUpdateTask implements Runnable {
    final AvatarUploadCallback callback;
    final UploadAvatarResponse response;

    AvatarUpdateTask(AvatarUploadCallback callback, UploadAvatarResponse response) {
        this.callback = callback;
        this.response = response;
    }

    public void run() {
        BaseOverviewFragment.setAvatarUrl(response.getAvatarUrl());
    }
}
