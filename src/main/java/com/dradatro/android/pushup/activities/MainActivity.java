/*
 * Hosts the app's main screen: a ViewPager of fragments with page 1 as the home page and page 0 as
 * statistics, plus the action bar menu for filtering, sharing, upgrading and settings. onCreate
 * binds the layout to the main view model, registers event observers and, on a fresh start with
 * network, starts the Facebook, Google or own-account login whose callbacks come back through the
 * static helpers. The pager's current page and the selected statsPeriod together decide whether
 * sharing is offered and which social media request buildShareRequest assembles. Share progress
 * runs from notifyCode to notifyResult or notifyMessage, guarded by sharingInProgress. The voice
 * feedback service is bound in onPostCreate and unbound in onDestroy.
 */
package com.dradatro.android.pushup.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.ButtonCallback;
import com.dradatro.android.common.ui.layout.DialogActionListener;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.ui.notice.Notice;
import com.dradatro.android.common.ui.notice.NoticeConfig;
import com.dradatro.android.common.ui.notice.NoticeConfigBuilder;
import com.dradatro.android.common.util.MessageWhiteBoard;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.util.ShareListener;
import com.dradatro.android.common.util.ads.InterstitialAdHelper;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.util.events.UserChangedEvent;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.gamification.activities.BadgeActivity;
import com.dradatro.android.gamification.misc.Refreshable;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.ads.InterstitialAdListener;
import com.dradatro.android.pushup.contentProvider.FitnessDataStore;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.database.LaunchPreferences;
import com.dradatro.android.pushup.events.EventMethod;
import com.dradatro.android.pushup.events.ui.ExitApplicationEvent;
import com.dradatro.android.pushup.events.ui.ViewFlowChangedEvent;
import com.dradatro.android.pushup.fragments.BaseAdFragment;
import com.dradatro.android.pushup.fragments.OverallStatsFragment;
import com.dradatro.android.pushup.fragments.ProgressDialogFragment;
import com.dradatro.android.pushup.helpers.EventTracker;
import com.dradatro.android.pushup.helpers.FormatUtils;
import com.dradatro.android.pushup.helpers.ShareEventTracker;
import com.dradatro.android.pushup.helpers.SocialMediaSharer;
import com.dradatro.android.pushup.helpers.SessionSyncManager;
import com.dradatro.android.pushup.helpers.SyncCallback;
import com.dradatro.android.pushup.main.MainPagerAdapter;
import com.dradatro.android.pushup.model.StageDay;
import com.dradatro.android.pushup.model.Stage;
import com.dradatro.android.pushup.model.Tally;
import com.dradatro.android.pushup.model.TrainingSet;
import com.dradatro.android.pushup.pro.AppConfigAccessor;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.service.impl.VoiceFeedbackService;
import com.dradatro.android.pushup.viewmodel.HistoryViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.webservice.SessionUploadFactory;
import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.listener.NetworkListener;

import gueei.binding.Binder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ShareListener of its SocialMediaSharer, the Refreshable that reopens login, and the
 * pager's page listener.
 */
public class MainActivity extends DradatroBaseFragmentActivity implements OnPageChangeListener, ShareListener, Refreshable {
	/**
	 * Static, so every instance binds and unbinds the same connection object; onPostCreate binds
	 * it and onDestroy releases it.
	 */
	private static ServiceConnection voiceServiceConnection = new VoiceFeedbackServiceConnection();

	private ViewPager pager;
	private MenuItem shareMenuItem;
	private MenuItem goProMenuItem;
	private MenuItem filterMenuItem;
	private SocialMediaSharer socialShareManager;
	private ProgressDialogFragment progressDialog;
	private StatsPeriod statsPeriod;
	/**
	 * True from notifyCode until notifyResult or notifyMessage; while set, updateShareVisibility
	 * hides the share item so a second share can't start.
	 */
	private boolean sharingInProgress = false;
	/**
	 * True only while pager position 0 is shown; onCreateOptionsMenu reads it when the menu is
	 * rebuilt.
	 */
	private boolean isStatisticsPage = false;
	/**
	 * Mirrors the pager position; it starts at 1 because onCreate opens the pager on page 1.
	 */
	private int currentPage = 1;
	/**
	 * Built in onCreate and passed to every startup login call.
	 */
	NetworkListener loginCallback;
	SessionSyncManager userUpdater = new SessionSyncManager();
	Dialog dialog;
	MainPagerAdapter pagerAdapter;

