/*
 * Animator listener that invalidates the fragment's gallery when the scale animation ends or is
 * cancelled, so the gallery redraws at its last scale. Start and repeat events are ignored.
 */
package com.dradatro.android.gamification.award;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;

final class GalleryInvalidateListener implements Animator.AnimatorListener {
    final BadgeAwardFragment fragment;

    GalleryInvalidateListener(BadgeAwardFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationCancel(Animator animator) {
        fragment.gallery.invalidate();
    }

    public void onAnimationEnd(Animator animator) {
        fragment.gallery.invalidate();
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}
