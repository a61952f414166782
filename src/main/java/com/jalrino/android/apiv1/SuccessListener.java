package com.jalrino.android.apiv1;

import org.json.JSONObject;

/**
 * MFPImpl keeps one in successListener and hands it the parsed authorization answer.
 */
public interface SuccessListener {
    
    void a(JSONObject json);
}
