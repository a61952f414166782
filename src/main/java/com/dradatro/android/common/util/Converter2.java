/*
 * Converts values of type T to and from their string form.
 */
package com.dradatro.android.common.util;

public interface Converter2<T>
{
	public abstract T parse2(final String aString);

	public abstract String format2(T value);
}
