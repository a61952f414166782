/*
 * Builds a vertical column of three child views in the constructor (image, title, count), all
 * centred horizontally, and fills them in setBadgeGroup. Once a badge is chosen, its image is
 * loaded asynchronously through the shared ImageLoader, cached in memory and on disk, with a mask
 * processor applied to the bitmap. setTypeface styles the two text views only; the image is
 * untouched.
 */
package com.dradatro.android.gamification.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.util.BitmapMaskProcessor;
import com.dradatro.android.gamification.DrawableIds;
import com.dradatro.android.gamification.data.Badge;
import com.dradatro.android.gamification.data.Badge.BadgeState;
import com.dradatro.android.gamification.data.BadgeGroup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One cell of the badge grid on the overview: a badge group shown as the small image of its last
 * fulfilled badge (the first badge while none is fulfilled), that badge's title and the group's
 * fulfilled count.
 */
public class StackedBadgeLayout extends LinearLayout {
	/**
	 * The last group shown; null until setBadgeGroup is first called.
	 */
	private BadgeGroup badgeGroup;
	private final ImageView badgeView;
	private final TextView titleView;
	private final TextView countView;

	public StackedBadgeLayout(Context context) {
		this(context, null);
	}

	public StackedBadgeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		badgeView = new ImageView(context);
		badgeView.setAdjustViewBounds(true);
		// Shown before any group is set, so a fresh cell is not blank.
		badgeView.setImageResource(DrawableIds.badgeDefault);
		addView(badgeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		countView = new TextView(context);
		countView.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(countView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public BadgeGroup getBadgeGroup() {
		return badgeGroup;
	}

	/**
	 * Shows the group. An empty group shows the default badge with no title.
	 */
	public void setBadgeGroup(BadgeGroup group) {
		this.badgeGroup = group;
		// Falls back to the first badge of a non-empty list; a null or empty list leaves badge
		// null and takes the default branch below.
		Badge badge = group.getLastFulfilledBadge();
		if (badge == null && group.getBadges() != null && group.getBadges().size() > 0) {
			badge = group.getBadges().get(0);
		}
		if (badge == null) {
			badgeView.setImageResource(DrawableIds.badgeDefault);
			titleView.setText("");
		} else {
			// The loading placeholder is the same default drawable, so the cell keeps its default
			// look while the image loads; the mask processor is applied to each loaded bitmap
			// before it is shown.
			final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true)
					.showImageOnLoading(DrawableIds.badgeDefault)
					.postProcessor(new BitmapMaskProcessor(getContext(), DrawableIds.badgeMask))
					.build();
			ImageLoader.getInstance().displayImage(badge.getSmallBadgeUrlForState(BadgeState.Current), badgeView, options);
			titleView.setText(badge.getTitle());
		}
		// The count with true over the count with false, so 2 and 5 give "2/5"; it is written even
		// when no badge was chosen.
		countView.setText(group.getBadgeCount(true) + "/" + group.getBadgeCount(false));
	}

	public void setTypeface(Typeface typeface) {
		titleView.setTypeface(typeface);
		countView.setTypeface(typeface);
	}
}
