/*
 * Supplies a pager with fragments built by class name. Each position maps to one name in the list
 * passed in, and the page count is that list's size.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

final class AdditionsPagerAdapter extends FragmentPagerAdapter {
	final RegistrationAdditionsActivity activity;
	private final Context context;
	private final List<String> fragmentNames;

	public AdditionsPagerAdapter(final RegistrationAdditionsActivity activity, Context context, FragmentManager fragmentmanager, List list) {
		super(fragmentmanager);
		this.activity = activity;
		this.context = context;
		fragmentNames = list;
	}

	@Override
	public final Fragment getItem(int i) {
		// Fragment.instantiate builds a new instance of the named class through its no-argument
		// constructor; the index must be below getCount.
		return Fragment.instantiate(context, fragmentNames.get(i));
	}

	@Override
	public final int getCount() {
		return fragmentNames.size();
	}
}
