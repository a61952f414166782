/*
 * Click handler for the error dialog's positive button that only dismisses the dialog. It does not
 * read the stored owner.
 */
package com.dradatro.android.common.util.requests;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final ErrorDialogRunnable owner;

	DialogDismissListener(ErrorDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
