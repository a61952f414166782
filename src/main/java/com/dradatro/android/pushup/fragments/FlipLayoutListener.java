/*
 * Gives the motivation layout a held rotation once it has been laid out and has a real size; the
 * listener detaches itself on its first call and applies a zero-length rotation around the
 * layout's midpoint.
 */
package com.dradatro.android.pushup.fragments;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import com.dradatro.android.pushup.helpers.Rotate3dAnimation;

/**
 * Set animation for motivation layout, using the same animation
 * used on flip
 */
final class FlipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FlipRunnable flipper;

    FlipLayoutListener(FlipRunnable flipper) {
        this.flipper = flipper;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public final void onGlobalLayout() {
        // The newer removal method exists from Jelly Bean on; older releases need the earlier
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flipper.owner.motivationLayout.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
        } else {
            flipper.owner.motivationLayout.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        }
        Rotate3dAnimation rotation = new Rotate3dAnimation(
                0, 180,
                flipper.owner.motivationLayout.getWidth() / 2,
                flipper.owner.motivationLayout.getHeight() / 2,
                false
        );
        rotation.setInterpolator(new LinearInterpolator());
        // Zero duration with fill-after applies the end state at once and holds it until
        // FlipRunnable clears it.
        rotation.setDuration(0);
        rotation.setFillAfter(true);
        flipper.owner.motivationLayout.startAnimation(rotation);
    }
}
