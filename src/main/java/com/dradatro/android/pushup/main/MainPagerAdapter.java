package com.dradatro.android.pushup.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.pushup.fragments.EmptyFragment;
import com.dradatro.android.pushup.fragments.GoProFragment;
import com.dradatro.android.pushup.fragments.MainFragment;
import com.dradatro.android.pushup.fragments.OverallStatsFragment;
import com.dradatro.android.pushup.progf.R;

/**
 * Pages of the main screen: 0 statistics, 1 main, 2 leaderboard, 3 me, 4 empty, 5 go pro. The item
 * id of a page is its position, and the fragment manager keeps each page under the tag the
 * FragmentPagerAdapter gives it, so a page is found again by its item id.
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {

	/**
	 * The leaderboard and me pages belong to the gamification screens and are created by class name.
	 */
	private static final String LEADERBOARD_FRAGMENT = "com.dradatro.android.pushup.fragments.ExerciseTitleProvider";
	private static final String ME_FRAGMENT = "com.dradatro.android.pushup.fragments.BadgesFragment";

	/**
	 * Indexed by page position; 0 means no title.
	 */
	private static final int[] pageTitleIds = new int[] {
			R.string.main_page_statistics,
			R.string.main_page_main,
			R.string.main_page_leaderboard,
			R.string.main_page_me,
			0,
			R.string.go_pro
	};

	private final Context context;

	public MainPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public final Fragment getItem(int position) {
		switch (position) {
		case 0:
			return OverallStatsFragment.newInstance();
		case 1:
			return MainFragment.newInstance();
		case 2:
			return instantiate(LEADERBOARD_FRAGMENT);
		case 3:
			return instantiate(ME_FRAGMENT);
		case 5:
			return GoProFragment.newInstance();
		default:
			return EmptyFragment.newInstance();
		}
	}

	/**
	 * A page whose class is not part of this build shows the empty page instead.
	 */
	private Fragment instantiate(String className) {
		try {
			return Fragment.instantiate(context, className);
		} catch (Fragment.InstantiationException e) {
			Logger.error("MainPagerAdapter", "MainPagerAdapter::instantiate, " + className, e);
			return EmptyFragment.newInstance();
		}
	}

	@Override
	public final int getCount() {
		return pageTitleIds.length;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return pageTitleIds[position] == 0 ? "" : context.getString(pageTitleIds[position]);
	}

	/**
	 * The fragment the adapter added for the given item id, or null while that page has not been
	 * created.
	 */
	public static Fragment findFragmentByItemId(FragmentManager fm, long itemId) {
		return fm.findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + itemId);
	}
}
