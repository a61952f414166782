package com.dradatro.android.pushup.viewmodel.converters;

import com.dradatro.android.pushup.helpers.FormatUtils;

import gueei.binding.Converter;
import gueei.binding.IObservable;

/**
 * The bound arguments are ignored; the text comes only from the current context.
 */
public class FitnessStringConverter extends Converter<CharSequence> {

	
	public FitnessStringConverter(IObservable<?>[] dependencies) {
		super(CharSequence.class, dependencies);
	}

	@Override
	public String calculateValue(Object... args) {
		return FormatUtils.formatValue(getContext(), 2);
	}

}
