/*
 * Reports the picked weight in kilograms to the dialog's listener when the neutral button is
 * pressed, using the same conversion as the OK button's listener.
 */
package com.dradatro.android.common.ui.fragments;

import android.content.DialogInterface;

final class ValuePickerNeutralListener
    implements android.content.DialogInterface.OnClickListener
{
    final ValuePickerDialogFragment fragment;

    ValuePickerNeutralListener(ValuePickerDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if (fragment.listener != null)
        {
            float f;
            // Pound values are divided by 2.2046, so 110 and 0 give about 49.9 kg; without a
            // listener the press is ignored.
            if (fragment.kilogram)
                f = fragment.integerPicker.getValue() + (float)fragment.decimalPicker.getValue() / 10F;
            else
                f = ((float)fragment.integerPicker.getValue() + (float)fragment.decimalPicker.getValue() / 10F) / 2.2046F;
            fragment.listener.onWeightNeutral(f);
        }
    }
}
