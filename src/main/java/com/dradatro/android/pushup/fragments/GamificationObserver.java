/*
 * Turns content changes under the gamification URI into delayed reload messages for
 * BadgesFragment.
 */
package com.dradatro.android.pushup.fragments;

import android.database.ContentObserver;
import android.os.Handler;

final class GamificationObserver extends ContentObserver {

    final BadgesFragment parent;

    GamificationObserver(BadgesFragment badgesFragment, Handler handler) {
        super(handler);
        this.parent = badgesFragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        if (parent.getActivity() != null) {
            // Removing the pending message and reposting it 300 ms later collapses a burst of
            // changes into one reload, 300 ms after the last change.
            parent.handler2.removeMessages(0);
            parent.handler2.sendEmptyMessageDelayed(0, 300);
        }
    }
}
