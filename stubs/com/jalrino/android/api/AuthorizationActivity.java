// Stand-in for the partner (diary) app's authorization screen: it grants at once and answers the
// redirect URI it was started with (extra "redirect_uri") with an access and a refresh token in
// the query, as the partner's OAuth answer reaches MFPImpl.onActivityResult.
package com.jalrino.android.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class AuthorizationActivity extends Activity {

	public static final String ACTION_AUTHORIZE = "com.jalrino.android.api.AUTHORIZE";

	private static int grants;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int grant = ++grants;
		String redirect = getIntent().getStringExtra("redirect_uri");
		Uri answer = Uri.parse(redirect).buildUpon()
				.appendQueryParameter("access_token", "partner-access-" + grant)
				.appendQueryParameter("refresh_token", "partner-refresh-" + grant)
				.build();
		setResult(RESULT_OK, new Intent().setData(answer));
		finish();
	}
}
