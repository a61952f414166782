/*
 * Shows a login screen whose Google, Facebook, email, sign-up and try-app buttons each forward
 * clicks to the host activity's LoginCallbacks. onAttach requires the activity to implement that
 * interface, and onDetach clears it so that clicks while detached are ignored. onCreateView hides
 * the Google button when Google Play services are unavailable and the try-app button when the
 * argument disables it. When AnimationUtils2.isIcsOrLater() is true, it also lifts the header and
 * shrinks and hides the buttons. onPageShown then animates them into place once per created view.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.Drawables;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.sharingscreen.base.LocalyticsFragment;
import com.dradatro.android.common.ui.helper.AnimationUtils2;
import com.dradatro.android.common.util.AnalyticsHolder;

public final class LoginFragment2 extends LocalyticsFragment implements WelcomePageListener {
	protected View headerView;
	private Button googleButton;
	private Button facebookButton;
	private Button emailButton;
	private Button signUpButton;
	private Button tryAppButton;
	/**
	 * Set on the first onPageShown so the entrance animation runs once per created view.
	 */
	private boolean animated = false;

	//callback for login process
	LoginCallbacks callbacks;

	public static LoginFragment2 newInstance(boolean tryAppEnabled) {
		LoginFragment2 fragment = new LoginFragment2();
		Bundle args = new Bundle();
		// Read back in onCreateView, where a missing key counts as enabled.
		args.putBoolean("allowTryApp", tryAppEnabled);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Bound to the main looper, so anything posted to it runs on the UI thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onStart() {
		super.onStart();
		
		// Tracked on every start, not only the first.
		AnalyticsHolder.getTracker().track(getActivity(), "login");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(Layouts.fragmentLogin, container, false);

		headerView = view.findViewById(Ids.loginHeader);

		googleButton = (Button) view.findViewById(Ids.loginGoogle);
		facebookButton = (Button) view.findViewById(Ids.loginFacebook);
		emailButton = (Button) view.findViewById(Ids.loginEmail);
		signUpButton = (Button) view.findViewById(Ids.loginSignUp);
		tryAppButton = (Button) view.findViewById(Ids.loginTryApp);
		
		final int googlePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		// Any result other than SUCCESS removes the Google button from the layout.
		if (googlePlayServicesAvailable != ConnectionResult.SUCCESS) {
			googleButton.setVisibility(View.GONE);
		}

		boolean tryAppEnabled = getArguments().getBoolean("allowTryApp", true);
		tryAppButton.setVisibility(tryAppEnabled ? View.VISIBLE : View.GONE);

		//setup our login buttons with listeners
		googleButton.setOnClickListener(new GoogleLoginClickListener(this));
		facebookButton.setOnClickListener(new FacebookLoginClickListener(this));
		emailButton.setOnClickListener(new EmailLoginClickListener(this));
		signUpButton.setOnClickListener(new SignUpClickListener(this));
		tryAppButton.setOnClickListener(new TryAppClickListener(this));

		//move the header up by the logo height and let buttons be initially invisible
		if (AnimationUtils2.isIcsOrLater()) {
			final Resources res = getResources();
			final Drawable logo = res.getDrawable(Drawables.loginLogo);
			// Negative intrinsic height: a 120-pixel logo moves the header up 120 pixels, and
			// onPageShown animates it back to 0.
			final float minusLogoHeight = logo.getIntrinsicHeight() * -1;

			// use the animation proxy where the platform has no view properties
			if (AnimatorProxy.NEEDS_PROXY) {
				AnimatorProxy.wrap(headerView).setTranslationY(minusLogoHeight);
			} else {
				headerView.setTranslationY(minusLogoHeight);
			}
		}
		// The Google button is already hidden when services are missing, so it is not shrunk.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
			scaleDownView(googleButton);
		}
		scaleDownView(facebookButton);
		scaleDownView(emailButton);
		scaleDownView(signUpButton);

		scaleDownView(tryAppButton);

		AppState.getInstance().getProjectConfiguration().onLoginScreenCreated();
		// Reset so a view re-created on the same fragment instance runs the entrance animation
		// again; the call below starts it at once.
		this.animated = false;
		onPageShown();

		return view;
	}

	/**
	 * Puts a view in the start state for animateButtonIn: alpha 0 and scale 0.9 on both axes. When
	 * the ICS check fails nothing changes, and a null view is skipped.
	 */
	private static void scaleDownView(View view) {
		if (AnimationUtils2.isIcsOrLater() && view != null) {
			ViewHelper.setAlpha(view, 0f);
			if (AnimatorProxy.NEEDS_PROXY) {
				AnimatorProxy.wrap(view).setScaleX(0.9f);
			} else {
				view.setScaleX(0.9f);
			}
			if (AnimatorProxy.NEEDS_PROXY) {
				AnimatorProxy.wrap(view).setScaleY(0.9f);
			} else {
				view.setScaleY(0.9f);
			}
		}
	}

	/**
	 * Brings a view from the scaleDownView state to alpha 1, scale 1 and no vertical offset over
	 * 250 ms after the given delay, overshooting slightly at the end.
	 */
	private static void animateButtonIn(View view, long startDelay) {
		if (AnimationUtils2.isIcsOrLater() && view != null) {
			com.nineoldandroids.view.ViewPropertyAnimator.animate(view).alpha(1f).scaleX(1f).scaleY(1f).translationY(0f).setStartDelay(startDelay)
			.setDuration(250L)
			.setInterpolator(new OvershootInterpolator())
			.start();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Failing here exposes a host that lacks the interface at attach time rather than at the
		// first click.
		if(!(activity instanceof LoginCallbacks)){
			throw new ClassCastException("Activity must implement fragment's callbacks.");
		}

		callbacks = (LoginCallbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// With the reference cleared, the click listeners skip their calls after detachment.
		callbacks = null; //cleanup
	}

	@Override
	public void onPageShown() {
		// The screen is tagged on every call, even after the animation has already run.
		getLocalyticsUtil().tagScreen("Onboarding - Login Chooser");
		if (!this.animated) {
			this.animated = true;
			if (AnimationUtils2.isIcsOrLater()) {
				// The header starts after 400 ms and moves for 500 ms, so it settles at 900 ms,
				// when the first button starts.
				com.nineoldandroids.view.ViewPropertyAnimator.animate(headerView)
					.translationY(0f).setStartDelay(400L)
					.setDuration(500L)
					.setInterpolator(new DecelerateInterpolator())
					.start();
			}

			int startDelay = 900;
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
				animateButtonIn(googleButton, startDelay);
			}
			// The step is taken even without Google, so the schedule stays fixed: Google at 900
			// ms, Facebook at 1000 ms, email and sign-up together at 1100 ms, and try-app at 1200
			// ms.
			startDelay+=100;
			animateButtonIn(facebookButton, startDelay);
			startDelay+=100;
			animateButtonIn(emailButton, startDelay);
			animateButtonIn(signUpButton, startDelay);
			startDelay+=100;
			animateButtonIn(tryAppButton, startDelay);
		}
	}

	/**
	 * Scroll position does not affect this page.
	 */
	@Override
	public void onPageScrolled(float scrollPosition) {
	}
}
