package com.dradatro.android.pushup.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.progf.R;
import com.jalrino.android.apiv1.MFPImpl;

/**
 * The partner (diary) account: connect runs the partner's authorization (MFPImpl) and hands its
 * access token to the web service; disconnect drops the connection. The state shown is the user's
 * isJalriNoConnected flag, cached until clearPartnerCache.
 */
public class PartnerSettingsActivity extends MFPImpl
{
	private static Boolean connected;

	final String tag = AppState.getInstance().getProjectConfiguration().getWelcomeTitle();
	final String logTag = tag;

	ProgressBar progressBar;
	ProgressBar partnerView;
	Button connectButton;
	private TextView statusView;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.settings_partner_accounts_title);
		setContentView(R.layout.activity_partner_settings);
		statusView = (TextView) findViewById(R.id.partner_settings_status);
		connectButton = (Button) findViewById(R.id.partner_settings_connect);
		progressBar = (ProgressBar) findViewById(R.id.partner_settings_progress);
		partnerView = progressBar;
		connectButton.setOnClickListener(new PartnerConnectClickListener(this));
	}

	/**
	 * The views show the state on every start of the screen, also when coming back, e.g. from the
	 * login screen that a logged-out tap opened: the button is enabled again.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		refreshViews();
	}

	static boolean isConnected()
	{
		if (connected == null)
		{
			connected = ViewModel.getInstance().getSettingsViewModel().getUserSettings().isJalriNoConnected.get();
		}
		return connected.booleanValue();
	}

	static void clearPartnerCache()
	{
		connected = null;
	}

	static void access$2500(final PartnerSettingsActivity activity, final int statusCode, final boolean success, final boolean connect)
	{
		activity.showPartnerStatus(statusCode, success, connect);
	}

	static void access$2600(final PartnerSettingsActivity activity, final ProgressBar progressBar, final boolean visible)
	{
		activity.setLoading(progressBar, visible);
	}

	static void access$2700(final PartnerSettingsActivity activity)
	{
		activity.disconnect();
	}

	static void access$3000(final PartnerSettingsActivity activity)
	{
		activity.connect();
	}

	/**
	 * The partner's answer goes to JalriNoTokenCallback, which sends the access token on.
	 */
	private void connect()
	{
		authorize(new JalriNoTokenCallback(this));
	}

	/**
	 * The web service has no call to drop the connection, so it ends on this device only. The
	 * progress bar, which the click listener shows after this returns, is hidden from the queue.
	 */
	private void disconnect()
	{
		final User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		user.isJalriNoConnected.set(false);
		clearPartnerCache();
		updatePartnerStatus();
		progressBar.post(new ProgressVisibilityRunnable(this, progressBar, false));
		showPartnerStatus(200, true, false);
	}

	void setLoading(final ProgressBar progressBar, final boolean visible)
	{
		runOnUiThread(new ProgressVisibilityRunnable(this, progressBar, visible));
	}

	void showPartnerStatus(final int statusCode, final boolean success, final boolean connect)
	{
		final int messageId;
		if (success)
		{
			messageId = connect ? R.string.partner_connected : R.string.partner_disconnected;
		}
		else if (statusCode == -500)
		{
			messageId = R.string.partner_error_network;
		}
		else
		{
			messageId = connect ? R.string.partner_error_connect : R.string.partner_error_sync;
		}
		if (!success)
		{
			updatePartnerStatus();
		}
		runOnUiThread(new PartnerDialogRunnable(this, messageId));
	}

	void updatePartnerStatus()
	{
		runOnUiThread(new PartnerSettingsRunnable(this));
	}

	void refreshViews()
	{
		final boolean isConnected = isConnected();
		statusView.setText(isConnected ? R.string.partner_connected : R.string.partner_not_connected);
		connectButton.setText(isConnected ? R.string.partner_disconnect : R.string.partner_connect);
		connectButton.setEnabled(true);
	}
}
