/*
 * On any change of an observed property, posts a ProfileRefreshRunnable to the fragment's handler,
 * which then reloads the avatar.
 */
package com.dradatro.android.gamification.award;

import gueei.binding.IObservable;
import gueei.binding.Observer;

import java.util.Collection;

final class ProfileChangeObserver implements Observer {
	final BaseOverviewFragment fragment;

	ProfileChangeObserver(BaseOverviewFragment overviewFragment) {
		fragment = overviewFragment;
	}

	@Override
	public final void onPropertyChanged(IObservable<?> obj, Collection<Object> arg) {
		// Changes that arrive before onCreateView has created the handler are dropped.
		if (fragment.handler != null) {
			fragment.handler.post(new ProfileRefreshRunnable(this));
		}
	}
}
