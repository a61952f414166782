/*
 * Marshaller for redeeming a promo code. The request combines the code with the default locale's
 * language, the device id from TelephonyManager and the screen resolution from DeviceInfo. The
 * reply is parsed into RedeemPromoCodeResponse.
 */
package com.dradatro.android.common.util.requests;

import android.content.Context;
import android.telephony.TelephonyManager;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.dradatro.android.common.util.DeviceInfo;
import com.dradatro.android.webservice.Marshaller;

import java.util.Locale;

final class RedeemPromoCodeCall implements Marshaller {
	final String code;
	final Context context;

	RedeemPromoCodeCall(String code, Context context) {
		this.code = code;
		this.context = context;
	}

	@Override
	public final Object parse(String s) {
		return (RedeemPromoCodeResponse)WebserviceRequestFactory.fromJson3(s, RedeemPromoCodeResponse.class);
	}

	@Override
	public final Object createRequest() {
		RedeemPromoCodeRequest request = new RedeemPromoCodeRequest();
		request.setCode(this.code);
		request.setLanguage(Locale.getDefault().getLanguage());
		// "phone" is the telephony service name. getDeviceId needs the phone-state permission and
		// throws SecurityException without it, and context must be non-null.
		String udid = ((TelephonyManager)this.context.getSystemService("phone")).getDeviceId();
		request.setUdid(udid);
		request.setScreenSize(DeviceInfo.getScreenResolution(this.context));
		return request;
	}
}
