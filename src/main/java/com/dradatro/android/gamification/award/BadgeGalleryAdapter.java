/*
 * Backs the award gallery with one ProgressBadgeView per badge. The constructor finds the first
 * unfulfilled badge and keeps its fulfilled percentage. getView loads each badge's current-state
 * image through ImageLoader with a mask, with one exception: in a Milestone group, the first
 * unfulfilled badge whose progress is above zero draws that progress between its visible and
 * awarded images. The fragment's groupType is read on every getView call, and
 * getLastFulfilledPosition gives the fragment its starting selection.
 */
package com.dradatro.android.gamification.award;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradatro.android.common.util.BitmapMaskProcessor;
import com.dradatro.android.gamification.DrawableIds;
import com.dradatro.android.gamification.LayoutResources;
import com.dradatro.android.gamification.data.Badge;
import com.dradatro.android.gamification.data.Badge.BadgeState;
import com.dradatro.android.gamification.data.BadgeGroup.BadgeGroupType;
import com.dradatro.android.gamification.view.ProgressBadgeView;

import java.util.List;

final class BadgeGalleryAdapter extends ArrayAdapter<Badge> {
	private int paddingPx;
	private LayoutInflater inflater;
	private Drawable defaultDrawable;
	private int progressPercent = 0;
	private int firstUnfulfilledIndex = 0;
	private BadgeAwardFragment fragment;

	@SuppressWarnings("unchecked")
	public BadgeGalleryAdapter(BadgeAwardFragment fragment, final Context context, List badges) {
		super(context, 0, 0, badges);
		this.fragment = fragment;

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.defaultDrawable = fragment.getResources().getDrawable(DrawableIds.badgeDefault);

		// This defaults to the list size, a position no view has, so when every badge is fulfilled
		// no progress view is drawn. For example, three fulfilled badges give 3.
		firstUnfulfilledIndex = ((List<Badge>) badges).size();

		for (int i = 0; i < ((List<Badge>) badges).size(); i++) {
			final Badge badge = ((List<Badge>) badges).get(i);

			if (!badge.isFulfilled()) {
				this.progressPercent = badge.getFulfilledPercentage();
				this.firstUnfulfilledIndex = i;
				// Only the first unfulfilled badge counts; later ones keep the plain image
				// rendering.
				break;
			}
		}

		// Converts 10 dp to pixels at the screen density, so a density of 2.0 gives 20 px of
		// padding on each side.
		this.paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f,
				fragment.getResources().getDisplayMetrics());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View res = convertView;

		// A recycled view is reused as it is. The cast below relies on every view from this
		// adapter being a ProgressBadgeView.
		if (res == null)
			res = new ProgressBadgeView(getContext());

		Badge info = this.getItem(position);
		final ProgressBadgeView view = (ProgressBadgeView) res;
		final int badgeSizePx = this.fragment.getResources().getDimensionPixelSize(LayoutResources.badgeLayout);
		final Gallery.LayoutParams params = new Gallery.LayoutParams(badgeSizePx, badgeSizePx);

		view.setLayoutParams(params);
		view.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

		// no progress or no fulfillment, just load and set the image
		if (this.fragment.groupType != BadgeGroupType.Milestone || position != this.firstUnfulfilledIndex || this.progressPercent <= 0) {
			// Every badge other than the first unfulfilled milestone badge with progress ends up
			// here.
			final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true)
					.showImageOnLoading(DrawableIds.badgeDefault)
					.postProcessor(new BitmapMaskProcessor(this.getContext(), DrawableIds.badgeMask))
					.build();

			ImageLoader.getInstance().displayImage(info.getBadgeUrlForState(BadgeState.Current), view, options);

			// first unfulfilled milestone badge with progress, show progress between visible and awarded image
		} else {
			final String currentImageUrl = info.getBadgeUrlForState(BadgeState.Visible);
			final String fulfilledImageUrl = info.getBadgeUrlForState(BadgeState.Awarded);

			view.setDefaultDrawable(this.defaultDrawable);
			view.setMask(DrawableIds.badgeMask);
			// This is reached only when progressPercent is above zero, since the branch above
			// takes every other case.
			view.setProgress(currentImageUrl, fulfilledImageUrl, this.progressPercent);
		}

		return res;
	}

	public int getLastFulfilledPosition() {
		// Returns the index just before the first unfulfilled badge, clamped at 0. An index of 3
		// gives 2, and an index of 0, from an unfulfilled first badge or an empty list, gives 0.
		return firstUnfulfilledIndex != 0 ? firstUnfulfilledIndex - 1 : 0;
	}
}
