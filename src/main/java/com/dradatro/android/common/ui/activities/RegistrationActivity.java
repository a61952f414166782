package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.fragments.ProfileEditFragment;
import com.dradatro.android.common.ui.helper.ActivityLifecycleHelper;
import com.dradatro.android.common.ui.helper.RegistrationHelper;
import com.dradatro.android.common.ui.helper.RegistrationListener;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.webservice.WebService;

/**
 * Sign-up: until the terms are accepted the benefits tour comes first (closing it closes the sign
 * up). Done registers the form's e-mail and password with the photo, which logs the new user in;
 * then the profile goes to the server and the post-login flow opens the main screen.
 */
public class RegistrationActivity extends DradatroBaseFragmentActivity implements RegistrationListener {

	private static final int REQUEST_BENEFITS = 1;

	final User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
	View progressOverlay;
	View progressIndicator;
	ProfileEditFragment profileFragment;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		progressOverlay = findViewById(R.id.registration_progress_overlay);
		progressIndicator = findViewById(R.id.registration_progress_indicator);
		if (savedInstanceState == null) {
			profileFragment = new ProfileEditFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.registration_fragment_container, profileFragment).commit();
			if (!user.agbAccepted.get().booleanValue()) {
				startActivityForResult(new Intent(this, RegistrationBenefitsActivity.class), REQUEST_BENEFITS);
			}
		} else {
			profileFragment = (ProfileEditFragment) getSupportFragmentManager().findFragmentById(R.id.registration_fragment_container);
		}
		setupActionBar();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_BENEFITS) {
			if (resultCode == Activity.RESULT_OK) {
				profileFragment.acceptTerms();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onDoneClick() {
		final RegisterUserRequest request = profileFragment.createRegisterUserRequest();
		if (request == null) {
			return;
		}
		runOnUiThread(new ShowProgressRunnable(progressOverlay, progressIndicator));
		final RegistrationHelper registration = new RegistrationHelper(this);
		registration.setRegisterUserRequest(request);
		registration.setAvatarPath(profileFragment.getAvatarPath());
		registration.setListener(this);
		registration.register();
	}

	/**
	 * The terms were accepted on the way here; the server learns it with the rest of the profile.
	 */
	@Override
	public void onRegistrationSuccess() {
		user.agbAccepted.set(true);
		WebService.updateUser(WebserviceRequestFactory.createUpdateUserDataRequest(user), new UpdateUserListener(this));
		runOnUiThread(new HideProgressRunnable(progressOverlay, progressIndicator));
		new ActivityLifecycleHelper(this).startPostLoginFlow(true);
		finish();
	}

	/**
	 * The registration flow shows the error itself.
	 */
	@Override
	public void onRegistrationError() {
		runOnUiThread(new HideProgressRunnable(progressOverlay, progressIndicator));
	}
}
