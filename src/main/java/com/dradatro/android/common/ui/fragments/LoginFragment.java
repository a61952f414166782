/*
 * Shows a login form with a user-name field that suggests the device's Google account names, a
 * masked password field and two buttons. It hands the entered values to the hosting activity
 * through StringResultListener. Listener classes created in onCreateView read and write this
 * fragment's package-private fields. isForgotPasswordMode decides whether the form submits a login
 * or a password-reset request, and mode switches run as runnables on the UI thread. onAttach must
 * accept the activity before any submit can reach callbacks, and onDetach clears them.
 */
package com.dradatro.android.common.ui.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragment;
import com.dradatro.android.common.Ids;

public final class LoginFragment extends SherlockFragment {

    AutoCompleteTextView usernameField;
    EditText passwordField;
    Button loginButton;
    Button forgotPasswordButton;
    boolean isForgotPasswordMode;
    /**
     * The hosting activity, set in onAttach and set to null in onDetach.
     */
    StringResultListener callbacks;

    public LoginFragment() {
        isForgotPasswordMode = false;
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    // suggests the device's Google account names as user names
    public static ArrayAdapter<String> createAccountAdapter(Context context) {
        AccountManager manager = AccountManager.get(context);
        // Only accounts of type com.google are listed; if there are none, the adapter is empty and
        // no suggestions appear.
        Account[] accounts = manager.getAccountsByType("com.google");
        String usernames[] = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            usernames[i] = accounts[i].name;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, usernames);
        return adapter;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.dradatro.android.common.Layouts.login, container, false);
        usernameField = (AutoCompleteTextView) view.findViewById(Ids.loginEmail);
        passwordField = (EditText) view.findViewById(Ids.loginPassword);
        loginButton = (Button) view.findViewById(Ids.loginModeButton);
        // The mode button becomes loginButton, which toggles modes, while the submit button is
        // stored as forgotPasswordButton, which submits in either mode.
        forgotPasswordButton = (Button) view.findViewById(Ids.loginSubmitButton);
        usernameField.setAdapter(createAccountAdapter(getActivity()));
        usernameField.setOnEditorActionListener(new NextFieldEditorActionListener(this));
        passwordField.setTypeface(Typeface.DEFAULT);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));
        usernameField.addTextChangedListener(new ClearErrorWatcher(this, usernameField));
        passwordField.addTextChangedListener(new ClearErrorWatcher(this, passwordField));
        loginButton.setOnClickListener(new ToggleModeClickListener(this));
        forgotPasswordButton.setOnClickListener(new LoginSubmitClickListener(this));
        return view;
    }

    public final void switchToForgotPassword() {
        // getActivity() must be non-null, so these switches only work while the fragment is
        // attached.
        getActivity().runOnUiThread(new ForgotPasswordModeRunnable(this));
    }

    public final void switchToLogin() {
        getActivity().runOnUiThread(new FormResetRunnable(this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof StringResultListener)) {
            // Failing here exposes a host activity without the callback interface when the
            // fragment attaches, rather than on the first submit.
            throw new ClassCastException("Activity must implement fragment's callbacks.");
        }
        callbacks = (StringResultListener) activity;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    /**
     * Returns true only when the form was in forgot-password mode, after asking it to switch back;
     * otherwise nothing changes and false is returned.
     */
    public final boolean resetToLoginMode() {
        boolean resetToLoginMode = false;
        if (isForgotPasswordMode) {
            resetToLoginMode = true;
            switchToLogin();
        }
        return resetToLoginMode;
    }

    /**
     * Focuses the first empty field, checking the user name before the password, and posts a
     * runnable 200 ms later. When both fields hold text, nothing happens.
     */
    public final void requestEmptyFieldFocus() {
        if ((usernameField != null) && (usernameField.getText() != null) && (usernameField.getText().length() == 0)) {
            usernameField.requestFocus();
            usernameField.postDelayed(new ShowKeyboardRunnable(this), 200L);
        } else if ((passwordField != null) && (passwordField.getText() != null) && (passwordField.getText().length() == 0)) {
            passwordField.requestFocus();
            passwordField.postDelayed(new FocusPasswordRunnable(this), 200L);
        }
    }

    /**
     * The user-name field's window token serves for both fields, since they share one window.
     */
    public final void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(usernameField.getWindowToken(), 0);
        usernameField.clearFocus();
        passwordField.clearFocus();
    }

    public final void setUsername(String username) {
        // The field is null before onCreateView, so a name set earlier is dropped.
        if (usernameField != null) {
            usernameField.setText(username);
        }
    }

}
