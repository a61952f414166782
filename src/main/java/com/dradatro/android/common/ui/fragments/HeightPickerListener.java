/*
 * Receives a height in metres from the picker dialog, or a reset.
 */
package com.dradatro.android.common.ui.fragments;

public interface HeightPickerListener {
    public void onValueSet(float value);

    public void onReset();
}
