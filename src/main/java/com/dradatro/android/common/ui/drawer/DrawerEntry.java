/*
 * Contract for one drawer row: it draws its own view through the adapter and names the fragment,
 * fragment class and navigation id that belong to it.
 */
package com.dradatro.android.common.ui.drawer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

public interface DrawerEntry {
	public View createView(int position, View convertView, ViewGroup parent, DrawerAdapter adapter);

	public Fragment createFragment(Context context);

	public String getFragmentClassName();

	public int getNavigationId();
}
