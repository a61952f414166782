package com.dradatro.android.common.ui.activities;

import android.view.View;

final class ShowProgressRunnable implements Runnable 
{

	final BaseLoginActivity activity;
	
	ShowProgressRunnable(final BaseLoginActivity thisActivity) 
	{
		activity=thisActivity;
	}
	
	@Override
	public final void run()
	{
		// loadingView must be non-null whenever progressView is, because only progressView is
		// checked.
		if (activity.progressView!=null) 
		{
			activity.progressView.setVisibility(View.VISIBLE);
			activity.loadingView.setVisibility(View.VISIBLE);
		}
	}

}
