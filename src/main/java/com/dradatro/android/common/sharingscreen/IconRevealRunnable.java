/*
 * Posted by hideMoodIcon after its close animation, with the same duration. If the mood picker is
 * still closed, it shows the chosen mood icon and label again: the icon pops in from 10% of its
 * size around its centre, and the label fades in.
 */
package com.dradatro.android.common.sharingscreen;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

final class IconRevealRunnable implements Runnable {

    final int duration;
    final SharingFragment fragment;

    IconRevealRunnable(SharingFragment sharingFragment, int i) {
        fragment = sharingFragment;
        duration = i;
    }

    @Override
    public void run() {
        // If showMoodIconContainer reopened the picker during the delay, the icon and label stay
        // hidden.
        if (fragment.moodIconContainer.getVisibility() == View.INVISIBLE) {
            fragment.moodLabel.setVisibility(View.VISIBLE);
            this.fragment.moodIcon.setVisibility(View.VISIBLE);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setInterpolator(new OvershootInterpolator(1.5f));
            scaleAnimation.setDuration(duration);
            this.fragment.moodIcon.startAnimation(scaleAnimation);
            this.fragment.moodLabel.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), android.R.anim.fade_in));
        }
    }
}
