package com.dradatro.android.common.ui.activities.base;

import android.app.Dialog;
import android.os.Bundle;

/**
 * An activity that only shows a dialog and closes with it.
 */
public abstract class DradatroEmptyDialogFragmentActivity extends DradatroBaseFragmentActivity {

	protected abstract Dialog createDialog();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Dialog dialog = createDialog();
		dialog.setOnDismissListener(new FinishOnDismissListener(this));
		dialog.show();
	}
}
