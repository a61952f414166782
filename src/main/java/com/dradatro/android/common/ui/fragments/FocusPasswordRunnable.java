package com.dradatro.android.common.ui.fragments;

import android.view.inputmethod.InputMethodManager;

/**
 * Shows the keyboard for the password field, as ShowKeyboardRunnable does for the username field.
 */
final class FocusPasswordRunnable implements Runnable
{
    final LoginFragment fragment;

	FocusPasswordRunnable(LoginFragment fragment)
    {
		this.fragment = fragment;
	}

	public final void run()
    {
        // Skipped when the fragment is detached (getActivity() is null) or its activity is
        // finishing.
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) ((InputMethodManager) this.fragment
				.getActivity().getSystemService("input_method")).showSoftInput(this.fragment.passwordField, 0);
	}
}
