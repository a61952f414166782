/*
 * Runnable that fires a new AwardEvent through the shared EventManager. BadgeAwardFragment posts
 * it with a delay so it lines up with the gallery animation.
 */
package com.dradatro.android.gamification.award;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.gamification.events.AwardEvent;

final class FireAwardEventTask implements Runnable {
    final BadgeAwardFragment fragment;

    FireAwardEventTask(BadgeAwardFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        EventManager.getInstance().fire(new AwardEvent());
    }
}
