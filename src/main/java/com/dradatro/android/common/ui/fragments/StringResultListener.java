/*
 * Callback for a chosen string value, with a variant that also passes a name.
 */
package com.dradatro.android.common.ui.fragments;

public interface StringResultListener {

	void onSelected(String value);

	void onSelectedWithDetail(String value, String name);
}
