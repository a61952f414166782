/*
 * Offers a weight picker dialog with a whole-number wheel and a one-digit decimal wheel, in
 * kilograms or pounds. newInstance stores the starting weight, given in kilograms, and the unit
 * flag, and onCreate reads them back. onCreateDialog clamps the weight, splits it across the
 * wheels and connects the OK and neutral buttons to ValuePickerConfirmListener and
 * ValuePickerNeutralListener. Those listeners read the wheels and the unit flag from this fragment
 * and hand the listener kilograms.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;

import net.simonvt.numberpicker.NumberPicker;

import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.ResourceIds;

public final class ValuePickerDialogFragment extends DialogFragment
{
    /**
     * Whole units of the shown weight, in kg or lb depending on kilogram; read by both button
     * listeners.
     */
    NumberPicker integerPicker;
    /**
     * Tenths digit, from 0 to 9.
     */
    NumberPicker decimalPicker;
    boolean kilogram;
    /**
     * Receives results; set in onAttach from the host activity or the parent fragment, or through
     * setListener.
     */
    ValuePickerListener listener;
    private TextView separatorView;
    private TextView unitView;
    private float currentValue;

    public ValuePickerDialogFragment()
    {
    }

    public static ValuePickerDialogFragment newInstance(float f, boolean flag)
    {
        ValuePickerDialogFragment valuepickerdialogfragment = new ValuePickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat("currentValue", f);
        bundle.putBoolean("isKilogram", flag);
        valuepickerdialogfragment.setArguments(bundle);
        return valuepickerdialogfragment;
    }

    /**
     * The host activity takes precedence over the parent fragment; if neither implements
     * ValuePickerListener, a listener set earlier through setListener is kept.
     */
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (activity instanceof ValuePickerListener)
        {
            listener = (ValuePickerListener) activity;
            return;
        }
        if (getParentFragment() != null && (getParentFragment() instanceof ValuePickerListener))
        {
            listener = (ValuePickerListener) getParentFragment();
            return;
        } else
        {
            return;
        }
    }

    public final void setListener(ValuePickerListener valuepickerlistener)
    {
        listener = valuepickerlistener;
    }

    /**
     * Expects the arguments written by newInstance.
     */
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        currentValue = getArguments().getFloat("currentValue");
        kilogram = getArguments().getBoolean("isKilogram");
    }

    public final Dialog onCreateDialog(Bundle bundle)
    {
        int i;
        android.app.AlertDialog.Builder builder;
        // The neutral button label follows the unit mode.
        if (kilogram)
        {
            i = ResourceIds.weightNeutralButtonKg;
        } else
        {
            i = ResourceIds.weightNeutralButtonLb;
        }
        builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setInverseBackgroundForced(true);
        builder.setTitle(ResourceIds.weightDialogTitle);
        if (kilogram)
        {
            View view = LayoutInflater.from(getActivity()).inflate(Layouts.weightPickerDialog, null);
            // The start weight is clamped to 15 to 350 kg, the same range the kilogram wheel
            // offers.
            if (currentValue < 15F)
                currentValue = 15F;
            else
            if (currentValue > 350F)
                currentValue = 350F;
            // Splits the weight in tenths: 72.46 kg rounds to 725, which gives 72 on the integer
            // wheel and 5 on the decimal wheel.
            int l = Math.round(currentValue * 10F);
            int j = l - (l / 10) * 10;
            int k = l / 10;
            integerPicker = (NumberPicker)view.findViewById(Ids.weightPickerInteger);
            integerPicker.setMinValue(15);
            integerPicker.setMaxValue(350);
            integerPicker.setValue(k);
            decimalPicker = (NumberPicker)view.findViewById(Ids.weightPickerDecimal);
            decimalPicker.setMinValue(0);
            decimalPicker.setMaxValue(9);
            decimalPicker.setValue(j);
            separatorView = (TextView)view.findViewById(Ids.weightPickerSeparator);
            // The separator label shows the default locale's decimal separator, so it is a comma
            // in locales that write decimals with one.
            DecimalFormat separatorValue = (DecimalFormat)DecimalFormat.getInstance();
            separatorView.setText(String.valueOf(separatorValue.getDecimalFormatSymbols().getDecimalSeparator()));
            unitView = (TextView)view.findViewById(Ids.weightPickerUnit);
            unitView.setText(getString(ResourceIds.weightUnitKg));
            builder.setView(view);
        } else
        {
            View view1 = LayoutInflater.from(getActivity()).inflate(Layouts.weightPickerDialog, null);
            if (currentValue < 15F)
                currentValue = 15F;
            else
            if (currentValue > 350F)
                currentValue = 350F;
            // Converts to pounds in tenths: 70 kg gives 1543, so the wheels show 154 and 3.
            int i1 = Math.round(currentValue * 2.2046F * 10F);
            int k1 = i1 - (i1 / 10) * 10;
            int l1 = i1 / 10;
            integerPicker = (NumberPicker)view1.findViewById(Ids.weightPickerInteger);
            // 33 to 771 lb covers the clamped 15 to 350 kg range, since 15 kg is 33.07 lb and 350
            // kg is 771.61 lb.
            integerPicker.setMinValue(33);
            integerPicker.setMaxValue(771);
            integerPicker.setValue(l1);
            decimalPicker = (NumberPicker)view1.findViewById(Ids.weightPickerDecimal);
            decimalPicker.setMinValue(0);
            decimalPicker.setMaxValue(9);
            decimalPicker.setValue(k1);
            separatorView = (TextView)view1.findViewById(Ids.weightPickerSeparator);
            DecimalFormat separatorValue = (DecimalFormat)DecimalFormat.getInstance();
            separatorView.setText(String.valueOf(separatorValue.getDecimalFormatSymbols().getDecimalSeparator()));
            unitView = (TextView)view1.findViewById(Ids.weightPickerUnit);
            unitView.setText(getString(ResourceIds.weightUnitLb));
            builder.setView(view1);
        }
        // Cancel only dismisses the dialog; OK and the neutral button both report the picked
        // weight, through different listener methods.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, new ValuePickerConfirmListener(this));
        builder.setNeutralButton(i, new ValuePickerNeutralListener(this));
        return builder.create();
    }
}
