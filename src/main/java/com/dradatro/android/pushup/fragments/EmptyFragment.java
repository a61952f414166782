/*
 * Shows a fixed empty layout with no data. updateUI does nothing, and onResume only defers to
 * BaseAdFragment.
 */
package com.dradatro.android.pushup.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.pushup.progf.R;

/**
 * Placeholder fragment that only shows an empty layout.
 */
public final class EmptyFragment extends BaseAdFragment
{
	public static EmptyFragment newInstance()
	{
		return new EmptyFragment();
	}

	@Override
	public final void updateUI()
	{
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_empty, container, false);
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	}
}
