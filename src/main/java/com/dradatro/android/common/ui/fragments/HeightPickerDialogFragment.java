/*
 * Shows an AlertDialog for choosing a height that is received and reported in metres. newInstance
 * packs the starting height and the unit flag into the arguments, onCreate reads them back, and
 * onCreateDialog builds from them either a centimetre picker or a feet-and-inches pair. The
 * pickers, unit flag and listener are package-visible because PositiveClickListener reads the
 * picked values and NeutralClickListener requests a reset. Both reach the listener found in
 * onAttach or given to setListener.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.ResourceIds;

import net.simonvt.numberpicker.NumberPicker;

/**
 * A {@link DialogFragment} that allows one to enter a height value. The unit (imperial/metric) is
 * passed as {@code boolean} parameter within a {@link Bundle}.
 */
public final class HeightPickerDialogFragment extends DialogFragment {
    /**
     * Starting height in metres; multiplied by 100 to get centimetres.
     */
    private float currentValue = 0f;

    NumberPicker cmPicker;
    NumberPicker feetPicker;
    NumberPicker inchesPicker;
    boolean isMetric;
    HeightPickerListener listener;

    public static HeightPickerDialogFragment newInstance(float currentValue, boolean isMetric) {
        final HeightPickerDialogFragment fragment = new HeightPickerDialogFragment();
        final Bundle args = new Bundle();
        args.putFloat("currentValue", currentValue);
        args.putBoolean("isMetric", isMetric);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity takes precedence over a parent fragment; if neither implements
        // HeightPickerListener the field keeps any earlier value, and the buttons report nothing
        // while it is null.
        if (activity instanceof HeightPickerListener) {
            this.listener = (HeightPickerListener) activity;
        } else if (getParentFragment() != null && getParentFragment() instanceof HeightPickerListener) {
            this.listener = (HeightPickerListener) getParentFragment();
        }
    }

    /**
     * Called after onAttach, this replaces whatever listener onAttach found.
     */
    public final void setListener(HeightPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentValue = getArguments().getFloat("currentValue");
        isMetric = getArguments().getBoolean("isMetric");
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final int neutralTextRes = isMetric ? ResourceIds.heightPickerNeutralMetric
                : ResourceIds.heightPickerNeutralImperial;

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setInverseBackgroundForced(true);

        alertDialogBuilder.setTitle(ResourceIds.heightPickerTitle); // set dialog title

        if (isMetric) {
            final View inflate = LayoutInflater.from(getActivity())
                    .inflate(Layouts.heightPickerMetric, null);
            cmPicker = (NumberPicker) inflate.findViewById(Ids.heightPickerCentimeters);
            cmPicker.setMinValue(120); // 1.20m is the lowest height
            cmPicker.setMaxValue(220); // 2.20m is the highest height
            // The cast truncates toward zero: 1.755 m gives 175 cm.
            cmPicker.setValue((int) (currentValue * 100));
            alertDialogBuilder.setView(inflate);
        } else {
            final View inflate = LayoutInflater.from(getActivity())
                    .inflate(Layouts.heightPickerImperial, null);

            // cut off height range lower than 4 feet
            final int minCm = Math.round(121.92f);
            // cut off height range higher than 7 feet 2 inches
            final int maxCm = Math.round(218.44f);
            // current value in cm
            float cm = currentValue * 100;

            // needs to be within the min and max, or dialog will be empty
            if (cm < minCm) {
                cm = minCm;
            } else if (cm > maxCm) {
                cm = maxCm;
            } // else cm is just where it should be

            // Example: 1.75 m is 175 cm or 68.9 inches, so feet is 68 / 12 = 5 and the remainder
            // is 8.9 inches. The clamped extremes give 122 cm as 4 ft 0 in and 218 cm as 7 ft 1
            // in.
            float inches = (cm * (1 / 2.54f));
            int feet = ((int) inches) / 12;
            inches = inches % 12f;

            feetPicker = (NumberPicker) inflate.findViewById(Ids.heightPickerFeet);
            // Rounding leaves this range at 4 to 7: 4 / 1.016 rounds to 4 and 7.16 / 1.016 rounds
            // to 7.
            feetPicker.setMinValue(Math.round(4f * (1f / 1.0160f))); // lowest value: 4 feet
            feetPicker.setMaxValue(Math.round(7.16f * (1f / 1.0160f))); // highest value: 7 feet
            feetPicker.setValue(feet);

            inchesPicker = (NumberPicker) inflate.findViewById(Ids.heightPickerInches);
            inchesPicker.setMinValue(0);
            inchesPicker.setMaxValue(11);
            // Floors the fractional inches, so 8.9 shows as 8.
            inchesPicker.setValue((int) Math.floor(inches));

            alertDialogBuilder.setView(inflate);
        }

        // Cancel has no listener, so it only closes the dialog without notifying anyone.
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
        alertDialogBuilder.setPositiveButton(android.R.string.ok,
                new PositiveClickListener(this));
        // The neutral label depends on the unit; clicking it asks the listener to reset.
        alertDialogBuilder.setNeutralButton(neutralTextRes,
                new NeutralClickListener(this));

        return alertDialogBuilder.create();
    }
}
