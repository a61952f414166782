/*
 * Builds the login pager's pages from the welcome page infos plus two fixed pages, whose positions
 * follow from the number of welcome pages. getItem makes new fragments, while instantiateItem
 * records the fragment actually in use at each position, including one the fragment manager
 * restored. That way getFragment and getDradatroLoginPage return the live instance rather than one
 * the pager never shows.
 */
package com.dradatro.android.common.ui.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.dradatro.android.common.model.FragmentInfo;
import com.dradatro.android.common.ui.fragments.LoginFragment;
import com.dradatro.android.common.ui.fragments.LoginFragment2;
import com.dradatro.android.common.ui.fragments.WelcomeAnimatedFragment;
import com.dradatro.android.common.ui.fragments.WelcomePageFragment;

import java.util.List;

/**
 * Pages of the login screen: the welcome pages, then the login chooser, then the Dradatro (e-mail)
 * login.
 */
final class LoginPagerAdapter extends FragmentPagerAdapter {
	private final List<FragmentInfo> welcomePages;
	private final boolean allowTryApp;
	private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();
	/**
	 * Made up front, so a caller can reach it before the pager builds that page. instantiateItem
	 * replaces it with the instance really shown.
	 */
	private LoginFragment dradatroLoginPage = LoginFragment.newInstance();

	LoginPagerAdapter(final FragmentManager fm, final List<FragmentInfo> welcomePages, final boolean allowTryApp) {
		super(fm);
		this.welcomePages = welcomePages;
		this.allowTryApp = allowTryApp;
	}

	final int getLoginPageIndex() {
		return welcomePages.size();
	}

	final int getDradatroLoginPageIndex() {
		return welcomePages.size() + 1;
	}

	final LoginFragment getDradatroLoginPage() {
		return dradatroLoginPage;
	}

	/**
	 * The fragment the pager shows at this position, or null before the pager made it.
	 */
	final Fragment getFragment(final FragmentManager fm, final int position) {
		return fragments.get(position);
	}

	@Override
	public final int getCount() {
		// With three welcome pages, the chooser sits at 3 and the e-mail login at 4, out of 5
		// pages.
		return welcomePages.size() + 2;
	}

	@Override
	public final Fragment getItem(final int position) {
		if (position == getDradatroLoginPageIndex()) {
			return dradatroLoginPage;
		} else if (position == getLoginPageIndex()) {
			return LoginFragment2.newInstance(allowTryApp);
		}
		// Reached only for positions below welcomePages.size(), because the two higher positions
		// returned above.
		final FragmentInfo info = welcomePages.get(position);
		if (info.fragmentClass == WelcomeAnimatedFragment.class) {
			return WelcomeAnimatedFragment.newInstance(info);
		}
		return WelcomePageFragment.newInstance(info);
	}

	/**
	 * Keeps the fragment in place, also one the fragment manager restored instead of asking getItem.
	 */
	@Override
	public final Object instantiateItem(final ViewGroup container, final int position) {
		final Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragments.put(position, fragment);
		if (fragment instanceof LoginFragment) {
			dradatroLoginPage = (LoginFragment) fragment;
		}
		return fragment;
	}
}
