/*
 * Converts the picked height to metres and passes it to the dialog's listener, if one is set.
 */
package com.dradatro.android.common.ui.fragments;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final HeightPickerDialogFragment fragment;

    PositiveClickListener(HeightPickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (fragment.listener != null) {
            float value;
            if (fragment.isMetric) {
                // A value of 175 on the centimetre picker yields 1.75.
                value = fragment.cmPicker.getValue() / 100f;
            } else {
                // Example: 5 ft 8 in is 68 inches or 172.72 cm, reported as 1.7272 m. Because the
                // dialog floors inches, a starting height of 1.75 m shown in imperial comes back
                // as this value.
                final double inchesFromFeet =
                        fragment.feetPicker.getValue() * 12;
                final double i = inchesFromFeet
                        + fragment.inchesPicker.getValue();
                final double metricHeight = i * 2.54;

                value = (float) (metricHeight / 100d);
            }

            fragment.listener.onValueSet(value);
        }
    }
}
