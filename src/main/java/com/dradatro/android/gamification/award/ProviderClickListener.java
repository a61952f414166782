/*
 * Click handler bound to one provider string. It opens the app for that branch through
 * BaseOverviewFragment's static openAppForBranch, ignoring the clicked view.
 */
package com.dradatro.android.gamification.award;

import android.view.View;

final class ProviderClickListener implements View.OnClickListener {
    final BaseOverviewFragment fragment;
    final String provider;

    ProviderClickListener(BaseOverviewFragment baseOverviewFragment, String provider) {
        super();
        this.fragment = baseOverviewFragment;
        this.provider = provider;
    }

    public void onClick(View v) {
        BaseOverviewFragment.openAppForBranch(this.fragment, this.provider);
    }
}
