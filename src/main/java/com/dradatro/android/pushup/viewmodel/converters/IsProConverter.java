/*
 * Binding converter that ignores its bound arguments and yields the hasFeature flag of the
 * AppConfigAccessor singleton as a Boolean.
 */
package com.dradatro.android.pushup.viewmodel.converters;

import com.dradatro.android.pushup.pro.AppConfigAccessor;

import gueei.binding.Converter;
import gueei.binding.IObservable;

public class IsProConverter extends Converter<Boolean> {

	public IsProConverter(IObservable<?>[] dependencies) {
		super(Boolean.class, dependencies);
	}

	@Override
	public Boolean calculateValue(Object... args) {
		return AppConfigAccessor.getInstance().hasFeature();
	}

}
