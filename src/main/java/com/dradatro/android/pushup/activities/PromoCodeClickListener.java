package com.dradatro.android.pushup.activities;

import android.content.DialogInterface;
import android.preference.Preference;

import com.dradatro.android.common.ui.layout.PromoCodeDialog;
import com.dradatro.android.common.util.promotion.PromoFeatureManager;

/**
 * The settings entry "promocode": opens the promo code dialog. When a redeemed code made the app
 * pro, the entry is removed as the dialog closes, as onCreate does for promo-pro users.
 */
final class PromoCodeClickListener implements Preference.OnPreferenceClickListener, DialogInterface.OnDismissListener
{
	final SettingsActivity activity;
	final PromoFeatureManager promoFeatureManager;
	final Preference preference;

	PromoCodeClickListener(final SettingsActivity activity, final PromoFeatureManager promoFeatureManager, final Preference preference)
	{
		this.activity = activity;
		this.promoFeatureManager = promoFeatureManager;
		this.preference = preference;
	}

	@Override
	public final boolean onPreferenceClick(final Preference clicked)
	{
		final PromoCodeDialog dialog = new PromoCodeDialog(this.activity);
		dialog.setOnDismissListener(this);
		dialog.show();
		return true;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog)
	{
		if (this.promoFeatureManager.isPro())
		{
			this.activity.getPreferenceScreen().removePreference(this.preference);
		}
	}
}
