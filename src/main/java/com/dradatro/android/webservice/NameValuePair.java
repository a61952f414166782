/*
 * Holds a name and an arbitrary value, printed as name: value, for LogSink parameterised messages.
 */
package com.dradatro.android.webservice;

public final class NameValuePair {
	private String name;
	private Object value;

	public final String getName() {
		return name;
	}

	public final Object getValue() {
		return value;
	}

	@Override
	public final String toString() {
		return name+": "+value;
	}
}
