/*
 * Last UI step after a successful redeem: closes the progress dialog, then the promo dialog, then
 * shows a one-button success dialog with the prepared message, whose OK button dismisses it. The
 * dismiss calls do nothing if the activity is finishing or the dialog is not showing, and
 * showDialog skips a finishing activity.
 */
package com.dradatro.android.common.ui.layout;

final class PromoSuccessRunnable implements Runnable {
	final PromoCodeDialog dialog;
	final String message;

	PromoSuccessRunnable(final PromoCodeDialog promo, final String msg) {
		this.dialog = promo;
		this.message = msg;
	}

	public final void run() {
		DialogHelper.dismissDialog(this.dialog.activity, this.dialog.progressDialog);
		DialogHelper.dismissDialog(this.dialog.activity, this.dialog);
		DialogHelper.showDialog(this.dialog.activity, DialogHelper.createDialog(
				this.dialog.activity, this.dialog.activity
						.getString(com.dradatro.android.common.ResourceIds.promoSuccessTitle), this.message,
				this.dialog.activity.getString(com.dradatro.android.common.ResourceIds.ok)));
	}
}
