/*
 * Writes the Graph user's id into a StringBuilder supplied by the caller. FacebookHelper.getUserId
 * runs the request synchronously, then reads the builder and treats an empty one as no id.
 */
package com.dradatro.android.common.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

final class UserIdCallback implements Request.GraphUserCallback {
    final StringBuilder builder;

    UserIdCallback(StringBuilder builder) { this.builder = builder; }

    @Override
    public final void onCompleted(GraphUser user, Response response) {
        if (user != null) { builder.append(user.getId()); }
    }
}
