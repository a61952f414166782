/*
 * Declares no methods; implementing it adds only the type itself.
 */
package com.dradatro.android.common.ui.fragments;

public interface Marker {
}
