/*
 * Turns a finished "me/friends" Graph request into a FacebookFriends object for a
 * FriendsRequestListener; FacebookHelper.requestMyFriends creates it only with a non-null
 * listener. Each path ends in one listener call: onSuccess for a parsed reply, onError for a
 * Facebook error, a null parse result or any exception thrown while reading or parsing.
 */
package com.dradatro.android.common.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

final class FriendsRequestCallback implements Request.Callback {
    final FriendsRequestListener listener;

    FriendsRequestCallback(FriendsRequestListener listener) { this.listener =  listener; }

    @Override
    public final void onCompleted(Response response) {
        if (response.getError() == null) {
            try {
                // setVersion(1.0) makes Gson skip fields marked with a @Since version above 1.0.
                Gson gson = new GsonBuilder().setVersion(1.0).create();

                // The SDK's JSON object is turned back into text so Gson can map it onto
                // FacebookFriends.
                String facebookReply = response.getGraphObject().getInnerJSONObject().toString();

                Log.d("FacebookHelper", "GraphUserCallback " + facebookReply);

                FacebookFriends friends = gson.fromJson(facebookReply, FacebookFriends.class);
                if (friends == null) {
                    Log.w("FacebookHelper", "GraphUserCallback could not parse Facebook response");
                    listener.onError();
                } else {
                    Log.d("FacebookHelper", "GraphUserCallback success parsed MeResponse");
                    listener.onSuccess(friends);
                }
            } catch (Exception e) {
                // This also covers a response with no graph object, which throws here.
                Log.e("FacebookHelper", "GraphUserCallback exception: " + e.getMessage());
                listener.onError();
            }
        } else {
            Log.e("FacebookHelper", "GraphUserCallback facebook error: " + response.getError().getErrorMessage());

            int facebookErrorCode = response.getError().getErrorCode();
            listener.onError();
        }
    }
}
