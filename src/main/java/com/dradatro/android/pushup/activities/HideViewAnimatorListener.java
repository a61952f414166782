/*
 * Hides the activity's overlay once its animation ends; GONE, unlike INVISIBLE, also drops the
 * view from layout so it takes no space.
 */
package com.dradatro.android.pushup.activities;

import android.view.View;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

final class HideViewAnimatorListener extends AnimatorListenerAdapter
{
    final PushUpActivity activity;


    HideViewAnimatorListener(PushUpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        activity.overlayView.setVisibility(View.GONE);
    }
}
