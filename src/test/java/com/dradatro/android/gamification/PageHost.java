package com.dradatro.android.gamification;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dradatro.android.gamification.misc.Refreshable;
import com.dradatro.android.pushup.progf.R;

/**
 * Does the main screen's part for one of its gamification pages (me, leaderboard landing): shows
 * the page and counts the login requests the page hands it (the main screen opens the login).
 */
public class PageHost extends SherlockFragmentActivity implements Refreshable {
	static Fragment page;
	int loginRequests;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_PushUp);
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
	}

	@Override
	public void refresh() {
		loginRequests++;
	}
}