	// Falls back to a Facebook session when the user logged in via Facebook, otherwise resets the login state.
	static void onUserUpdateFailed(MainActivity activity) {
		if (PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isFacebookLogin()) {
			activity.startFacebookSession();
		} else {
			SessionSyncManager.logout();
			activity.runOnUiThread(new ReloginDialogRunnable(activity));
		}
	}

	/**
	 * Static entry point that opens training the same way as the training button's fallback path,
	 * through the usage dialog check.
	 */
	static void startTraining(MainActivity activity) {
		activity.startUsageDialog(TrainingMode.TRAINING);
	}

	/**
	 * Shows a single-button OK confirmation of enabled notifications.
	 */
	static void showNotificationEnabledDialog(MainActivity activity) {
		DialogHelper.showDialog(activity, DialogHelper.createDialogFromResources(activity, R.string.dialog_enable_notification_title,
				R.string.dialog_enable_notification_postmessage, R.string.ok));
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An upgrade of an old database shows its progress on this screen.
		PushUpDatabaseHelper.getInstance(getApplicationContext()).setUpgradeHost(this, null);
		// hiding the ActionBar Title Bar:
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// The layout is inflated first and then bound, so its bindings resolve against the main
		// view model passed to bindView.
		final View rawContent = Binder.inflateView(this, R.layout.activity_main, null, false);
		setContentView(Binder.bindView(this, rawContent, PushUpViewModel.getInstance().getMainViewModel()));
		pager = (ViewPager) findViewById(R.id.main_pager);
		PagerTitleStrip titleStrip = (PagerTitleStrip) findViewById(R.id.pager_strip);
		titleStrip.setNonPrimaryAlpha(0.5f);
		socialShareManager = new SocialMediaSharer(this);
		socialShareManager.setListener(this);
		// Lets the main view model reach this activity.
		PushUpViewModel.getInstance().getMainViewModel().setMainActivity(this);
		AppConfigAccessor.getInstance().initialize();
		
		// EventManager
		EventManager.getInstance().registerObserver(this, EventMethod.EXIT_APPLICATION.getName(), ExitApplicationEvent.class);
		EventManager.getInstance().registerObserver(this, EventMethod.VIEW_FLOW_CHANGED.getName(), ViewFlowChangedEvent.class);
		EventManager.getInstance().registerObserver(this, "onUserChanged", UserChangedEvent.class);

		this.pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
		// Keeps up to three pages on each side alive, so findFragmentByItemId can still find the
		// statistics fragment on page 0 while nearby pages are shown.
		pager.setOffscreenPageLimit(3);
		pager.setOnPageChangeListener(this);
		pager.setAdapter(pagerAdapter);
		// Opens on the home page, in step with currentPage = 1 below.
		pager.setCurrentItem(1);

		loginCallback = new MainLoginCallback(this);
		// default
		currentPage = 1;
		// Pro builds start the statistics filter on the month; others on the level, the only
		// period they may select.
		if (AppState.getInstance().getProjectConfiguration().isPro()) {
			statsPeriod = StatsPeriod.MONTH;
		} else {
			statsPeriod = StatsPeriod.LEVEL;
		}

		if (PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().startedFromMFP.get()) {
			// The flag is cleared before the settings screen opens, so it opens only once per flag
			// setting.
			PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().startedFromMFP.set(false);
			Intent settingsIntent = new Intent(this, PartnerSettingsActivity.class);
			startActivity(settingsIntent);
		}

		// A caller can suppress the interstitial ad by adding the "preventInterstitialAd" extra to
		// the launching intent.
		if (!getIntent().hasExtra("preventInterstitialAd")) {
			InterstitialAdHelper.showInterstitial(17196646401L, this, new InterstitialAdListener(this));
		}

		// Logins and the startup task run only on a fresh creation, not when the activity is
		// recreated from saved state.
		if (savedInstanceState == null) {
			if (!FormatUtils.isNetworkAvailable(this)) {
				Logger.debug("dradatroFitnessApps", "MainActivity:onPostCreate - do not login user - no internet available");
			} else {
				final User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

				// This check and the Facebook token check below are independent, so a user
				// matching both starts two logins.
				if (user.isDradatroLogin() || user.isGoogleLogin()) {
					Logger.debug("dradatroFitnessApps", "MainActivity:loginUserOnStartup, updateUser");
					userUpdater.login(this, loginCallback);
				}

				if (user.hasFacebookAccessToken()) {
					// With a Facebook session already open the normal login runs at once;
					// otherwise a Facebook session is opened first.
					if (FacebookHelper.isSessionOpen(this)) {
						userUpdater.login(this, loginCallback);
					} else {
						startFacebookSession();
					}
				}
			}

			// Runs whether or not the network was available.
			AppState.getInstance().getProjectConfiguration().getStartupTask().run();
		}
	}

