/*
 * Completes a Facebook post started by SocialMediaSharer. On success it reports channel code 8 to
 * the sharer as succeeded, then logs the request id and the response.
 */
package com.dradatro.android.pushup.helpers;

import com.dradatro.android.common.util.LogHelper.Logger;
import com.dradatro.android.common.util.ShareCallback;

final class FacebookShareCallback extends ShareCallback {

    final SocialMediaSharer sharer;

    FacebookShareCallback(SocialMediaSharer sharer) {
        super(sharer, 8);
        this.sharer = sharer;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        this.sharer.notifyResult(8, true, null);
        Logger.debug(this.sharer.screenName, "badgeActivity::postfb success: " + requestId + ", resp: " + result);
    }
}
