/*
 * Runnable that builds and shows an AlertDialog whose title, message and single positive button
 * come from resource ids. LoginNetworkListener.showErrorDialog posts it to the UI thread through
 * runOnUiThread.
 */
package com.dradatro.android.common.util.requests;

import android.app.Activity;
import android.app.AlertDialog;

final class ErrorDialogRunnable implements Runnable {
	final LoginNetworkListener owner;
	final Activity activity;
	final int positiveButtonRes;
	final int titleRes;
	final int messageRes;

	/**
	 * The parameter order is button, title, message, unlike showErrorDialog's title, message,
	 * button. Swapping arguments would show the wrong strings.
	 */
	ErrorDialogRunnable(LoginNetworkListener owner, Activity activity, int positiveButtonRes, int titleRes, int messageRes) {
		this.owner = owner;
		this.activity = activity;
		this.positiveButtonRes = positiveButtonRes;
		this.titleRes = titleRes;
		this.messageRes = messageRes;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setPositiveButton(this.positiveButtonRes, new DialogDismissListener(this));
		builder.setTitle(this.titleRes).setMessage(this.messageRes);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
