/*
 * UI step for a failed redeem. PromoResponseListener.onError builds it with the server error code
 * and posts it to the UI thread. The activity and the progress dialog are reached through
 * callback.dialog, the PromoCodeDialog that sent the request.
 */
package com.dradatro.android.common.ui.layout;

final class PromoErrorRunnable implements Runnable {
	final PromoResponseListener callback;
	/**
	 * Error code from NetworkListener.onError, used only to pick the message resource.
	 */
	final int errorCode;

	PromoErrorRunnable(final PromoResponseListener listener, final int errorcode) {
		this.callback = listener;
		this.errorCode = errorcode;
	}

	/**
	 * Runs on the UI thread. The progress dialog closes first and the promo dialog stays open.
	 * Codes 1, 2, 3 and -500 pick specific messages, and any other code gets the generic one.
	 * No error dialog is shown once the activity is finishing.
	 */
	public final void run() {
		DialogHelper.dismissDialog(this.callback.dialog.activity, this.callback.dialog.progressDialog);
		if (this.callback.dialog.activity.isFinishing()) {
			return;
		}
		// Every case builds a one-button dialog from resource ids with the same title. Its OK
		// button dismisses it through DismissCallback, and it is shown directly because the
		// finishing check has already run.
		switch (this.errorCode) {

		case 1:
			DialogHelper.createDialogFromResources(this.callback.dialog.activity,
					com.dradatro.android.common.ResourceIds.promoErrorTitle, com.dradatro.android.common.ResourceIds.promoErrorNetwork,
					com.dradatro.android.common.ResourceIds.ok).show();
			break;
		case 2:
			DialogHelper.createDialogFromResources(this.callback.dialog.activity,
					com.dradatro.android.common.ResourceIds.promoErrorTitle, com.dradatro.android.common.ResourceIds.promoErrorAuthentication,
					com.dradatro.android.common.ResourceIds.ok).show();
			break;
		case 3:
			DialogHelper.createDialogFromResources(this.callback.dialog.activity,
					com.dradatro.android.common.ResourceIds.promoErrorTitle, com.dradatro.android.common.ResourceIds.promoCodeInvalid,
					com.dradatro.android.common.ResourceIds.ok).show();
			break;
		case -500:
			DialogHelper.createDialogFromResources(this.callback.dialog.activity,
					com.dradatro.android.common.ResourceIds.promoErrorTitle, com.dradatro.android.common.ResourceIds.promoErrorServiceUnavailable,
					com.dradatro.android.common.ResourceIds.ok).show();
			break;
		default:
			DialogHelper.createDialogFromResources(this.callback.dialog.activity,
					com.dradatro.android.common.ResourceIds.promoErrorTitle, com.dradatro.android.common.ResourceIds.promoErrorGeneric,
					com.dradatro.android.common.ResourceIds.ok).show();
			break;
		}
	}
}
