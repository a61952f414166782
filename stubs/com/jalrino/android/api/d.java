// Stand-in for the partner (diary) SDK's authorization callback (com.jalrino.android.api.d): its
// a(JSONObject) gets the authorization answer, which holds "access_token". It is the bundled
// SDK's com.jalrino.android.apiv1.SuccessListener under the name the app implements.
package com.jalrino.android.api;

import com.jalrino.android.apiv1.SuccessListener;

public interface d extends SuccessListener {
}
