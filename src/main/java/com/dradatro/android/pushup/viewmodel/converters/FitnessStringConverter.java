package com.dradatro.android.pushup.viewmodel.converters;

import com.dradatro.android.pushup.helpers.FormatUtils;

import gueei.binding.Converter;
import gueei.binding.IObservable;

/**
 * The bound arguments are ignored; the text is the plural name of the configured exercise.
 */
public class FitnessStringConverter extends Converter<CharSequence> {

	
	public FitnessStringConverter(IObservable<?>[] dependencies) {
		super(CharSequence.class, dependencies);
	}

	@Override
	public String calculateValue(Object... args) {
		return FormatUtils.getQuantityText(getContext(), 2);
	}

}
