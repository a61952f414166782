/*
 * Activity that runs an authorization round trip and keeps the resulting tokens. authorize starts
 * an external activity for result with a redirect URI. onActivityResult parses the returned URI's
 * query into JSON: an "error" key clears the tokens, otherwise both tokens are stored and the JSON
 * goes to successListener. The tokens are static, so every instance shares them, and onCreate
 * clears them. A Handler whose callback is a ResponseCallback bound to this activity is also
 * created.
 */
package com.jalrino.android.apiv1;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class MFPImpl extends Activity {

    /**
     * Static, so a token stored by one instance is seen by all until the next onCreate or error
     * clears it.
     */
    private static String accessToken, refreshToken;
	
    AuthListener authListener;
    
    private SuccessListener successListener;
    
    private ErrorListener errorListener;
    
    private String authorizePath = "/authorize/response";
    
    private String scheme = "mfp";
    
    private String host = "";
    
    /**
     * Created when the activity is constructed, on that thread's looper; messages it gets must
     * carry an AuthResponse in obj.
     */
    final Handler handler = new Handler(new ResponseCallback(this));
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new instance starts with no tokens, even if another instance had stored some.
        accessToken = null;
        refreshToken = null;
    }
    
    /**
     * Turns "a=1&b=2" into {"a":"1","b":"2"}. For "a=b=c" it stores a -> b=c. A repeated key keeps
     * its last value. A JSONException yields an empty object.
     */
    private static JSONObject parseQuery(final Uri data) {
        
        JSONObject ret;
        try {
            // With no query, getQuery returns null and the split throws; only JSONException is
            // caught here, so that escapes to the caller's catch.
            final String queryString = data.getQuery();
            final String[] components = queryString.split("&");
            ret = new JSONObject();
            for(String nextPair : components) {
                final String[] tmp = nextPair.split("=", 2);
                // A pair with no "=" maps to an empty string, e.g. "a&b=2" gives {"a":"","b":"2"}.
                ret.put(tmp[0], tmp.length > 1 ? tmp[1] : "");
            }
        }catch (JSONException e) {
            e.printStackTrace();
            ret = new JSONObject();
        }
        return ret;
    }
    
    /**
     * Starts the partner's authorization with the redirect URI built from scheme, host and
     * authorizePath; its answer comes back to onActivityResult, which hands the tokens to listener.
     */
    protected final void authorize(final SuccessListener listener) {
        successListener = listener;
        final Intent intent = new Intent("com.jalrino.android.api.AUTHORIZE");
        intent.putExtra("redirect_uri", scheme + "://" + host + authorizePath);
        // The same request code is matched in onActivityResult to recognise this answer.
        startActivityForResult(intent, 0x14D0E245);
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 0x14D0E245 : {
                // Other result codes are ignored without any callback; a null data intent throws
                // and is only logged.
                if (resultCode == RESULT_OK) {
                    try{
                        final Uri uri = data.getData();
                        if (uri != null) {
                            final JSONObject json = parseQuery(uri);
                            try {
                                // On an error only the tokens are cleared; the listeners are read
                                // into locals but nothing is called on them.
                                if (json.has("error")) {
                                    accessToken = null;
                                    refreshToken = null;
                                    if (authListener != null) {
                                        final AuthListener listener = authListener;
                                    }
                                    if (errorListener != null) {
                                        final ErrorListener listener = errorListener;
                                    }
                                } else {
                                    // getString throws when a key is missing: with access_token
                                    // but no refresh_token, accessToken is already set,
                                    // refreshToken keeps its old value, and the listener is not
                                    // called.
                                    accessToken = json.getString("access_token");
                                    refreshToken = json.getString("refresh_token");
                                    if (successListener != null) {
                                        final SuccessListener listener = successListener;
                                        // The listener gets the whole parsed query, tokens
                                        // included.
                                        listener.a(json);
                                    }
                                    if (authListener != null) {
                                        final AuthListener listener = authListener;
                                    }
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;    
            }
        }
    }

    // Called by ResponseCallback for responses that contain an error.
    static void onErrorResponse() {
    }

    // Called by ResponseCallback for successful responses.
    static void onSuccessResponse() {
    }
}
