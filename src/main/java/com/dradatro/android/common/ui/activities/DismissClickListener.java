/*
 * Button listener for AlertDialogRunnable dialogs. It does nothing on click, and the dialog's own
 * button handling closes it.
 */
package com.dradatro.android.common.ui.activities;

import android.content.DialogInterface;

/**
 * Simple Listener to dismiss an AlertDialog.
 */
final class DismissClickListener implements DialogInterface.OnClickListener 
{
	final AlertDialogRunnable parent;
	
	DismissClickListener(final AlertDialogRunnable alertDialogRunnable) 
	{
		parent=alertDialogRunnable;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) { }

}
