/*
 * Base for statistics screens. It inflates the overall stats layout through the gueei binding
 * library, bound to the main view model. It then looks up the shared text and graph views.
 * Subclasses supply the data through setupData and fill the views through updateViews.
 */
package com.dradatro.android.pushup.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.layout.GraphView;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.Binder;

public abstract class StatsFragment extends BaseAdFragment {
	protected GraphView graphView;

	protected TextView pushUpsText;
	protected TextView pushUpsDescText;
	protected TextView pushUpsDayText;
	protected TextView pushUpsDayDescText;
	protected TextView durationText;
	protected TextView durationDescText;
	protected TextView caloriesText;
	protected TextView caloriesDescText;
	/**
	 * Reset to SUM each time the view is created, so a recreated view always starts in SUM mode.
	 */
	protected StatsMode statsMode;

	protected PushUpDatabaseHelper statsProvider;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = Binder.inflateView(getActivity(), R.layout.fragment_stats_overall, container, false);
		View boundView = Binder.bindView(getActivity(), view, PushUpViewModel.getInstance().getMainViewModel());

		// Passes the application context rather than the activity.
		this.statsProvider = PushUpDatabaseHelper.getInstance(getActivity().getApplicationContext());
		this.statsMode = StatsMode.SUM;

		// bindViews runs first so the fields are set before setupData. updateUI then calls
		// updateViews, so subclasses fill views only after setupData has run.
		bindViews(boundView);
		setupData();
		updateUI();
		return boundView;
	}

	protected void bindViews(View view) {
		this.pushUpsText = (TextView) view.findViewById(R.id.stats_txt_push_ups);
		this.pushUpsDayText = (TextView) view.findViewById(R.id.stats_txt_push_ups_day);
		this.caloriesText = (TextView) view.findViewById(R.id.stats_txt_calories);
		this.durationText = (TextView) view.findViewById(R.id.stats_txt_duration);

		this.pushUpsDescText = (TextView) view.findViewById(R.id.stats_txt_push_ups_desc);
		this.pushUpsDayDescText = (TextView) view.findViewById(R.id.stats_txt_push_ups_day_desc);
		this.caloriesDescText = (TextView) view.findViewById(R.id.stats_txt_calories_desc);
		this.durationDescText = (TextView) view.findViewById(R.id.stats_txt_duration_desc);

		this.graphView = (GraphView) view.findViewById(R.id.stats_graph);

		Resources res = getActivity().getResources();
		// Index 0 is the training color and index 1 the record color.
		this.graphView.setColors(new int[] { res.getColor(R.color.graph_color_training),
				res.getColor(R.color.graph_color_record) });
	}

	protected abstract void updateViews();

	public abstract void setupData();

	/**
	 * Called at the end of onCreateView; it only forwards to updateViews.
	 */
	@Override
	public void updateUI() {
		updateViews();

	}

}
