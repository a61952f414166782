/*
 * Click handler of the partner connect button. For a logged-in user,
 * PartnerSettingsActivity.isConnected picks one of two activity helpers, each followed by a
 * disconnect or connect event on the partner tracker and by the progress helper. A user who is not
 * logged in is sent to the login screen, and a login-required event is tracked instead.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.view.View;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.viewmodel.ViewModel;

final class PartnerConnectClickListener implements View.OnClickListener
{
	PartnerConnectClickListener(final PartnerSettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view)
	{
		// The button is disabled at once, so repeated taps start nothing twice; the screen enables
		// it again when the connection changed, failed or the user comes back.
		this.activity.connectButton.setEnabled(false);
		if (ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn())
		{
			final PartnerSettingsActivity activity = this.activity;
			if (PartnerSettingsActivity.isConnected())
			{
				PartnerSettingsActivity.access$2700(this.activity);
				AppState.getInstance().getProjectConfiguration();
				AppState.getInstance().getProjectConfiguration().getPartnerTracker().trackDisconnect();
			}
			else
			{
				PartnerSettingsActivity.access$3000(activity);
				AppState.getInstance().getProjectConfiguration();
				AppState.getInstance().getProjectConfiguration().getPartnerTracker().trackConnect();
			}
			// The helper receives the progress bar and true on both logged-in branches; the
			// login-required path skips it.
			PartnerSettingsActivity.access$2600(this.activity, this.activity.progressBar, true);
		}
		else
		{
			// The intent is built with the application context, not the activity.
			this.activity.startActivity(new Intent(this.activity.getApplicationContext(), FitnessAppLoginActivity.class));
			AppState.getInstance().getProjectConfiguration();
			AppState.getInstance().getProjectConfiguration().getPartnerTracker().trackLoginRequired();
		}
	}

	final PartnerSettingsActivity activity;
}
