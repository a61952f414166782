/*
 * Default button action for DialogHelper.createDialog: closes the dialog through its builder.
 */
package com.dradatro.android.common.ui.layout;

final class DismissCallback implements DialogActionListener {
	@Override
	public final void onAction(final DialogBuilder builder) {
		builder.dismiss();
	}
}
