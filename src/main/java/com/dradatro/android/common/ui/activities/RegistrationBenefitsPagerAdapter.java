/*
 * Feeds a ViewPager one BenefitFragment per IntPair item, created for each requested position and
 * capped at three pages.
 */
package com.dradatro.android.common.ui.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradatro.android.common.model.IntPair;
import com.dradatro.android.common.ui.fragments.BenefitFragment;

import java.util.ArrayList;

final class RegistrationBenefitsPagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<IntPair> items;
	final RegistrationBenefitsActivity activity;

	public RegistrationBenefitsPagerAdapter(final RegistrationBenefitsActivity registrationBenefitsActivity, final FragmentManager fm,
											final ArrayList listItems)
	{
		super(fm);
		activity=registrationBenefitsActivity;
		// The given list is kept as is, so later changes to it are seen by the adapter.
		this.items = listItems;
	}


	@Override
	public final Fragment getItem(int position) {
		return (BenefitFragment.newInstance(items.get(position)));
	}

	@Override
	public final int getCount() {
		// At most three pages exist. Five items give a count of 3 and two items give 2, so items
		// past index 2 are never requested.
		if (items.size() < 3)
			return items.size();

		return 3;
	}

}
