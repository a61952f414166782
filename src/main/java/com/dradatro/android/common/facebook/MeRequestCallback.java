/*
 * Turns the reply to a Graph "me" request into a FacebookMeResponse for a MeRequestListener;
 * FacebookHelper.requestMe creates it only with a non-null listener and an active session. The raw
 * reply JSON is parsed with Gson rather than read from the GraphUser argument, so any field
 * present in the reply can be mapped. Each path ends in one listener call: onSuccess for a parsed
 * reply, onError for a Facebook error, a null parse or any exception.
 */
package com.dradatro.android.common.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dradatro.android.common.util.gson.CalendarDeserializer;

import java.util.Calendar;

final class MeRequestCallback implements Request.GraphUserCallback {
    final MeRequestListener listener;

    MeRequestCallback(MeRequestListener listener) { this.listener =  listener; }

    @Override
    public final void onCompleted(GraphUser user, Response response) {
        if (response.getError() == null) {
            try {
                // Any Calendar-typed field is read through CalendarDeserializer, and version 1.0
                // excludes @Since fields newer than 1.0.
                Gson gson = new GsonBuilder().setVersion(1.0).registerTypeAdapter(Calendar.class,	new CalendarDeserializer()).create();

                // The GraphUser argument is not used; the whole reply is re-serialised for Gson.
                String facebookReply = response.getGraphObject().getInnerJSONObject().toString();

                Log.d("FacebookHelper", "GraphUserCallback " + facebookReply);

                FacebookMeResponse meResponse = gson.fromJson(facebookReply, FacebookMeResponse.class);
                if (meResponse == null) {
                    Log.w("FacebookHelper", "GraphUserCallback could not parse Facebook response");
                    listener.onError();
                } else {
                    Log.d("FacebookHelper", "GraphUserCallback success parsed MeResponse");
                    listener.onSuccess(meResponse);
                }
            } catch (Exception e) {
                // Exceptions, including a reply without a graph object, end in onError rather than
                // reaching the SDK.
                Log.w("FacebookHelper", "GraphUserCallback exception: " + e.getMessage());
                listener.onError();
            }
        } else {
            Log.w("FacebookHelper", "GraphUserCallback facebook error: " + response.getError().getErrorMessage());

            int facebookErrorCode = response.getError().getErrorCode();
            listener.onError();
        }
    }
}
