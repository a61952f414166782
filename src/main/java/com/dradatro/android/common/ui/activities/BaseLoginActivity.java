package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.facebook.FacebookMeResponse;
import com.dradatro.android.common.googleplus.GooglePlusClient;
import com.dradatro.android.common.model.FragmentInfo;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.fragments.LoginCallbacks;
import com.dradatro.android.common.ui.fragments.StringResultListener;
import com.dradatro.android.common.ui.fragments.WelcomePageListener;
import com.dradatro.android.common.ui.helper.ActivityLifecycleHelper;
import com.dradatro.android.common.ui.view.ParallaxImageView;
import com.dradatro.android.common.util.analytics.Analytics;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.webservice.WebService;

import java.util.List;

/**
 * Login screen: a pager of welcome pages, the login chooser (LoginFragment2) and the Dradatro
 * login (LoginFragment) over a parallax background. A login by e-mail, Facebook or Google ends in
 * the post-login flow, which opens the main screen; so does "try app". A user who is logged in
 * already goes on to the main screen at once.
 */
public abstract class BaseLoginActivity extends DradatroBaseFragmentActivity implements LoginCallbacks, StringResultListener {

	/** The stored user; the login callbacks fill it in. */
	User loginData;
	/** Source label of the login tracking events. */
	final String user = "login";
	/** The Facebook profile of a Facebook login, once requested. */
	FacebookMeResponse facebookMe;
	/** The Google sign-in. */
	GooglePlusClient session;
	LoginPagerAdapter pages;
	ViewPager pager;
	ParallaxImageView backgroundImageView;
	View progressView;
	View loadingView;
	/** True while the welcome tour has not been seen: the pager starts on the first welcome page. */
	boolean welcomeTour;
	boolean parallaxEnabled = true;
	float parallaxOffsetY;
	int pageWidth;
	boolean hasSavedOffset;
	float savedOffsetY;

	/**
	 * The welcome pages shown before the login chooser.
	 */
	protected abstract List<FragmentInfo> getWelcomePages();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginData = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		if (loginData.isUserLoggedIn()) {
			new ActivityLifecycleHelper(this).startPostLoginFlow(true);
			finish();
			return;
		}
		setContentView(R.layout.activity_login);
		session = new GooglePlusClient(this);
		welcomeTour = !ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().hasSeenWelcomeTour.get().booleanValue();
		if (savedInstanceState != null) {
			hasSavedOffset = true;
			savedOffsetY = savedInstanceState.getFloat("offsetY");
		}

		backgroundImageView = (ParallaxImageView) findViewById(R.id.login_background);
		progressView = findViewById(R.id.login_progress);
		loadingView = findViewById(R.id.login_loading);
		pager = (ViewPager) findViewById(R.id.login_pager);
		pages = new LoginPagerAdapter(getSupportFragmentManager(), getWelcomePages(), true);
		// All pages stay alive, so the Dradatro login page is there whenever it is shown or hidden.
		pager.setOffscreenPageLimit(pages.getCount() - 1);
		pager.setAdapter(pages);
		pager.setPageTransformer(false, new NoOpPageTransformer(this));
		pager.setOnPageChangeListener(new LoginPageChangeListener(this));
		pager.getViewTreeObserver().addOnGlobalLayoutListener(new LoginLayoutListener(this));
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		if (backgroundImageView != null) {
			outState.putFloat("offsetY", backgroundImageView.getOffsetY());
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FacebookHelper.onActivityResult(this, requestCode, resultCode, data);
		if (session != null) {
			session.onActivityResult(requestCode, resultCode);
		}
	}

	/**
	 * On the Dradatro login page, back leaves the forgot-password mode first, then returns to the
	 * login chooser.
	 */
	@Override
	public void onBackPressed() {
		if (pages != null && pager.getCurrentItem() == pages.getDradatroLoginPageIndex()) {
			if (!pages.getDradatroLoginPage().resetToLoginMode()) {
				pager.setCurrentItem(pages.getLoginPageIndex());
			}
		} else {
			super.onBackPressed();
		}
	}

	// login chooser

	@Override
	public void onGoogleLogin() {
		loginWithGoogle();
	}

	@Override
	public void onFacebookLogin() {
		loginWithFacebook();
	}

	@Override
	public void onEmailLogin() {
		showDradatroLogin();
	}

	@Override
	public void onSignUp() {
		startActivity(new Intent(this, RegistrationActivity.class));
	}

	/**
	 * Goes on to the main screen without a login; tracked as a skipped login (type 4).
	 */
	@Override
	public void onTryApp() {
		Analytics.getTracker().trackLogin(this, 4, user, welcomeTour);
		new FinishLoginRunnable(this).run();
	}

	// Dradatro login page

	/**
	 * Forgot password: the server mails the address a new password.
	 */
	@Override
	public void onSelected(final String email) {
		showProgress();
		WebService.resetPassword(WebserviceRequestFactory.createResetPasswordRequest(email), new LoginRequestCallback(this));
	}

