/*
 * Builds the upgrade screen. It inflates the layout and applies the app's typeface to seven text
 * views. It fills them with upper-cased strings, one of which includes the best set value from the
 * database. The download button and the icon each get a listener that calls DradatroUtils.openUrl
 * with the configured app name. updateUI is a no-op, so the texts are set only when the view is
 * created.
 */
package com.dradatro.android.pushup.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.AppState;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.helpers.FormatUtils;

import java.util.Locale;

public class GoProFragment extends BaseAdFragment {

	private TextView headlineText;
	private TextView titleText1;
	private TextView subtitleText1;
	private TextView titleText2;
	private TextView subtitleText2;
	private TextView titleText3;
	private TextView titleText4;
	private Button downloadButton;
	private ImageView iconView;

	public static GoProFragment newInstance() {
		return new GoProFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_go_pro, container, false);

		this.headlineText = (TextView) view.findViewById(R.id.fragment_go_pro_headline);
		this.titleText1 = (TextView) view.findViewById(R.id.fragment_go_pro_title_1);
		this.subtitleText1 = (TextView) view.findViewById(R.id.fragment_go_pro_subtitle_1);
		this.titleText2 = (TextView) view.findViewById(R.id.fragment_go_pro_title_2);
		this.subtitleText2 = (TextView) view.findViewById(R.id.fragment_go_pro_subtitle_2);
		this.titleText3 = (TextView) view.findViewById(R.id.fragment_go_pro_title_3);
		this.titleText4 = (TextView) view.findViewById(R.id.fragment_go_pro_title_4);
		this.downloadButton = (Button) view.findViewById(R.id.fragment_go_pro_download);
		this.iconView = (ImageView) view.findViewById(R.id.fragment_go_pro_icon);

		// Only the text views get this typeface; the download button keeps its own.
		Typeface tf = FormatUtils.loadTypeface(getActivity());
		this.headlineText.setTypeface(tf);
		this.titleText1.setTypeface(tf);
		this.subtitleText1.setTypeface(tf);
		this.titleText2.setTypeface(tf);
		this.subtitleText2.setTypeface(tf);
		this.titleText3.setTypeface(tf);
		this.titleText4.setTypeface(tf);

		FitnessAppConfiguration config = (FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration();
		// The app name is upper-cased with Locale.US, while the other texts use the device locale.
		// Under a Turkish default locale, for instance, i would become a dotted capital İ.
		this.headlineText.setText(getString(R.string.go_pro_title, config.getAppName(getActivity()).toUpperCase(Locale.US)));
		this.titleText1.setText(getString(R.string.go_pro_item_3).toUpperCase(Locale.getDefault()));
		this.subtitleText1.setText(getString(R.string.go_pro_item_1_2).toUpperCase(Locale.getDefault()));
		this.titleText2.setText(getString(R.string.go_pro_item_2).toUpperCase(Locale.getDefault()));

		// Example: with a best set of 25, go_pro_item_2_2 receives 25 and the quantity text
		// FormatUtils returns for 25. The whole line is then upper-cased.
		int maxPushUps = PushUpDatabaseHelper.getInstance(getActivity()).getMaxSetValue();
		this.subtitleText2.setText(getString(R.string.go_pro_item_2_2, maxPushUps,
				FormatUtils.getQuantityText(getActivity(), maxPushUps)).toUpperCase(Locale.getDefault()));
		this.titleText3.setText(getString(R.string.feature_no_ads).toUpperCase(Locale.getDefault()));
		this.titleText4.setText(getString(R.string.go_pro_item_4).toUpperCase(Locale.getDefault()));

		// Button and icon get separate listener objects whose onClick bodies are the same.
		this.downloadButton.setOnClickListener(new ProClickListener(this));
		this.iconView.setOnClickListener(new ProIconClickListener(this));

		return view;
	}

	@Override
	public final void updateUI() {
		// nothing to do here
	}

}
