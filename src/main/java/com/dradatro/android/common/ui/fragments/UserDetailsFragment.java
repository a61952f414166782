/*
 * Collects profile details after login. It shows the avatar and a greeting, preselects a country,
 * and lets the user pick height and weight through dialog fragments and a birthday through a
 * DatePickerDialog, writing each choice into the User settings object. The fragment is its own
 * listener for all three pickers, and each callback updates User and then redraws the matching
 * button text. isValid, required by Validatable, enforces the minimum age and only on success
 * commits the country and the flags.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradatro.android.common.DimenIds;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.viewmodel.GeneralSettings;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class UserDetailsFragment extends SherlockFragment implements DatePickerDialog.OnDateSetListener, ValuePickerListener, HeightPickerListener, Validatable {

	/**
	 * Both are fetched once from the ViewModel singleton when the fragment is constructed.
	 */
	final User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
	final GeneralSettings generalSettings = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
	private Button birthdayButton;
	DatePickerDialog birthdayDialog;
	private ImageView avatarView;
	private TextView firstNameView;
	private Spinner countrySpinner;
	private Button heightButton;
	private Button weightButton;

	public UserDetailsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(com.dradatro.android.common.Layouts.userDetails, container, false);
		avatarView = (ImageView) rootView.findViewById(Ids.userDetailsAvatar);
		firstNameView = (TextView) rootView.findViewById(Ids.userDetailsName);
		countrySpinner = (Spinner) rootView.findViewById(Ids.userDetailsCountry);
		heightButton = (Button) rootView.findViewById(Ids.userDetailsHeight);
		weightButton = (Button) rootView.findViewById(Ids.userDetailsWeight);
		birthdayButton = (Button) rootView.findViewById(Ids.userDetailsBirthday);
		TextView agbText = (TextView) rootView.findViewById(Ids.userDetailsAgb);
		// The layout's text is parsed as HTML so markup in the string resource renders; the view
		// is hidden once the terms are accepted.
		agbText.setText(Html.fromHtml(agbText.getText().toString()));
		agbText.setOnClickListener(new AgbTextClickListener(this));

		if (user.agbAccepted.get()) {
			agbText.setVisibility(View.GONE);
		}

		// prefer the network country, fall back to the locale
		String countryCode;
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// A device reporting PHONE_TYPE_NONE, such as one without a phone radio, falls back to the
		// locale's country, and so does an empty network ISO.
		if (tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE && !tm.getNetworkCountryIso().equals("")) {
			countryCode = tm.getNetworkCountryIso();
		} else {
			countryCode = Locale.getDefault().getCountry();
		}

		String avatarUrl = user.avatarUrl.get();
		if (avatarUrl != null && avatarUrl.length() > 0) {
			ImageLoader.getInstance().displayImage(avatarUrl, avatarView);
		}

		firstNameView.setText(getString(com.dradatro.android.common.ResourceIds.userGreeting, user.firstName.get()));

		int selected = -1;
		String[] countryCodes = getResources().getStringArray(DimenIds.countryCodes);
		for (int i = 0; i < countryCodes.length; ++i) {
			// The match ignores case, so a lower-case network code such as "de" and an upper-case
			// locale code such as "DE" find the same entry.
			if (countryCodes[i].equalsIgnoreCase(countryCode)) {
				selected = i;
				break;
			}
		}

		// If no code matches, the spinner keeps its default selection.
		if (selected >= 0) {
			countrySpinner.setSelection(selected);
		}

		updateHeightText();
		updateWeightText();


		heightButton.setOnClickListener(new HeightClickListener(this));

		weightButton.setOnClickListener(new WeightClickListener(this));

		Calendar birthday = GregorianCalendar.getInstance();
		birthday.add(Calendar.YEAR, -13);
		// The picker starts one day after the date exactly 13 years ago. That date is still too
		// young for the check in onDateSet, so confirming it unchanged leaves hasBirthday unset.
		birthday.add(Calendar.DAY_OF_YEAR, 1);
		birthdayDialog = new DatePickerDialog(getActivity(), this, birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
		birthdayButton.setOnClickListener(new ShowDialogClickListener2(this));

		// Shown only while no birthday is stored; this check runs once each time the view is
		// created.
		birthdayButton.setVisibility(user.hasBirthday.get() ? View.GONE : View.VISIBLE);
		return rootView;
	}

	@Override
	public final boolean isValid() {
		boolean isValid = true;

		// the user has to be older than 13 years
		if (user.hasBirthday.get()) {
			// A stored time of 0 also counts as no valid birthday.
			long timeInMillis = user.birthday.get().getTimeInMillis();
			Calendar date = Calendar.getInstance();
			date.setTimeInMillis(timeInMillis);

			Calendar minus13years = Calendar.getInstance();
			minus13years.add(Calendar.YEAR, -13);
			isValid = (timeInMillis != 0) && date.before(minus13years);
		} else {
			isValid = false;
		}

		if (!isValid) {
			Toast.makeText(getActivity(), ResourceIds.birthdayInvalid, Toast.LENGTH_LONG).show();
			return false;
		} else {
			// These writes happen only when validation passes, so a failed check leaves the
			// settings untouched.
			user.isDefaultHeight.set(false);
			user.isDefaultWeight.set(false);
			// The spinner position indexes the same countryCodes array used to preselect it, so
			// the spinner entries and that array must stay in the same order.
			user.countryCode.set(getResources().getStringArray(DimenIds.countryCodes)[countrySpinner.getSelectedItemPosition()]);
			ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().isFirstViewAfterLogin.set(true);
			return true;
		}
	}

	public final void showHeightPicker() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		// Opens with the stored height and the current unit system; the dialog reports back
		// through onValueSet and onReset on this fragment.
		HeightPickerDialogFragment heightPickerDialog = HeightPickerDialogFragment.newInstance(user.height.get(), user.isMetric());
		heightPickerDialog.setListener(this);
		heightPickerDialog.show(fm, "fragment_height");
	}

	public final void showWeightPicker(float weightNeutral) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		ValuePickerDialogFragment weightPickerDialog = ValuePickerDialogFragment.newInstance(weightNeutral, user.isKilogram());
		weightPickerDialog.setListener(this);
		weightPickerDialog.show(fm, "fragment_weight");
	}

	@Override
	public final void onValueSet(float heightNeutral) {
		user.height.set(heightNeutral);
		updateHeightText();
	}

	@Override
	public final void onWeightConfirmed(float weightNeutral) {
		user.weight.set(weightNeutral);
		updateWeightText();
	}

	@Override
	public final void onReset() {
		boolean ism = user.isMetric();
		user.setUnitSystemDistance(ism ? 2 : 1);
		updateHeightText();
		showHeightPicker();
	}

	@Override
	public final void onWeightNeutral(float weightNeutral) {
		boolean isk = user.isKilogram();
		user.setUnitSystemWeight(isk ? 1 : 0);
		updateWeightText();
		showWeightPicker(weightNeutral);
	}

	private void updateHeightText() {
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(0);
		StringBuilder heightText = new StringBuilder();
		if (user.isMetric()) {
			// The stored height is multiplied by 100 for centimetres; for example, 1.75 shows as
			// "175" plus the unit text from resources.
			heightText.append(numberFormat.format(100 * user.height.get()));
			heightText.append(" ");
			heightText.append(getString(ResourceIds.centimeterUnit));
		} else {
			// meters to inches
			float inches = user.height.get() * 39.37008F;
			// For example, 1.75 gives 68.9 inches: 68.9 / 12 truncates to 5 feet, and the
			// remainder 8.9 truncates to 8, shown as 5' 8''.
			heightText.append((int) (inches / 12));
			heightText.append("' ");
			heightText.append(numberFormat.format((int) (inches % 12)));
			heightText.append("''");
		}
		heightButton.setText(heightText.toString());
	}

	private void updateWeightText() {
		float weight = 0f;

		if (user.isKilogram()) {
			weight = user.weight.get();
		} else {
			// kilograms to pounds
			weight = user.weight.get() * 2.2046F;
		}

		// Uses one decimal in the default locale; for example, 70 kg shows as 70.0, or as 154.3 in
		// pounds after 70 × 2.2046 = 154.322.
		weightButton.setText(String.format("%.1f %s", weight, getString(user.isKilogram() ? ResourceIds.weightUnitKg : ResourceIds.weightUnitLb)));
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
		// getInstance keeps the current time of day, so only the date fields change.
		Calendar newDate = GregorianCalendar.getInstance();
		newDate.set(year, monthOfYear, dayOfMonth);
		user.birthday.set(newDate);
		boolean isValid = false;
		long timeInMillis = user.birthday.get().getTimeInMillis();
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(timeInMillis);
		Calendar minus13years = Calendar.getInstance();
		minus13years.add(Calendar.YEAR, -13);
		isValid = timeInMillis != 0 && date.before(minus13years);
		// hasBirthday is only ever set true here. A too-young date picked later keeps an earlier
		// true value but still replaces birthday, which isValid then rejects.
		if (isValid) {
			user.hasBirthday.set(true);
		}
		birthdayButton.setText(DateUtils.formatDateTime(getActivity(), user.birthday.get().getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH));
	}


}
