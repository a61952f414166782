/*
 * Handler callback for MFPImpl's handler. It casts the message object to AuthResponse and checks
 * its JSON for an "error" key, then calls the matching static hook on MFPImpl. It returns false,
 * so the Handler's own handleMessage still runs afterwards.
 */
package com.jalrino.android.apiv1;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class ResponseCallback implements Handler.Callback  {

    final MFPImpl owner;

    ResponseCallback(final MFPImpl owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(final Message msg) {
        boolean ret;
        
        // msg.obj must be an AuthResponse with non-null json, or the cast or the has call throws.
        final AuthResponse response = (AuthResponse) msg.obj;
        final JSONObject results = response.json;
        
        if (results.has("error")) {
            MFPImpl.onErrorResponse();
        } else {
            MFPImpl.onSuccessResponse();
        }
        
        ret = false;
        
        return ret;
    }
    
}
