package com.dradatro.android.gamification.award;

import com.dradatro.android.gamification.data.Badge;

/**
 * Implemented by the hosting activity to learn which badge the gallery has selected.
 */
public interface BadgeSelectionListener {
	/**
	 * Called when a new badge is selected
	 * @param badge the newly selected badge
	 */
	void onBadgeSelected(Badge badge);
}
