/*
 * Replaces the contents of both leaderboard containers with a centered message taken from the
 * given string resource.
 */
package com.dradatro.android.gamification.award;

import android.view.Gravity;
import android.widget.TextView;

final class ShowMessageRunnable implements Runnable{

	ShowMessageRunnable(BaseLeaderboardFragment leaderboardFragment, int message) {
		fragment = leaderboardFragment;
		messageResId = message;
	}

	final BaseLeaderboardFragment fragment;
	final int messageResId;
	@Override
	public void run() {
		fragment.topContainer.removeAllViews();
		fragment.bottomContainer.removeAllViews();

		TextView messageView = new TextView(fragment.getActivity());
		messageView.setText(messageResId);
		messageView.setGravity(Gravity.CENTER);
		fragment.topContainer.addView(messageView);

		// A second TextView is needed because a view can be attached to only one parent at a time.
		messageView = new TextView(fragment.getActivity());
		messageView.setText(messageResId);
		messageView.setGravity(Gravity.CENTER);
		fragment.bottomContainer.addView(messageView);
	}
}
