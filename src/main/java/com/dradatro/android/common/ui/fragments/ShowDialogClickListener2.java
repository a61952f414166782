/*
 * Opens the fragment's birthday dialog when the view is tapped; the clicked view itself is
 * ignored.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

final class ShowDialogClickListener2 implements View.OnClickListener
{
    final UserDetailsFragment fragment;

	ShowDialogClickListener2(UserDetailsFragment fragment)
    {
		this.fragment = fragment;
	}

	public final void onClick(View view)
    {
		fragment.birthdayDialog.show();
	}
}
