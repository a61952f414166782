/*
 * Receives a weight in kilograms from the picker dialog's OK or neutral button.
 */
package com.dradatro.android.common.ui.fragments;

public interface ValuePickerListener
{
    public abstract void onWeightConfirmed(float f);

    public abstract void onWeightNeutral(float f);
}
