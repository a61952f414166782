/*
 * Clears the error shown on one EditText as soon as its text changes, so a validation message goes
 * away once the user edits the field; the before and on-change callbacks do nothing.
 */
package com.dradatro.android.common.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class ClearErrorWatcher implements TextWatcher
{
    private final EditText editText;
    final LoginFragment fragment;

    public ClearErrorWatcher(LoginFragment fragment, EditText editText)
    {
        this.fragment = fragment;
        this.editText = editText;
    }

    public final void afterTextChanged(Editable editable)
    {
        editText.setError(null);
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
