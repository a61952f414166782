/*
 * Click handler that opens a badge group. The clicked view must be a StackedBadgeLayout, and its
 * group is passed along with the view to the fragment's static openBadgeGroup.
 */
package com.dradatro.android.gamification.award;

import android.view.View;

import com.dradatro.android.gamification.view.StackedBadgeLayout;

final class StackedBadgeClickListener implements View.OnClickListener {
    final BaseOverviewFragment fragment;

    StackedBadgeClickListener(BaseOverviewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(View v) {
        BaseOverviewFragment.openBadgeGroup(this.fragment, v, ((StackedBadgeLayout)v).getBadgeGroup());
    }
}
