/*
 * Runs once, after the first layout pass that includes the Facebook switch. It hands Tracker2 a
 * SwitchBubbleRule built on the Facebook and Twitter switches, then unregisters itself so that
 * later layouts do not repeat it.
 */
package com.dradatro.android.common.sharingscreen;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.dradatro.android.common.rules.bubble.SwitchBubbleRule;
import com.dradatro.android.common.util.tracking.Tracker2;

final class FacebookLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SharingFragment fragment;

    FacebookLayoutListener(SharingFragment sharingFragment) {
        fragment = sharingFragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        Tracker2.trackWithRule(1025L, this.fragment.getBaseActivity(),
                new SwitchBubbleRule(fragment.getActivity().getWindow(), this.fragment.facebookSwitch,
                        this.fragment.getActivity(), this.fragment.facebookSwitch, this.fragment.twitterSwitch));
        // A dead observer throws on removal. Below API 16 only the older
        // removeGlobalOnLayoutListener exists.
        if (this.fragment.facebookSwitch.getViewTreeObserver().isAlive()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.fragment.facebookSwitch.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.fragment.facebookSwitch.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
