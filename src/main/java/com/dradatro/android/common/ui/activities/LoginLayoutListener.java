/*
 * Acts once, after the login pager's first layout pass. It unregisters itself, lets the activity
 * update its layout and, if the welcome tour has been seen, jumps straight to the login page and
 * restores a saved background offset.
 */
package com.dradatro.android.common.ui.activities;

import android.view.ViewTreeObserver;

import com.dradatro.android.common.viewmodel.ViewModel;

final class LoginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final BaseLoginActivity activity;

	LoginLayoutListener(BaseLoginActivity baseloginactivity) {
		activity = baseloginactivity;
	}

	@Override
	public final void onGlobalLayout() {
		// Global layout fires on every layout pass, so removing the listener first keeps the jump
		// and offset from repeating later.
		activity.pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.updateLayout();
		if (ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().hasSeenWelcomeTour.get().booleanValue()) {
			// Passing false skips the smooth scroll, so the login page appears directly.
			activity.pager.setCurrentItem(activity.pages.getLoginPageIndex(), false);
			// Only a positive saved offset is applied; zero leaves the image where layout placed
			// it.
			if (activity.hasSavedOffset && activity.savedOffsetY > 0) {
				activity.backgroundImageView.setOffsetY(activity.savedOffsetY);
			}
		}
	}
}