	/**
	 * Login listener bound to this activity.
	 */
	final FacebookLoginListener facebookCallback = new MainFacebookLoginListener(this);

	/**
	 * Displays any messages left on the whiteboard; called on each resume, so messages posted
	 * while the activity was hidden appear when it returns.
	 */
	final void registerListenerIfNeeded() {
		if (MessageWhiteBoard.getInstance().hasMessages()) {
			MessageWhiteBoard.getInstance().showMessages(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		FacebookHelper.publishInstall(this);

		registerListenerIfNeeded();

		final boolean notificationDialogWasShown = PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().enableNotificationDialogWasShown.get();
		// The count must be exactly 1, so the prompt appears only after the first session, and the
		// flag set below keeps it from returning.
		if (PushUpDatabaseHelper.getInstance(this).getPushupSessionCount() == 1 && !notificationDialogWasShown) {

			DialogHelper.showDialog(this, DialogHelper.createDialogFromResourcesWithButtons(this, R.string.dialog_enable_notification_title,
					R.string.dialog_enable_notification, R.string.yes, new NotificationEnableListener(this), R.string.no,
					new DialogDismissListener(this)));

			PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().enableNotificationDialogWasShown.set(true);
		}

		// The badges are copied into an ArrayList so the list can go into the intent as an extra.
		ArrayList newlyAwardedBadges = new ArrayList();
		newlyAwardedBadges.addAll(FitnessDataStore.getInstance(this).getNewlyAwardedBadges());

		if (newlyAwardedBadges.size() > 0) {
			// Marked as read before BadgeActivity opens, so the same badges are not shown again on
			// the next resume.
			FitnessDataStore.getInstance(this).markAllAsRead();

			Intent intent = new Intent(this, BadgeActivity.class);

			intent.putExtra("badgeList", newlyAwardedBadges);
			intent.putExtra("displayAwarded", false);
			intent.putExtra("playSound", true);

			startActivity(intent);

			EventTracker.getInstance().trackScreenView(this, "session_badge");
		}
	}

	/**
	 * Share is offered only when no share is running and the page has a non-empty Tally. Page 0
	 * uses the history view model's stats; page 1 uses them only for the LEVEL period, otherwise
	 * the active stage's stats from the database. Any other page leaves stats null, so for example
	 * page 2 hides the item. Before the menu exists shareMenuItem is null and nothing happens.
	 */
	private void updateShareVisibility() {
		boolean showShareItem = false;
		if (shareMenuItem != null) {
			if (!sharingInProgress) {
				Tally stats = null;
				switch (currentPage) {
				case 0:
					stats = PushUpViewModel.getInstance().getHistoryViewModel().getStats();
					break;
				case 1:
					if (statsPeriod == StatsPeriod.LEVEL) {
						stats = PushUpViewModel.getInstance().getHistoryViewModel().getStats();
					} else {
						PushUpDatabaseHelper databaseHelper = PushUpDatabaseHelper.getInstance(getApplicationContext());
						int currentId = databaseHelper.getActiveStageId();
						stats = databaseHelper.getStageStats(currentId);
					}
					break;
				default:
					break;
				}
				showShareItem = stats != null && stats.count != 0;
			}
			shareMenuItem.setVisible(showShareItem);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made in onPostCreate.
		this.unbindService(voiceServiceConnection);
		Logger.info("dradatroFitnessApps", "MainActivity::unregisterServices. unregistered vfb service");
		
		// EventManager
		EventManager.getInstance().unregisterObserver(this, ExitApplicationEvent.class);
		EventManager.getInstance().unregisterObserver(this, ViewFlowChangedEvent.class);
		EventManager.getInstance().unregisterObserver(this, UserChangedEvent.class);
	}

	// EventManager
	protected void onExitApplication(ExitApplicationEvent event) {
		finish();
	}
	
	protected void onViewFlowChanged(ViewFlowChangedEvent event) {
		// Any view flow change returns the pager to the home page.
		this.pager.setCurrentItem(1);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		// Paid status here comes from AppConfigAccessor, and it decides the go-pro item, the
		// "[PRO]" title prefixes and the filter icon.
		final boolean isPaid = AppConfigAccessor.getInstance().isPaidVersion();
		// The items are kept in fields so page changes and share callbacks can show or hide them
		// later.
		goProMenuItem = menu.findItem(R.id.menu_main_gopro);
		shareMenuItem = menu.findItem(R.id.menu_main_share);
		filterMenuItem = menu.findItem(R.id.menu_main_filter);
		filterMenuItem.setVisible(isStatisticsPage);
		goProMenuItem.setVisible(!isPaid);
		filterMenuItem.setIcon(R.drawable.ic_action_filter);
		filterMenuItem.setOnActionExpandListener(new SearchActionExpandListener(this));
		// For unpaid builds the month, overall and year filters stay in the menu but carry a
		// "[PRO]" prefix; selecting them opens the upgrade page.
		if (!isPaid) {
			MenuItem monthItem = menu.findItem(R.id.menu_subitem_month);
			monthItem.setTitle("[PRO] " + monthItem.getTitle());
			MenuItem overallItem = menu.findItem(R.id.menu_subitem_overall);
			overallItem.setTitle("[PRO] " + overallItem.getTitle());
			MenuItem yearItem = menu.findItem(R.id.menu_subitem_year);
			yearItem.setTitle("[PRO] " + yearItem.getTitle());
			filterMenuItem.setIcon(R.drawable.ic_action_filter_pro);
		}

		updateShareVisibility();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Paid status here comes from the project configuration.
		final boolean isPaid = AppState.getInstance().getProjectConfiguration().isPro();
		switch (item.getItemId()) {
		case R.id.menu_subitem_level:
			// The field is set before setStatsPeriod so updateShareVisibility, which it calls,
			// sees the new period.
			statsPeriod = StatsPeriod.LEVEL;
			setStatsPeriod(StatsPeriod.LEVEL);
			break;
		case R.id.menu_subitem_month:
			if (isPaid) {
				statsPeriod = StatsPeriod.MONTH;
				setStatsPeriod(StatsPeriod.MONTH);
			} else {
				// Unpaid users get the upgrade page and the period stays unchanged.
				DradatroUtils.openUrl(this, AppConfigAccessor.getInstance().getUpgradeUrl());
			}
			break;
		case R.id.menu_subitem_year:
			if (isPaid) {
				statsPeriod = StatsPeriod.YEAR;
				setStatsPeriod(StatsPeriod.YEAR);
			} else {
				DradatroUtils.openUrl(this, AppConfigAccessor.getInstance().getUpgradeUrl());
			}
			break;
		case R.id.menu_subitem_overall:
			if (isPaid) {
				statsPeriod = StatsPeriod.OVERALL;
				setStatsPeriod(StatsPeriod.OVERALL);
			} else {
				DradatroUtils.openUrl(this, AppConfigAccessor.getInstance().getUpgradeUrl());
			}
			break;
		case R.id.menu_main_share_gplus:
			// buildShareRequest returns null on pages other than 0 and 1, and then nothing is
			// shared.
			Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> uploadRequest = buildShareRequest();
			if (uploadRequest != null) {
				socialShareManager.shareGooglePlus(uploadRequest);
			}
			break;
		case R.id.menu_main_share_facebook:
			Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> uploadRequestFb = buildShareRequest();
			if (uploadRequestFb != null) {
				socialShareManager.shareFacebook(uploadRequestFb);
			}
			break;
		case R.id.menu_main_share_twitter:
			Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> uploadRequestTwitter = buildShareRequest();
			if (uploadRequestTwitter != null) {
				socialShareManager.shareTwitter(uploadRequestTwitter);
			}
			break;
		case R.id.menu_main_gopro:
			DradatroUtils.openUrl(this, AppConfigAccessor.getInstance().getUpgradeUrl());
			break;
		case R.id.menu_main_settings:
			Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
			startActivity(i);
			break;
		}

		// The superclass always sees the selection, whether or not a case above handled it.
		return super.onOptionsItemSelected(item);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result;

    	// Back on any page other than the home page scrolls back to page 1 and consumes the key;
    	// only on page 1 does back reach the default handling.
    	if ((keyCode == android.view.KeyEvent.KEYCODE_BACK) && (this.pager.getCurrentItem() != 1)) {
    		this.pager.setCurrentItem(1, true);
    		result = true;
    	} else {
    		result = super.onKeyDown(keyCode, event);
    	}
    	
    	return result;
    }
    
	/**
	 * Pushes the period to the statistics fragment on page 0. The cast expects that page to hold
	 * an OverallStatsFragment already in the fragment manager.
	 */
	private void setStatsPeriod(StatsPeriod period) {
		OverallStatsFragment statsFragment = (OverallStatsFragment) MainPagerAdapter.findFragmentByItemId(getSupportFragmentManager(), pagerAdapter.getItemId(0));
		Logger.debug("dradatro push up", statsFragment.toString());
		statsFragment.setPeriod(period);
		updateShareVisibility();
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
		// do nothing
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		// do nothing
	}

	@Override
	public void onPageSelected(final int position) {
		// The filter and share items are first tied to the statistics page, then
		// updateShareVisibility below refines share visibility for the new currentPage.
		isStatisticsPage = position == 0;
		if (filterMenuItem != null) {
			filterMenuItem.setVisible(isStatisticsPage);
		}
		if (shareMenuItem != null) {
			shareMenuItem.setVisible(isStatisticsPage);
		}
		currentPage = position;
		
		final Fragment fragment = MainPagerAdapter.findFragmentByItemId(getSupportFragmentManager(), pagerAdapter.getItemId(currentPage));
		
		// Only ad-bearing fragments are refreshed on selection.
		if (fragment instanceof BaseAdFragment) {
			((BaseAdFragment)fragment).updateUI();
		}
		
		// Positions 0, 1, 2, 3 and 5 each report a screen view; position 4 reports none.
		if (position == 5) {
			EventTracker.getInstance().trackPage(this, "gopro_page");
			EventTracker.getInstance().trackScreenView(this, "go_promo");
		}
		if (position == 1) {
			EventTracker.getInstance().trackScreenView(this, "MAIN");
		}
		if (position == 2) {
			EventTracker.getInstance().trackScreenView(this, "leaderboard");
		}
		if (position == 0) {
			EventTracker.getInstance().trackScreenView(this, "statistics");
		}
		if (position == 3) {
			EventTracker.getInstance().trackScreenView(this, "me");
		}
		updateShareVisibility();
	}

	public void onTrainingClicked(final View trainingView) {
		// The view is disabled while the click is handled and enabled again before returning.
		trainingView.setEnabled(false);

		final PushUpDatabaseHelper databaseHelper = PushUpDatabaseHelper.getInstance(getApplicationContext());

		final FitnessAppConfiguration c = (FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration();
		final StageDay currentDay = databaseHelper.getActiveStageDay();
		// Lite users on the old training plan are stopped from day 4 onward. With no current stage
		// day they are not stopped.
		if (PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().isOldTrainingPlan() && (c.isPro() == false)
				&& currentDay != null && currentDay.getDayNr() >= 4) {
			// The lite dialog reports the active stage's training day count, the number of
			// trainings, its quantity text, the pro price and the app name, in that order, as
			// format arguments.
			int currentStageId = databaseHelper.getActiveStageId();
			int trainingDayCount = databaseHelper.getStageTrainingDaysCount(currentStageId);
			int nrTrainings = databaseHelper.getTrainingCount(currentStageId);
			int proPriceFromConfig = AppConfigAccessor.getInstance().getProPrice();
			String appName = getString(((FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration()).getAppNameResId());

			String dialogMessage = getString(R.string.dialog_lite_message, trainingDayCount, nrTrainings, FormatUtils.getQuantityText(this, nrTrainings),
					proPriceFromConfig, appName);

			DialogActionListener goProListener = new ProUpgradeListener(this);

			ButtonCallback cancelListener = new DialogCancelListener(this);

			DialogHelper.showDialog(this, DialogHelper.createDialogWithButtons(this, getString(R.string.dialog_lite_title), dialogMessage,
					getString(R.string.go_pro), goProListener, getString(R.string.cancel), cancelListener));
		} else if (PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().isStageUpgraded()) {

			ButtonCallback negativeListener = new DialogNeutralListener(this);

			String message;
			String positiveButton;
			DialogActionListener positiveListener;

			if (c.isPro()) {
				message = getString(R.string.dialog_stage_absolved_message_pro);
				positiveButton = getString(R.string.dialog_stage_absolved_start_again);
				positiveListener = new PlanSelectListener(this, databaseHelper);
			} else {
				message = getString(R.string.dialog_stage_absolved_message_lite);
				positiveButton = getString(R.string.go_pro);
				positiveListener = new UpgradeDialogListener(this);
			}

			String negativeButton = getString(R.string.cancel);

			// DialogBuilder builds no dialog without a title, so the stage dialog takes the lite
			// dialog's "well done" title; the message carries the text.
			DialogHelper.showDialog(this,
					DialogHelper.createDialogWithButtons(this, getString(R.string.dialog_lite_title), message, positiveButton, positiveListener, negativeButton, negativeListener));
		} else {
			// Neither blocking case applies, so training starts normally.
			startUsageDialog(TrainingMode.TRAINING);
		}

		trainingView.setEnabled(true);
	}

	public void onRecordClicked(final View recordView) {
		// Record mode skips the lite and stage checks and goes straight to the usage dialog check.
		recordView.setEnabled(false);
		startUsageDialog(TrainingMode.RECORD);
		recordView.setEnabled(true);
	}

	private void startUsageDialog(final TrainingMode pushUpType) {
		// When the usage dialog is due it launches first and receives the mode as the "pushUpType"
		// extra; otherwise training starts directly.
		if (LaunchPreferences.getInstance(getApplicationContext()).shouldShowUsageDialog()) {
			final Intent usageIntent = new Intent(getApplicationContext(), UsageDialogActivity.class);
			usageIntent.putExtra("pushUpType", pushUpType);
			startActivity(usageIntent);
		} else {
			FormatUtils.startTrainingMode(this, pushUpType);
		}
	}

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
    	super.onPostCreate(savedInstanceState);
        // BIND_AUTO_CREATE creates the voice feedback service if it is not running; onDestroy
        // drops the binding.
        bindService(new Intent(this, VoiceFeedbackService.class), voiceServiceConnection, Context.BIND_AUTO_CREATE);
    }

	/**
	 * The startup login answered HTTP 402. The login callback runs on the request thread, so the
	 * dialog is posted to the UI thread.
	 */
	final void launchStartAppTrialDialog() {
		runOnUiThread(new TrialDialogRunnable(this));
	}

	/**
	 * Posting to the UI thread lets callers on other threads, such as onUserUpdateFailed from a
	 * login callback, open the Facebook session.
	 */
	final void startFacebookSession() {
		MainActivity.this.runOnUiThread(new FacebookReloginRunnable(this));
		EventTracker.getInstance().trackEvent("Start");
	}

	/**
	 * Chooses the request by page and period: page 0 shares statistics in the shape of
	 * statsPeriod, page 1 shares the active stage's level info, and any other page returns null.
	 * Each branch on page 0 also records a share event.
	 */
	private Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> buildShareRequest() {
		final FitnessAppConfiguration config = (FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration();
		// pushupsGoal holds the configuration's sport type id and is passed as the first sport
		// argument of every request.
		final int pushupsGoal = config.getSportTypeId();
		
		Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> uploadRequest = null;
		final PushUpDatabaseHelper databaseHelper = PushUpDatabaseHelper.getInstance(getApplicationContext());
		final HistoryViewModel viewModel = PushUpViewModel.getInstance().getHistoryViewModel();
		
		switch (currentPage) {
		case 0:
			switch (statsPeriod) {
			case LEVEL:
				uploadRequest = SessionUploadFactory.createSocialMediaStatisticsByLevelRequest(
						pushupsGoal,
						viewModel.getStageId(), 
						viewModel.getStats().count, 
						viewModel.getPushUpsPerDay(),
						(int) viewModel.getStats().timestamp, 
						viewModel.getRecord());
				ShareEventTracker.getInstance().trackShare("share_level_info");

				break;
			case YEAR:
				uploadRequest = SessionUploadFactory.createSocialMediaRepetitionsPerDayRequest(
						pushupsGoal,
						viewModel.getYear(), 
						viewModel.getStats().count, 
						viewModel.getPushUpsPerDay(),
						(int) viewModel.getStats().timestamp, 
						viewModel.getRecord());
				ShareEventTracker.getInstance().trackShare("share_history");

				break;
			case MONTH:
				uploadRequest = SessionUploadFactory.createSocialMediaRepetitionsRequest(
						pushupsGoal,
						viewModel.getMonth(), 
						viewModel.getStats().count, 
						viewModel.getPushUpsPerDay(),
						(int) viewModel.getStats().timestamp, 
						viewModel.getRecord());
				ShareEventTracker.getInstance().trackShare("share_history");

				break;
			case OVERALL:
				uploadRequest = SessionUploadFactory.createSocialMediaDurationRequest(
						pushupsGoal,
						viewModel.getStats().count, 
						viewModel.getPushUpsPerDay(),
						(int) viewModel.getStats().timestamp, 
						viewModel.getRecord());
				ShareEventTracker.getInstance().trackShare("share_history");

				break;
			}
			break;
		case 1:
			// Page 1 always shares level data, so a view model still unset or filtered to another
			// period is reloaded with the active stage's stats, record and id. Only the view
			// model's filter changes; statsPeriod keeps its value.
			if (!viewModel.isInitialized() || statsPeriod != StatsPeriod.LEVEL) {
				int currentId = databaseHelper.getActiveStageId();
				Tally stats = databaseHelper.getStageStats(currentId);
				viewModel.setFilter(StatsPeriod.LEVEL);
				viewModel.setRecord(databaseHelper.getBestPushups(this));
				viewModel.setStageId(currentId);
				viewModel.setStats(stats);
				viewModel.setInitialized(true);
			}
			int currentId = databaseHelper.getActiveStageId();
			Stage stage = databaseHelper.getStage(currentId);
			// stage.getDays() serves as the number of the stage's final day, whose last set gives
			// lastSetCount; that day must have at least one set.
			List<TrainingSet> trainingDayList = databaseHelper.getStageDay(currentId, stage.getDays()).getSets();
			TrainingSet lastTrainingSet = trainingDayList.get(trainingDayList.size() - 1);
			int lastSetCount = lastTrainingSet.getSetValue();

			StageDay currentDay = databaseHelper.getActiveStageDay();
			int trainingsCompleted = 0;
			int plannedRatio = 0;
			// With no current day both sums stay 0. On day 3, for example, stageDayNum is 2 and
			// the set sums are split at day 2.
			if (currentDay != null) {
				int stageDayNum = currentDay.getDayNr() - 1;
				trainingsCompleted = databaseHelper.getSetSumUpTo(currentId, stageDayNum);
				plannedRatio = databaseHelper.getSetSumAfter(currentId, stageDayNum);
			}
			uploadRequest = SessionUploadFactory.createSocialMediaLevelInfoRequest(
					viewModel.getStats().repetitions, 
					stage.getDays(), 
					viewModel.getStageId(),
					pushupsGoal,
					lastSetCount,
					trainingsCompleted, 
					plannedRatio, 
					(int) viewModel.getStats().timestamp, 
					viewModel.getRecord());
			break;
		}
		return uploadRequest;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarded so FacebookHelper can complete a Facebook login or share started from this
		// activity.
		FacebookHelper.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void notifyCode(final int pushUpType) {
		sharingInProgress = true;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			progressDialog = ProgressDialogFragment.newInstance(this.getString(R.string.sharing_in_progress));
			progressDialog.show(this.getSupportFragmentManager(), null);
		} else {
			showSharingProgress();
		}
	}

	@Override
	public final void notifyResult(final int pushUpType, final boolean success, final String message) {
		sharingInProgress = false;
		hideSharingProgress();
		if (success) {
			int pushUpTypeResourceId;
			// Share types map to names for the success message: 2 is Google+, 4 Twitter, 8
			// Facebook, and any other value a generic social sharing label.
			switch (pushUpType) {
			case 2:
				pushUpTypeResourceId = R.string.google_plus;
				break;
			case 4:
				pushUpTypeResourceId = R.string.twitter;
				break;
			case 8:
				pushUpTypeResourceId = R.string.facebook;
				break;
			default:
				pushUpTypeResourceId = R.string.social_sharing;
				break;
			}
			// Success notices show for 3000 ms on a green background; failures below use the red
			// background.
			NoticeConfig noticeConfig = new NoticeConfigBuilder().setDuration(3000).setBackgroundColor(0xFF99CC00).setWrapHeight()
					.setPaddingRes(R.dimen.default_gap).build();
			String successMessage = this.getString(R.string.sharing_succeeded, this.getString(pushUpTypeResourceId));
			Notice.make(this, successMessage, noticeConfig).show();
		} else {
			// A failure without a message shows no notice, only the cleared progress.
			if (message != null) {
				NoticeConfig noticeConfig = new NoticeConfigBuilder().setDuration(3000).setBackgroundColor(0xFFFF4444).setWrapHeight()
						.setPaddingRes(R.dimen.default_gap).build();
				Notice.make(this, message, noticeConfig).show();
			}
		}
	}

	@Override
	public final void notifyMessage(final int shareType, final String error) {
		sharingInProgress = false;
		hideSharingProgress();
		if (error != null) {
			NoticeConfig noticeConfig = new NoticeConfigBuilder().setDuration(3000).setBackgroundColor(0xFFFF4444).setWrapHeight()
					.setPaddingRes(R.dimen.default_gap).build();
			Notice.make(this, error, noticeConfig).show();
		}
	}

	/**
	 * From Honeycomb on, a running share shows the action bar's progress indicator instead of a
	 * dialog.
	 */
	private void showSharingProgress() {
		setSupportProgressBarIndeterminateVisibility(true);
	}

	private void showSharingProgressDismiss() {
		setSupportProgressBarIndeterminateVisibility(false);
	}

	@SuppressWarnings("deprecation")
	private void hideSharingProgress() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// progressDialog stays null until a pre-Honeycomb share has started, so the check
			// skips dismissing a dialog that was never shown.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} else {
			showSharingProgressDismiss();
		}
	}

	/**
	 * onCreate registers this activity for UserChangedEvent under this method's name. Sessions are
	 * synced only for a logged-in user, and the callback refreshes fragments when the sync ends.
	 */
	public void onUserChanged(final UserChangedEvent event) {
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		if (user.isUserLoggedIn()) {
			userUpdater.syncSessions(this.getApplicationContext(), createUpdateCallback());
		}
	}

	@Override
	public final void refresh() {
		// Refreshing means sending the user to the login screen.
		startActivity(new Intent(this, FitnessAppLoginActivity.class));
	}

	final SyncCallback createUpdateCallback() {
		// Each call returns a new callback tied to this activity.
		return new FragmentRefreshCallback(this);
	}
}
