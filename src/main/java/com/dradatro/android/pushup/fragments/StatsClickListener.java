/*
 * Moves the stats fragment's viewed month or year one step when an arrow is tapped and then
 * refreshes it; LEVEL and OVERALL only refresh.
 */
package com.dradatro.android.pushup.fragments;

import android.view.View;

/**
 * Listener for stats, watch for right/left buttons
 * 
 */
final class StatsClickListener implements View.OnClickListener {

	final OverallStatsFragment fragment;
	
	StatsClickListener(OverallStatsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		switch (this.fragment.period) {
		case YEAR:
			// Any view other than the previous arrow counts as next; keep true makes the shift
			// stick.
			if (v == this.fragment.prevButton) {
				this.fragment.shiftYear(NavigationDirection.PREVIOUS, true);
			} else {
				this.fragment.shiftYear(NavigationDirection.NEXT, true);
			}

			break;
		case MONTH:
			if (v == this.fragment.prevButton) {
				this.fragment.shiftMonth(NavigationDirection.PREVIOUS, true);
			} else {
				this.fragment.shiftMonth(NavigationDirection.NEXT, true);
			}

			break;
		default:
			break;
		}

		this.fragment.updateUI();
	}
}
