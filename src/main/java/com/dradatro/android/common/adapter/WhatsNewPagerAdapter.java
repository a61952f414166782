/*
 * Feeds a ViewPager from the list the intro configuration returns; the constructor reads that list
 * once, and it also drives the pro-feature check.
 */
package com.dradatro.android.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.sharingscreen.WhatsNewFragment;
import com.dradatro.android.common.viewmodel.WhatsNewViewModel;

import java.util.ArrayList;

/**
 * One WhatsNewFragment per "what's new" page of the project's intro configuration, in its order.
 */
public final class WhatsNewPagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<WhatsNewViewModel> pages;

	public WhatsNewPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
		// AppState.init must run first, because before that getProjectConfiguration returns null.
		pages = AppState.getInstance().getProjectConfiguration().getIntroConfiguration().getWhatsNewPages();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only for positions 0 to getCount() - 1 whose fragment is
		// not yet attached.
		return WhatsNewFragment.newInstance(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	/**
	 * Whether any page presents a pro feature.
	 */
	public boolean hasProFeature() {
		// An empty list gives false.
		for (WhatsNewViewModel page : pages) {
			if (page.isProFeature) {
				return true;
			}
		}
		return false;
	}
}
