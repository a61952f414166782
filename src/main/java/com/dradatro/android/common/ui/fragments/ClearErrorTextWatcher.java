/*
 * Clears the error marker on one EditText as soon as its content changes, so a validation message
 * disappears once the user starts correcting the input.
 */
package com.dradatro.android.common.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class ClearErrorTextWatcher implements TextWatcher {

    final ProfileEditFragment fragment;
    private final EditText editText;

    public ClearErrorTextWatcher(ProfileEditFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable e) {
        // Runs after any edit, deletions included; the other two callbacks do nothing.
        editText.setError(null);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
