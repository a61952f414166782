/*
 * Shows a cancelable progress dialog whose message, and optionally title, come from the fragment's
 * arguments bundle.
 */
package com.dradatro.android.pushup.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * DialogFragment used to show progress animation
 * 
 */
public final class ProgressDialogFragment extends DialogFragment {

	private String title;
	private String message;

	public static ProgressDialogFragment newInstance(String message) {
		Bundle args = new Bundle();
		// The title is always stored as null, so dialogs built through newInstance have no title.
		args.putString("title", null);
		args.putString("message", message);

		ProgressDialogFragment fragment = new ProgressDialogFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reading from the arguments rather than constructor fields lets a fragment recreated by
		// the system rebuild the same dialog.
		if (this.getArguments() != null) {
			this.title = this.getArguments().getString("title");
			this.message = this.getArguments().getString("message");
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(this.getActivity());
		// Null values leave the dialog's default text unchanged.
		if (this.message != null) {
			dialog.setMessage(this.message);
		}
		if (this.title != null) {
			dialog.setTitle(this.title);
		}
		dialog.setCancelable(true);

		return dialog;
	}
}
