/*
 * Runnable that reruns BaseOverviewFragment's static profile refresh for the fragment held by the
 * observer that queued it.
 */
package com.dradatro.android.gamification.award;

final class PropertyRefreshTask implements Runnable {
    final PropertyChangeObserver observer;

    PropertyRefreshTask(PropertyChangeObserver observer) {
        super();
        this.observer = observer;
    }

    public void run() {
        BaseOverviewFragment.refreshProfile(this.observer.fragment);
    }
}
