/*
 * Turns the two picker values into a weight in kilograms and passes it to the dialog's listener
 * when OK is pressed.
 */
package com.dradatro.android.common.ui.fragments;

import android.content.DialogInterface;

final class ValuePickerConfirmListener implements android.content.DialogInterface.OnClickListener
{
    final ValuePickerDialogFragment fragment;

    ValuePickerConfirmListener(ValuePickerDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if (fragment.listener != null)
        {
            float f;
            // Kilogram mode joins 72 and 5 into 72.5. Pound mode divides by 2.2046, so 165 and 3
            // give about 74.98 kg. Without a listener, nothing is sent.
            if (fragment.kilogram)
                f = fragment.integerPicker.getValue() + (float)fragment.decimalPicker.getValue() / 10F;
            else
                f = ((float)fragment.integerPicker.getValue() + (float)fragment.decimalPicker.getValue() / 10F) / 2.2046F;
            fragment.listener.onWeightConfirmed(f);
        }
    }
}