	@Override
	public void onSelectedWithDetail(final String email, final String password) {
		showProgress();
		WebService.loginUser(WebserviceRequestFactory.createLoginUserRequest(email, password), null,
				new EmailLoginCallback(this, email, password, Boolean.FALSE));
	}

	final void loginWithGoogle() {
		showProgress();
		session.connect(new GoogleLoginListener(this));
	}

	final void loginWithFacebook() {
		showProgress();
		FacebookHelper.login(this, new FacebookSessionListener(this));
	}

	final void showDradatroLogin() {
		pager.setCurrentItem(pages.getDradatroLoginPageIndex());
	}

	/**
	 * Whether the server knows the Facebook user decides between logging in and signing up.
	 */
	final void checkFacebookUserExists() {
		WebService.checkUserExists(WebserviceRequestFactory.createCheckUserExistRequest(Long.parseLong(facebookMe.getId())),
				new CheckUserExistCallback(this));
	}

	final void loginExistingUser() {
		WebService.loginUser(null, WebserviceRequestFactory.createLoginFacebookUserRequest(FacebookHelper.getAccessToken()),
				new FacebookLoginCallback2(this, Boolean.FALSE));
	}

	/**
	 * The Facebook profile becomes the new account's profile; the Facebook login signs the user up.
	 */
	final void registerNewUser() {
		loginData.firstName.set(facebookMe.getFirstName());
		loginData.lastName.set(facebookMe.getLastName());
		if (facebookMe.getBirthday() != null) {
			loginData.birthday.set(facebookMe.getBirthday());
			loginData.hasBirthday.set(true);
		}
		WebService.loginUser(null, WebserviceRequestFactory.createLoginFacebookUserRequest(FacebookHelper.getAccessToken()),
				new FacebookLoginCallback2(this, Boolean.TRUE));
	}

	/**
	 * After the login: the app settings, the apps/me messages and, with requestProfile, the
	 * profile, whose arrival completes the login.
	 */
	final void finishLoginProcedure(final boolean requestProfile) {
		WebService.getAppSettings(WebserviceRequestFactory.createAppSettingsRequest(), new AppSettingsCallback(this));
		WebService.getAppsMe(WebserviceRequestFactory.createMeRequest(), new AppsMeCallback(this));
		if (requestProfile) {
			WebService.getMe(WebserviceRequestFactory.createUserMeRequest(null), new PostLoginCallback(this));
		}
	}

	final void completeLogin() {
		finishLoginProcedure(true);
	}

	/**
	 * The login is done: the post-login flow opens the main screen.
	 */
	protected void onLoginCompleted() {
		runOnUiThread(new FinishLoginRunnable(this));
	}

	/**
	 * Takes over the server's app settings; the base screen has none of its own.
	 */
	protected void applyAppSettings(final AppSettings appSettings) {
	}

	final void alertDialog(final String title, final String message) {
		runOnUiThread(new AlertDialogRunnable(this, title, message));
	}

	/**
	 * The account is connected with other providers: the dialog offers their login.
	 */
	final void alertConflictingUserDialog(final String title, final String message, final String email, final String[] providers) {
		runOnUiThread(new ProviderChoiceDialogRunnable(this, title, message, ResourceIds.loginLabel, providers, email));
	}

	final void showMessage(final String message) {
		runOnUiThread(new ToastRunnable(this, message));
	}

	final void showProgress() {
		runOnUiThread(new ShowProgressRunnable(progressView, loadingView));
	}

	/**
	 * Ends a login attempt: the progress goes away with the done button.
	 */
	@Override
	public void hideDoneButton() {
		super.hideDoneButton();
		runOnUiThread(new HideProgressRunnable(progressView, loadingView));
	}

	final void clearLoginState() {
		hideDoneButton();
		facebookMe = null;
		pages.getDradatroLoginPage().resetToLoginMode();
	}

	/**
	 * Called once the pager is laid out: the page width and the background's vertical move.
	 */
	final void updateLayout() {
		pageWidth = pager.getWidth();
		parallaxOffsetY = getResources().getDimension(R.dimen.login_parallax_offset);
		// Without the tour the screen opens on the login chooser, where the background has moved.
		if (!welcomeTour && !hasSavedOffset) {
			hasSavedOffset = true;
			savedOffsetY = parallaxOffsetY;
		}
	}

	/**
	 * Tells a page how far it is from the centre (in page widths) while the pager scrolls.
	 */
	final void updatePageOffset(final int position, final float offset) {
		if (position >= 0) {
			final Object page = pages.getFragment(getSupportFragmentManager(), position);
			if (page instanceof WelcomePageListener) {
				((WelcomePageListener) page).onPageScrolled(offset);
			}
		}
	}

	/**
	 * Hooks for subclasses that follow the pager.
	 */
	protected void onPageChanged() {
	}

	protected void onPagerScrolled() {
	}
}
