/*
 * Backs a list that mixes two row kinds from one flat item list: Stage objects become header rows
 * that cannot be clicked, and StageDay objects become clickable day rows. Day rows read three
 * pieces of state set from outside: the marked day, a map from StageDay id to a Calendar shown as
 * a date label, and a list of StageDay ids drawn in bold. The setters only swap references, so the
 * caller has to refresh the list for a change to show.
 */
package com.dradatro.android.pushup.main;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradatro.android.pushup.helpers.DateLabelFormatter;
import com.dradatro.android.pushup.model.Stage;
import com.dradatro.android.pushup.model.StageDay;
import com.dradatro.android.pushup.progf.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Rows of the training day chooser: each Stage is a header, each StageDay a selectable day. The
 * active day is marked, days that were trained are shown in bold, and the remaining days of the
 * active stage show their planned date (keyed by StageDay id).
 */
public final class DayChooseAdapter extends BaseAdapter {

	/**
	 * These values are returned by getItemViewType and must stay within 0..getViewTypeCount()-1,
	 * so the list recycles each row only into a view of the same kind.
	 */
	private static final int TYPE_STAGE = 0;
	private static final int TYPE_DAY = 1;

	private final Context context;
	private final List<Object> items;
	/**
	 * getView compares it with each row by id, not by reference.
	 */
	private StageDay activeDay;
	private SparseArray<Calendar> doneDates = new SparseArray<Calendar>();
	private List<Integer> highlightedDays = new ArrayList<Integer>();

	public DayChooseAdapter(Context context, List<Object> items, StageDay activeDay) {
		this.context = context;
		this.items = items;
		this.activeDay = activeDay;
	}

	/**
	 * A null map is allowed; day rows then show an empty date.
	 */
	public final void setDoneDates(SparseArray<Calendar> doneDates) {
		this.doneDates = doneDates;
	}

	/**
	 * A null list is allowed and means no day is bold.
	 */
	public final void setHighlightedDays(List<Integer> highlightedDays) {
		this.highlightedDays = highlightedDays;
	}

	/**
	 * Makes the given day the marked one and marks the clicked row at once.
	 */
	public final void selectDay(View view, StageDay stageDay) {
		// Only the clicked view is marked here. The row that was marked before keeps its
		// background until getView redraws it and clears it.
		activeDay = stageDay;
		if (view != null) {
			view.setBackgroundResource(R.drawable.selected_row_background);
		}
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		// Anything that is not a StageDay counts as a header, and getView casts it to Stage.
		return items.get(position) instanceof StageDay ? TYPE_DAY : TYPE_STAGE;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Header rows cannot be clicked or selected.
		return getItemViewType(position) == TYPE_DAY;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final Object item = items.get(position);
		final LayoutInflater inflater = LayoutInflater.from(context);
		if (!(item instanceof StageDay)) {
			final Stage stage = (Stage) item;
			// convertView is reused without a type check because the list only passes in a view of
			// the same view type.
			View view = convertView != null ? convertView : inflater.inflate(R.layout.list_item_day_choose_stage, parent, false);
			((TextView) view.findViewById(R.id.day_choose_txt_stage))
					.setText(context.getString(R.string.day_choose_stage, stage.getNumber(), stage.getName()).toUpperCase());
			return view;
		}

		final StageDay day = (StageDay) item;
		View view = convertView != null ? convertView : inflater.inflate(R.layout.list_item_day_choose_day, parent, false);
		TextView dayText = (TextView) view.findViewById(R.id.day_choose_txt_day);
		TextView setsText = (TextView) view.findViewById(R.id.day_choose_txt_sets);
		TextView dateText = (TextView) view.findViewById(R.id.day_choose_txt_date);

		dayText.setText(context.getString(R.string.day_choose_day, day.getDayNr()));
		// contains(day.getId()) autoboxes the int id, so it matches Integer elements by value.
		dayText.setTypeface(null, highlightedDays != null && highlightedDays.contains(day.getId()) ? Typeface.BOLD : Typeface.NORMAL);
		setsText.setText(day.getSetValuesText());

		Calendar date = doneDates != null ? doneDates.get(day.getId()) : null;
		// The empty string matters for recycled views: without it, a reused row would keep the
		// date of another day.
		dateText.setText(date != null ? DateLabelFormatter.getDateLabel(context, date.getTime()) : "");

		if (activeDay != null && activeDay.getId() == day.getId()) {
			view.setBackgroundResource(R.drawable.selected_row_background);
		} else {
			// Resource 0 removes the background, so a recycled row that was marked before now
			// shows as unmarked.
			view.setBackgroundResource(0);
		}
		return view;
	}
}
