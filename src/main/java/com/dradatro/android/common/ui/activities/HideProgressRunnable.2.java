package com.dradatro.android.common.ui.activities;

import android.view.View;

final class HideProgressRunnable implements Runnable {

	final BaseLoginActivity activity;
	
	HideProgressRunnable(final BaseLoginActivity thisActivity) 
	{
		super();
		activity=thisActivity;
	}
	
	@Override
	public final void run() 
	{
		// GONE also frees the layout space. loadingView must be non-null whenever progressView is.
		if (activity.progressView!=null) 
		{
			activity.progressView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);
		}
	}
	
}
