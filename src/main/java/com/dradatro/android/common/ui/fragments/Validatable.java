/*
 * A single method that reports, as a boolean, whether the implementer is valid.
 */
package com.dradatro.android.common.ui.fragments;

public interface Validatable {
    public boolean isValid();
}
