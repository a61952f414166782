/*
 * Keeps the benefits screen in step with the pager. On each newly selected page it cross-fades the
 * background, updates the button text and terms link, and reports a screen view.
 */
package com.dradatro.android.common.ui.activities;

import android.support.v4.view.ViewPager;

import com.dradatro.android.common.util.AnalyticsHolder;

final class BenefitsPageChangeListener implements ViewPager.OnPageChangeListener {
	final RegistrationBenefitsActivity activity;

	BenefitsPageChangeListener(RegistrationBenefitsActivity registrationbenefitsactivity) {
		activity = registrationbenefitsactivity;
	}

	@Override
	public final void onPageScrollStateChanged(int i) {
	}

	@Override
	public final void onPageScrolled(int i, float f, int j) {
	}

	@Override
	public final void onPageSelected(int i) {
		activity.showPageBackground(i);
		activity.updatePageControls(i);
		// Positions are zero-based, so index 0 reports "signup_benefit1", the same name onCreate
		// reports for the first page.
		AnalyticsHolder.Analytics.getTracker().reportScreenView(activity, "signup_benefit" + (i + 1));
	}
}
