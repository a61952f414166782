/*
 * Shows a set of badges in a scaling GalleryFlow and fills in the title, description and award
 * date of whichever badge is selected. onCreate reads the badge list, the group type and the
 * playSound and displayAwarded flags from the arguments. It must run before onCreateView, which
 * builds the BadgeGalleryAdapter over that list, opens the gallery on the last fulfilled badge and
 * scales it in. Each selection updates the text views and is passed on to the host activity when
 * that activity implements BadgeSelectionListener.
 */
package com.dradatro.android.gamification.award;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.dradatro.android.common.AppState;
import com.dradatro.android.gamification.LayoutIds;
import com.dradatro.android.gamification.StringIds;
import com.dradatro.android.gamification.ViewIds;
import com.dradatro.android.gamification.data.Badge;
import com.dradatro.android.gamification.data.BadgeGroup.BadgeGroupType;
import com.dradatro.android.gamification.view.GalleryFlow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class BadgeAwardFragment extends SherlockFragment implements AdapterView.OnItemSelectedListener {
	GalleryFlow gallery;

	private TextView titleView;
	private TextView descriptionView;
	private TextView dateView;

	private List<Badge> badges;
	private BadgeGalleryAdapter adapter;

	private BadgeSelectionListener listener;

	private boolean playSound;
	private boolean displayAwarded;
	BadgeGroupType groupType;

	/**
	 * This sets no arguments, so callers must attach a Bundle before the fragment is created,
	 * because onCreate reads getArguments() without a null check.
	 */
	public static BadgeAwardFragment newInstance() {
		BadgeAwardFragment fragment = new BadgeAwardFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.badges = new ArrayList<Badge>();

		// Without a badgeList key the list stays empty and the gallery shows nothing.
		if (this.getArguments().containsKey("badgeList"))
			this.badges.addAll((List<Badge>) this.getArguments().getSerializable("badgeList"));

		// The adapter reads groupType when drawing, so it must be set here before onCreateView.
		// Without the key it falls back to Normal, which turns off the milestone progress view.
		if (this.getArguments().containsKey("groupType"))
			this.groupType = (BadgeGroupType) this.getArguments().getSerializable("groupType");

		else this.groupType = BadgeGroupType.Normal;

		this.playSound = this.getArguments().getBoolean("playSound", false);
		this.displayAwarded = this.getArguments().getBoolean("displayAwarded", true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Hosts that do not implement the interface leave listener null, and selections are then
		// not passed on.
		if (activity instanceof BadgeSelectionListener) this.listener = (BadgeSelectionListener)activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View res = inflater.inflate(LayoutIds.badgeAward, container, false);

		this.gallery = (GalleryFlow) res.findViewById(ViewIds.badgeGallery);

		this.titleView = (TextView) res.findViewById(ViewIds.badgeTitle);
		this.descriptionView = (TextView) res.findViewById(ViewIds.badgeDescription);
		this.dateView = (TextView) res.findViewById(ViewIds.badgeDate);

		this.adapter = new BadgeGalleryAdapter(this, this.getActivity(), this.badges);
		this.gallery.setAdapter(adapter);
		this.gallery.setOnItemSelectedListener(this);
		// Opens on the badge just before the first unfulfilled one. For fulfilled, fulfilled,
		// unfulfilled that index is 2, so position 1 is selected.
		this.gallery.setSelection(adapter.getLastFulfilledPosition());

		// The text stays hidden until the first onItemSelected call makes it visible.
		this.titleView.setVisibility(View.INVISIBLE);
		this.descriptionView.setVisibility(View.INVISIBLE);
		this.dateView.setVisibility(View.INVISIBLE);
		this.descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());

		Typeface boldTf = AppState.getInstance().getProjectConfiguration().getBoldTypeface();
		if (boldTf != null) this.titleView.setTypeface(boldTf);

		if (this.playSound) { //fire award sound event with small delay (for scale animation)
			Handler h = new Handler();
			// The 400 ms delay matches the animator's start delay, so the event fires as the
			// scale-in begins.
			h.postDelayed(new FireAwardEventTask(this), 400L);
		}

		// Starting at scale 0 keeps the gallery hidden during the 400 ms delay. It then grows to 1
		// over 350 ms, briefly overshooting.
		this.gallery.setScale(0);

		ObjectAnimator animator = ObjectAnimator.ofFloat(gallery, "scale", 0, 1);
		animator.setInterpolator(new OvershootInterpolator(0.5f));
		animator.setDuration(350L);
		animator.setStartDelay(400L);
		animator.addListener(new GalleryInvalidateListener(this));

		animator.start();

		return res;
	}

	@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Badge info = this.adapter.getItem(position);
		// A null item leaves the previous badge's text in place.
		if (info == null) return;

		this.titleView.setVisibility(View.VISIBLE);
		this.titleView.setText(info.getTitle());

		this.descriptionView.setVisibility(View.VISIBLE);

		if (info.isFulfilled()) {
			this.descriptionView.setText(info.getFulfilledDescription());
			String awardDate = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(new Date(info.getFulfilledTimestamp()));
			this.dateView.setText(this.getString(StringIds.badgeAwardedOn, awardDate));

		} else {
			this.descriptionView.setText(info.getNonFulfilledDescription());
		}

		// The date text is written for every fulfilled badge but shown only when displayAwarded is
		// set. Unfulfilled badges hide the view, which may still hold the previous badge's date.
		if (this.displayAwarded && info.isFulfilled())
			this.dateView.setVisibility(View.VISIBLE);
		else this.dateView.setVisibility(View.INVISIBLE);

		if (this.listener != null)
			this.listener.onBadgeSelected(info);
	}

	@Override public void onNothingSelected(AdapterView<?> parent) { }
}
