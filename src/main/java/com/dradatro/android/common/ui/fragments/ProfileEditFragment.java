package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.StringIds;
import com.dradatro.android.common.util.EmailValidator;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.progf.R;

import java.io.File;

/**
 * The sign-up form: a photo (picked with ChangeAvatarActivity, request code 128), the e-mail
 * (first field), the password (second field) and the terms of service, accepted or declined in a
 * dialog.
 */
public class ProfileEditFragment extends SherlockFragment {

	final User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
	boolean termsAccepted;
	/** The local file of the photo, if one was picked or the stored avatar was loaded. */
	String avatarPath;
	ImageView avatarView;
	EditText firstField;
	EditText secondField;
	/** The terms dialog. */
	Dialog dialog;
	private TextView avatarHint;
	private TextView termsView;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_profile_edit, container, false);
		avatarView = (ImageView) rootView.findViewById(R.id.profile_edit_avatar);
		avatarHint = (TextView) rootView.findViewById(R.id.profile_edit_avatar_hint);
		firstField = (EditText) rootView.findViewById(R.id.profile_edit_first_field);
		secondField = (EditText) rootView.findViewById(R.id.profile_edit_second_field);
		termsView = (TextView) rootView.findViewById(R.id.profile_edit_terms);

		avatarView.setOnClickListener(new ChangeAvatarClickListener(this));
		rootView.findViewById(R.id.profile_edit_first_label).setOnClickListener(new FocusFirstFieldClickListener(this));
		rootView.findViewById(R.id.profile_edit_second_label).setOnClickListener(new FocusSecondFieldClickListener(this));
		firstField.addTextChangedListener(new ClearErrorTextWatcher(this, firstField));
		secondField.addTextChangedListener(new ClearErrorTextWatcher(this, secondField));
		rootView.findViewById(R.id.profile_edit_show_password).setOnTouchListener(new PasswordVisibilityTouchListener(this));

		final View terms = inflater.inflate(R.layout.dialog_profile_terms, null);
		terms.findViewById(R.id.profile_terms_read).setOnClickListener(new TermsOfServiceClickListener(this));
		terms.findViewById(R.id.profile_terms_accept).setOnClickListener(new AcceptTermsClickListener(this));
		terms.findViewById(R.id.profile_terms_decline).setOnClickListener(new DeclineTermsClickListener(this));
		dialog = new AlertDialog.Builder(getActivity()).setTitle(StringIds.termsOfServiceLink).setView(terms).create();
		termsView.setOnClickListener(new ShowDialogClickListener(this));

		termsAccepted = user.agbAccepted.get().booleanValue();
		updateTermsState();

		// A stored avatar (a Facebook picture, say) is loaded into the image cache, whose file then
		// becomes the photo to upload.
		final String avatarUrl = user.avatarUrl.get();
		if (avatarUrl != null && avatarUrl.length() > 0) {
			ImageLoader.getInstance().loadImage(avatarUrl, new AvatarImageLoadListener(this));
		}
		return rootView;
	}

	/**
	 * Shows whether the terms are accepted; a decision closes the terms dialog.
	 */
	final void updateTermsState() {
		termsView.setText(termsAccepted ? R.string.profile_edit_terms_accepted : R.string.profile_edit_terms_not_accepted);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * No photo yet: the hint asks for one.
	 */
	final void onEmptyAvatar() {
		avatarHint.setVisibility(View.VISIBLE);
	}

	/**
	 * The terms were accepted on another screen.
	 */
	public final void acceptTerms() {
		termsAccepted = true;
		updateTermsState();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 128 && resultCode == Activity.RESULT_OK && data != null) {
			final String path = data.getStringExtra("photoPath");
			if (path != null && new File(path).exists()) {
				avatarPath = path;
				avatarView.setImageDrawable(new BitmapDrawable(getResources(), avatarPath));
				avatarHint.setVisibility(View.GONE);
			}
		}
	}

	public final String getAvatarPath() {
		return avatarPath;
	}

	/**
	 * The entered e-mail and password as a sign-up request, or null when one of them is not valid
	 * (the field shows why) or the terms are not accepted (the terms dialog opens).
	 */
	public final RegisterUserRequest createRegisterUserRequest() {
		final String email = firstField.getText().toString().trim();
		final String password = secondField.getText().toString();
		final boolean validEmail = EmailValidator.EMAIL_PATTERN.matcher(email).matches();
		final boolean validPassword = password.length() >= 6;
		if (!validEmail) {
			firstField.setError(getString(ResourceIds.emailInvalid));
		}
		if (!validPassword) {
			secondField.setError(getString(ResourceIds.passwordInvalid));
		}
		if (!validEmail || !validPassword) {
			return null;
		}
		if (!termsAccepted) {
			dialog.show();
			return null;
		}
		final RegisterUserRequest request = new RegisterUserRequest();
		request.setEmail(email);
		request.setPassword(password);
		return request;
	}
}
