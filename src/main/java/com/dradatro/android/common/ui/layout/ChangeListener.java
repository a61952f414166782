/*
 * Marker interface with no methods; NumberPicker stores one through setOnChangeListener.
 */
package com.dradatro.android.common.ui.layout;

public interface ChangeListener {
}
