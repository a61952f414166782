/*
 * Reloads BadgesFragment on any message: it re-reads the branch ids, reorders them and restarts
 * loader 0.
 */
package com.dradatro.android.pushup.fragments;

import android.os.Handler;
import android.os.Message;

import com.dradatro.android.pushup.contentProvider.FitnessDataStore;

import java.lang.ref.WeakReference;

final class RefreshHandler extends Handler {

    /**
     * A weak reference lets the fragment be collected while delayed messages are still queued.
     */
    private WeakReference<BadgesFragment> fragmentRef;

    public RefreshHandler(BadgesFragment badgesFragment) {
        this.fragmentRef = new WeakReference<BadgesFragment>(badgesFragment);
    }

    @Override
    public final void handleMessage(Message msg) {
        BadgesFragment badgesFragment = this.fragmentRef.get();

        // Does nothing when the fragment is gone, detached or its activity is finishing, so a late
        // delayed message has no effect.
        if (badgesFragment != null && badgesFragment.getActivity() != null && !badgesFragment.getActivity().isFinishing()) {
            badgesFragment.sportOrder = FitnessDataStore.getInstance(badgesFragment.getActivity()).getAppBranches();
            if (badgesFragment.sportOrder != null) {
                badgesFragment.updateProfileViews();
                // restartLoader discards the old loader 0 and calls onCreateLoader again, so the
                // new order reaches GamificationLoader.
                badgesFragment.getLoaderManager().restartLoader(0, null, badgesFragment);
            }
        }
    }
}
