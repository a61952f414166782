/*
 * Holds a parsed JSON answer with its success and error listeners; ResponseCallback reads json.
 */
package com.jalrino.android.apiv1;

import org.json.JSONObject;

public final class AuthResponse {
    public JSONObject json;
    public SuccessListener successListener;
    public ErrorListener  errorListener;
}
