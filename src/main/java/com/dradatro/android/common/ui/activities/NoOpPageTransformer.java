/*
 * A page transformer whose transformPage does nothing, so pages keep the positions the ViewPager
 * gives them.
 */
package com.dradatro.android.common.ui.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

final class NoOpPageTransformer implements ViewPager.PageTransformer 
{
	final BaseLoginActivity activity;
	
	NoOpPageTransformer(final BaseLoginActivity thisActivity) 
	{
		activity=thisActivity;
	}
	
	@Override
	public final void transformPage(final View view, final float position) { }
}
