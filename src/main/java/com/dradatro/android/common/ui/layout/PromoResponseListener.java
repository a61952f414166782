/*
 * Connects WebService callbacks to a PromoCodeDialog. onError logs and posts a PromoErrorRunnable
 * carrying the code to the UI thread; onSuccess passes the result on to showRedeemResult.
 */
package com.dradatro.android.common.ui.layout;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.dradatro.android.common.util.LogHelper;

final class PromoResponseListener implements
		com.dradatro.android.webservice.listener.NetworkListener {

	final PromoCodeDialog dialog;

	PromoResponseListener(final PromoCodeDialog promoCodeDialog) {
		this.dialog = promoCodeDialog;
	}

	public final void onError(final int errorCode, final Exception exception,
			final String message) {
		LogHelper.Logger.debug("PromoCodeDialog", "promoCodeDialog::onError!");

		this.dialog.activity.runOnUiThread(new PromoErrorRunnable(this, errorCode));
	}

	/**
	 * Any result that is not a RedeemPromoCodeResponse, including null, reaches showRedeemResult
	 * as null, whatever the status code.
	 */
	public final void onSuccess(final int statusCode, final Object resultObject) {
		RedeemPromoCodeResponse data = null;
		if (resultObject != null && resultObject instanceof RedeemPromoCodeResponse) {
			data = (RedeemPromoCodeResponse) resultObject;
		}

		this.dialog.showRedeemResult(data);
	}
}
