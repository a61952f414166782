/*
 * Runnable that removes every child view from both the badges container and the records container
 * of the overview fragment.
 */
package com.dradatro.android.gamification.award;

final class ClearViewsTask implements Runnable {
    final BaseOverviewFragment fragment;

    ClearViewsTask(BaseOverviewFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.badgesContainer.removeAllViews();
        this.fragment.recordsContainer.removeAllViews();
    }
}
