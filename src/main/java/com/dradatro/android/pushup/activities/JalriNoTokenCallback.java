/*
 * Receives a JSON object and reads its "access_token" string. It sends a connect request built
 * from that token through WebService.connectMfp, and PartnerSettingsCallback handles the reply.
 * Any exception is logged with the activity tag and passed on to two activity helpers instead.
 */
package com.dradatro.android.pushup.activities;

import com.jalrino.android.api.d;
import com.dradatro.android.common.util.LogHelper.Logger;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.webservice.WebService;

import org.json.JSONObject;

final class JalriNoTokenCallback implements d
{
	JalriNoTokenCallback(final PartnerSettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void a(final JSONObject jsonObject)
	{
		try
		{
			// getString throws a JSONException when the key is absent, and that case ends in the
			// catch below.
			WebService.connectMfp(WebserviceRequestFactory.createConnectMfpRequest(jsonObject.getString("access_token")), new PartnerSettingsCallback(this));
			return;
		}
		catch (Exception ex)
		{
			Logger.error(this.activity.tag, null, ex);
			PartnerSettingsActivity.access$2600(this.activity, this.activity.progressBar, false);
			PartnerSettingsActivity.access$2500(this.activity, 500, false, true);
		}
	}

	final PartnerSettingsActivity activity;
}
