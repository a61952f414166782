/*
 * Turns a picker value into display text; NumberPicker uses it when one is set.
 */
package com.dradatro.android.common.ui.layout;

public interface NumberFormatter {
	public String format(int value);
}
