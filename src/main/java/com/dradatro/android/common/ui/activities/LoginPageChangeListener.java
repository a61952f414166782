/*
 * Keeps the login screen in step with its ViewPager. On selection it marks the welcome tour as
 * seen, moves focus or hides the keyboard, tracks the screen and notifies the shown page. On
 * scroll it moves the parallax background and reports page offsets to the activity.
 */
package com.dradatro.android.common.ui.activities;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dradatro.android.common.ui.fragments.WelcomePageListener;
import com.dradatro.android.common.util.analytics.Analytics;
import com.dradatro.android.common.viewmodel.ViewModel;

/**
 * Updates the UI elements of the login screen when the page is changed or scrolled.
 */
final class LoginPageChangeListener implements ViewPager.OnPageChangeListener 
{
	final BaseLoginActivity activity;
	
	LoginPageChangeListener(final BaseLoginActivity thisActivity) 
	{
		super();
		activity=thisActivity;
	}
	
	@Override
	public final void onPageSelected(final int position)
	{
		// The tour counts as seen only when the activity runs as the welcome tour and the login
		// page is reached.
		if (activity.welcomeTour && position == activity.pages.getLoginPageIndex()) 
			ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().hasSeenWelcomeTour.set(true);
		
		if (position == activity.pages.getDradatroLoginPageIndex()) 
		{
			activity.pages.getDradatroLoginPage().requestEmptyFieldFocus();
			Analytics.getTracker().trackScreen(activity, "login_dradatro");
		}
		else 
		{
			activity.pages.getDradatroLoginPage().hideKeyboard();
			Analytics.getTracker().trackScreen(activity, "login");
		}
		
		// Only fragments implementing WelcomePageListener are told they are shown, and any other
		// page is skipped.
		final Fragment frag = activity.pages.getFragment(activity.getSupportFragmentManager(), position);
		if (frag instanceof WelcomePageListener) 
			((WelcomePageListener)frag).onPageShown();
		
		activity.onPageChanged();
	}
	
	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) 
	{
		if (activity.parallaxEnabled) 
		{
			// The background shifts left by the scrolled distance. With pageWidth 400, position 1
			// and offset 0.5, the x offset is -(400 + 200) = -600.
			activity.backgroundImageView.setOffsetX(-((activity.pageWidth * position) + (activity.pageWidth * positionOffset)));
			
			// Vertical parallax applies only while scrolling from the page just before the login
			// page. It grows from 0 to parallaxOffsetY as positionOffset goes from 0 to 1.
			if (activity.parallaxOffsetY > 0 && position == activity.pages.getLoginPageIndex() - 1) 
			{
				activity.backgroundImageView.setOffsetY(activity.parallaxOffsetY * positionOffset);
			}
		}
		
		// The -1 and 0 defaults stay when no child matches a slot, and are still passed to
		// updatePageOffset.
		int currentPosition = -1;
		float currentPositionOffset = 0;
		int previousPosition = -1;
		float previousPositionOffset = 0;
		int nextPosition = -1;
		float nextPositionOffset = 0;
		
		// offset of the previous, current and next page relative to the pager's width
		int viewIndex = 0;
		final int scrolLeft = activity.pager.getScrollX();
		// A child's index is matched directly against position - 1, position and position + 1.
		for(viewIndex = 0; viewIndex < activity.pager.getChildCount(); viewIndex++) 
		{
			final View view = activity.pager.getChildAt(viewIndex); 
			// Decor views are skipped.
			if (!((ViewPager.LayoutParams) view.getLayoutParams()).isDecor) 
			{
				int offset = (view.getLeft() - scrolLeft);
				// The fraction is the child's left edge in pager widths. A child at left 800 with
				// scroll 600 and width 400 gives 0.5.
				float fraction = offset / (activity.pager.getWidth()*1.0f);
				
				if(viewIndex == position - 1) 
				{
					previousPosition = viewIndex;
					previousPositionOffset = fraction;
				}
				if(viewIndex == position) 
				{
					currentPosition = viewIndex;
					currentPositionOffset = fraction;
				}
				if(viewIndex == position + 1) 
				{
					nextPosition = viewIndex;
					nextPositionOffset = fraction;
				}
			}
		}
		// Previous, current and next are reported in that order, and then the activity is told a
		// scroll happened.
		activity.updatePageOffset(previousPosition, previousPositionOffset);
		activity.updatePageOffset(currentPosition, currentPositionOffset);
		activity.updatePageOffset(nextPosition, nextPositionOffset);
		activity.onPagerScrolled();
	}
	
	@Override
	public final void onPageScrollStateChanged(final int state) { }
}
