/*
 * Base activity that ties the Android lifecycle to shared services. onCreate builds the callback
 * queue and fetches the utils holder. onStart enables the queue; onStop clears and disables it, so
 * queued commands run only while the activity is started. Resume and pause go to the tracker
 * returned by getConfig, which needs onCreate to have run first. A done control is offered two
 * ways: as a menu item, shown or hidden through a flag that onCreateOptionsMenu reapplies, or as
 * an action-bar custom view wired to onDoneClick.
 */
package com.dradatro.android.common.ui.activities.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.Menus;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.UtilsHolder;
import com.dradatro.android.common.queue.DelayedQueue;
import com.dradatro.android.common.queue.DelayedTask;
import com.dradatro.android.common.util.LocalyticsTracker;
import com.dradatro.android.common.util.analytics.Analytics;

public abstract class DradatroBaseFragmentActivity extends SherlockFragmentActivity implements ActivityHost {

	/**
	 * Process-wide counts of instances now started, resumed and created; each lifecycle pair
	 * raises a count and later lowers it.
	 */
	private static volatile int startedCount = 0;
	private static volatile int resumedCount = 0;

	private static volatile int createdCount = 0;

	/**
	 * Wanted visibility of the done menu item, kept apart from the item because
	 * show/hideDoneButton may run before the menu exists.
	 */
	private boolean doneVisible = false;
	private MenuItem doneMenuItem;

	/** The configuration provider. */
	protected UtilsHolder configProvider;

	/** The callback queue. */
	protected DelayedQueue callbackQueue;

	/** The state saved. */
	private boolean stateSaved = false;

	/** The started. */
	private boolean started;

	/** The resumed. */
	private boolean resumed;

	/**
	 * Get the queue of commands to execute. 
	 * Commands get executed when activity is started and are deleted at activity stop events.
	 *
	 * @return the queue
	 */
	@Override
	public final DelayedQueue getCallbackQueue() {
		return callbackQueue;
	}

	/**
	 * The activity.
	 *
	 * @return the activity
	 */
	@Override
	public final Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate so fragments restored inside it can already reach the
		// queue; the no-argument Handler binds to this thread's looper, the UI thread.
		callbackQueue = new DelayedQueue(new Handler());
		super.onCreate(savedInstanceState);
		AppState.getInstance().getProjectConfiguration();
		configProvider = ProjectConfiguration.getUtilsHolder();

		createdCount++;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);		
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
		callbackQueue.setEnabled(true);
		Analytics.getTracker().onActivityStarted(this);

		startedCount++;
	}

	@Override
	protected void onStop() {
		super.onStop();
		started = false;
		// Clearing before disabling drops pending commands, so nothing queued while started
		// carries over to the next onStart.
		callbackQueue.clear();
		callbackQueue.setEnabled(false);
		Analytics.getTracker().onActivityStopped(this);

		startedCount--;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Resetting here lets back presses work again once the activity returns after
		// onSaveInstanceState.
		stateSaved = false;

		getConfig().onContextResumed((Context) this);

		resumedCount++;
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;

		getConfig().uploadEvents();

		resumedCount--;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		createdCount--;  
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(Menus.baseActivity, menu);
		doneMenuItem = menu.findItem(Ids.menuDone);
		// Reapplies the flag, because show/hideDoneButton only record it and invalidate the menu,
		// which calls this method again.
		doneMenuItem.setVisible(doneVisible);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Whether the activity is active or not.
	 *
	 * @return true, if is active
	 */
	@Override
	public final boolean isActive() {
		// Active means between onStart and onStop and not finishing; being resumed is not
		// required.
		return started && !isFinishing();
	}

	/**
	 * Show done button.
	 */
	public void showDoneButton() {
		doneVisible = true;
		invalidateMenu();
	}

	/**
	 * Hide done button.
	 */
	public void hideDoneButton() {
		doneVisible = false;
		invalidateMenu();
	}

	/**
	 * On done click.
	 */
	public void onDoneClick() {

	}

	/**
	 * Setup action bar.
	 */
	public final void setupActionBar() {
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(Layouts.actionBarDone);
		Button doneButton = (Button) findViewById(Ids.doneButton);
		doneButton.setText(doneButton.getText().toString().toUpperCase());
		doneButton.setOnClickListener(new DoneClickListener(this));
	}

	/**
	 * Invalidate menu.
	 */
	private void invalidateMenu() {
		// Goes through runOnUiThread so show/hideDoneButton may be called off the UI thread; on
		// the UI thread it runs at once.
		runOnUiThread(new InvalidateMenuTask(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		stateSaved = true;
	}

	@Override
	public void onBackPressed() {
		// Back is ignored from onSaveInstanceState until the next onResume, and also while the
		// queue's current task is repeatable; with no current task it proceeds.
		if (!stateSaved) {
			DelayedTask current = callbackQueue.getCurrent();
			if (current == null ? true : !current.isRepeatable()) {
				super.onBackPressed();
			}

		}
	}

	@Override
	public final LocalyticsTracker getConfig() {
		// configProvider is set only in onCreate, so calling this earlier dereferences null.
		return configProvider.getUtils();
	}
}
