/*
 * Layout listener that asks the overview fragment to recompute its header translation each time a
 * global layout pass completes.
 */
package com.dradatro.android.gamification.award;

import android.view.ViewTreeObserver;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseOverviewFragment fragment;

    GlobalLayoutListener(BaseOverviewFragment baseOverviewFragment) {
        this.fragment = baseOverviewFragment;
    }

    public void onGlobalLayout() {
        this.fragment.updateHeaderTranslation();
    }
}
