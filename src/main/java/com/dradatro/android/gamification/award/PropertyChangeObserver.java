/*
 * Binding observer that posts a PropertyRefreshTask to the fragment's handler on each property
 * change, so the profile refresh runs on that handler's thread. Changes are dropped while the
 * handler is null.
 */
package com.dradatro.android.gamification.award;

import gueei.binding.IObservable;
import gueei.binding.Observer;

import java.util.Collection;

final class PropertyChangeObserver implements Observer {
    final BaseOverviewFragment fragment;

    PropertyChangeObserver(BaseOverviewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onPropertyChanged(IObservable<?> property, Collection<Object> args) {
        if (fragment.handler != null) {
            fragment.handler.post(new PropertyRefreshTask(this));
        }
    }
}
