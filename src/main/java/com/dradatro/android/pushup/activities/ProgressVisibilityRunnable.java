/*
 * Runnable that shows or hides a progress bar, with the visibility flag fixed when the runnable is
 * created.
 */
package com.dradatro.android.pushup.activities;

import android.view.View;
import android.widget.ProgressBar;

final class ProgressVisibilityRunnable implements Runnable
{
	ProgressVisibilityRunnable(final PartnerSettingsActivity activity, final ProgressBar progressBar, final boolean visible)
	{
		this.activity = activity;
		this.progressBar = progressBar;
		this.visible = visible;
	}

	@Override
	public final void run()
	{
		// INVISIBLE rather than GONE keeps the bar's space in the layout, so nearby views do not
		// move when it hides.
		progressBar.setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
	}

	final PartnerSettingsActivity activity;
	final ProgressBar progressBar;
	final boolean visible;
}
