/*
 * Builds the profile overview screen: a header with the avatar, name, birthday and height/weight,
 * then one record row per app, then for each app a badge overview item followed by its badge
 * groups laid out in a grid. Views are looked up in onCreateView. Observers are subscribed to the
 * shared user settings in onActivityCreated and removed in onDestroyView, and their callbacks are
 * posted through the handler to refresh the header. Subclasses supply per-branch names and icons
 * through getAppName and getAppIcon, and data arrives through showRecordsAndBadges. Static helpers
 * that take the fragment as a parameter let the separate listener and runnable classes of this
 * package reach its private methods.
 */
package com.dradatro.android.gamification.award;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.ui.activities.ChangeAvatarActivity;
import com.dradatro.android.common.util.AppLinkUtil;
import com.dradatro.android.common.util.DateUtils2;
import com.dradatro.android.common.util.DradatroApp;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.common.util.tracking.Tracker;
import com.dradatro.android.common.view.ObservableScrollView;
import com.dradatro.android.common.view.ScrollCallbacks;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.gamification.DrawableIds;
import com.dradatro.android.gamification.IntegerIds;
import com.dradatro.android.gamification.LayoutIds;
import com.dradatro.android.gamification.StringIds;
import com.dradatro.android.gamification.ViewIds;
import com.dradatro.android.gamification.activities.BadgeActivity;
import com.dradatro.android.gamification.data.AppBadgeCollection;
import com.dradatro.android.gamification.data.AppRecordCollection;
import com.dradatro.android.gamification.data.BadgeGroup;
import com.dradatro.android.gamification.data.Record;
import com.dradatro.android.gamification.misc.Refreshable;
import com.dradatro.android.gamification.view.StackedBadgeLayout;
import com.dradatro.android.webservice.WebService;

import gueei.binding.Observer;

import java.io.File;
import java.util.List;

/**
 * Overview fragments that can be overridden in order to provide app-branch specific content.
 *
 */
public abstract class BaseOverviewFragment extends SherlockFragment implements View.OnClickListener, ScrollCallbacks {
	private ImageView avatarView;
	private TextView nameView;
	private TextView birthdayView;
	private TextView statsView;
	private Button loginButton;
	private TextView loginHintView;
	private View.OnClickListener loginClickListener;
	private ProgressBar progressBar;
	private FrameLayout contentLayout;
	private ObservableScrollView scrollView;
	private View headerAnchor;
	/**
	 * Holds one inflated row per app record collection and is cleared at the start of each
	 * showRecordsAndBadges call.
	 */
	LinearLayout recordsContainer;
	private TextView headerTitleView;
	/**
	 * Holds, for each badge collection, its overview item followed by rows of badge groups, and is
	 * cleared together with recordsContainer.
	 */
	LinearLayout badgesContainer;	
	private View rootView;

	/** A handler for safely executing UI-related tasks from other threads. */
	Handler handler;
	/**
	 * Set in onAttach only when the host activity implements Refreshable; otherwise it stays null.
	 */
	Refreshable listener;
	/**
	 * Project typeface applied to the name, record values and badge layouts; null keeps the
	 * default font.
	 */
	private Typeface typeface;	
	/**
	 * Number of badges per grid row, read from resources in onActivityCreated; addBadgeGroups
	 * divides by it, so it must be set before badges are shown.
	 */
	private int columnCount;
		
	/**
	 * An observer that notifies the view as soon as the avatar was changed.
	 */
	private final Observer avatarObserver = new ProfileChangeObserver(this);
	
	/**
	 * An observer that notifies the view as soon as the profile was changed.
	 */
	private final Observer profileObserver = new PropertyChangeObserver(this);

	/**
	 * Starts BadgeActivity with the group's type and badges as extras. From API 16 the launch
	 * scales up from the tapped view's bounds (0,0 to width,height), while older versions start
	 * without options. Each call also records a "me_badge" view with the tracker.
	 */
	static void openBadgeGroup(BaseOverviewFragment fragment, View view, BadgeGroup group) {
		Intent intent = new Intent(fragment.getActivity(), BadgeActivity.class);
		intent.putExtra("groupType", group.getType());
		intent.putExtra("badgeList", group.getBadges());
		Bundle options = null;
		int width = view.getWidth();
		int height = view.getHeight();
		if (Build.VERSION.SDK_INT >= 16) {
			options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, width, height).toBundle();
		}
		if (options != null) {
			fragment.getActivity().startActivity(intent, options);
		} else {
			fragment.getActivity().startActivity(intent);
		}
		Tracker.getInstance().trackView(fragment.getActivity(), "me_badge");
	}

	/**
	 * Opens the pro version of the app for the given branch if it is installed, otherwise the lite version.
	 * Nothing happens for the branch of the running app.
	 */
	static void openAppForBranch(BaseOverviewFragment fragment, String appBranch) {
		// Only branches other than the running app's own branch are opened; for the running branch
		// the method returns without doing anything.
		if (!appBranch.equals(AppState.getInstance().getProjectConfiguration().getAppBranch())) {
			DradatroApp proApp;
			DradatroApp liteApp;
			if (appBranch.equals("pullups")) {
				proApp = DradatroApp.PullUpsPro;
				liteApp = DradatroApp.PullUpsLite;
			} else if (appBranch.equals("pushups")) {
				proApp = DradatroApp.PushUpsPro;
				liteApp = DradatroApp.PushUpsLite;
			} else if (appBranch.equals("situps")) {
				proApp = DradatroApp.SitUpsPro;
				liteApp = DradatroApp.SitUpsLite;
			} else {
				// Unknown branches return here, so proApp and liteApp are assigned on every path
				// that reaches the install check.
				if (!appBranch.equals("squats")) {
					return;
				}
				proApp = DradatroApp.SquatsPro;
				liteApp = DradatroApp.SquatsLite;
			}
			if (AppLinkUtil.isAppInstalled(fragment.getActivity(), proApp)) {
				AppLinkUtil.openApp(fragment.getActivity(), proApp);
			} else {
				AppLinkUtil.openApp(fragment.getActivity(), liteApp);
			}
		}
	}

	/**
	 * Bridge for ProfileRefreshRunnable, which runs from the handler and cannot call the private
	 * updateAvatar directly.
	 */
	static void refreshAvatar(BaseOverviewFragment fragment) {
		fragment.updateAvatar();
	}

	/**
	 * Bridge from other classes of the package to the private updateProfileViews.
	 */
	static void refreshProfile(BaseOverviewFragment fragment) {
		fragment.updateProfileViews();
	}

	/**
	 * Removes the memory-cache entry stored under the old URL before the new URL is stored;
	 * setting avatarUrl then notifies its subscribers, including avatarObserver, which reloads the
	 * avatar.
	 */
	static void setAvatarUrl(String avatarUrl) {
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		if (user.avatarUrl.get() != null) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache().remove(user.avatarUrl.get());
		}
		user.avatarUrl.set(avatarUrl);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to the container, because the container attaches the returned
		// view itself.
		rootView = inflater.inflate(LayoutIds.fragment_overview, container, false);
		
		avatarView = (ImageView)rootView.findViewById(ViewIds.avatar);
		nameView = (TextView)rootView.findViewById(ViewIds.name);
		birthdayView = (TextView)rootView.findViewById(ViewIds.birthday);
		statsView = (TextView)rootView.findViewById(ViewIds.body_stats);
		progressBar = (ProgressBar) rootView.findViewById(ViewIds.progress);
		contentLayout = (FrameLayout)rootView.findViewById(ViewIds.content);
		headerAnchor = rootView.findViewById(ViewIds.header_anchor);
		scrollView = (ObservableScrollView)rootView.findViewById(ViewIds.scroll_view);
		recordsContainer = (LinearLayout)rootView.findViewById(ViewIds.records_container);
		headerTitleView = (TextView)rootView.findViewById(ViewIds.header_title);
		badgesContainer = (LinearLayout)rootView.findViewById(ViewIds.badges_container);
		loginButton = (Button)rootView.findViewById(ViewIds.login_button);
		loginHintView = (TextView)rootView.findViewById(ViewIds.login_hint);
		// A single listener instance serves both the clickable name and the login button in
		// updateProfileViews.
		loginClickListener = new LoginClickListener(this);
		typeface = AppState.getInstance().getProjectConfiguration().getTypeface();
		if (typeface != null) {
			nameView.setTypeface(typeface);
		}
		
		// Shows the stored avatar or the placeholder right away, before any observer fires.
		updateAvatar();		
		scrollView.setCallbacks(this);
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
		avatarView.setOnClickListener(this);
		// Created last. ProfileChangeObserver posts to the handler only when it is non-null, and
		// the subscriptions in onActivityCreated are made after this method has run.
		handler = new Handler();
		
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {		
		super.onAttach(activity);
		if (activity instanceof Refreshable) {
			listener = (Refreshable)activity;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		// Subscribing here, after onCreateView, ensures that the views and handler the observers
		// touch already exist; onDestroyView removes the same five subscriptions.
		user.avatarUrl.subscribe(avatarObserver);
		ViewModel.getInstance().getSettingsViewModel().getUserSettings().unitSystemDistance.subscribe(profileObserver);
		user.birthday.subscribe(profileObserver);
		user.height.subscribe(profileObserver);
		user.weight.subscribe(profileObserver);
		columnCount = getResources().getInteger(IntegerIds.badge_columns);
	}
	
	@Override
	public void onDestroyView() {
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		// Unsubscribing before super.onDestroyView stops the long-lived user settings from calling
		// into this fragment's discarded views.
		user.avatarUrl.unsubscribe(avatarObserver);
		user.unitSystemDistance.unsubscribe(profileObserver);
		user.birthday.unsubscribe(profileObserver);
		user.height.unsubscribe(profileObserver);
		user.weight.unsubscribe(profileObserver);
		super.onDestroyView();
	}
	
	private void updateAvatar() {
		// The avatar is loaded from its URL only when the URL is non-empty and the user is logged
		// in; otherwise the placeholder drawable is set. The null check covers calls that arrive
		// before onCreateView.
		if (avatarView != null){
			String avatarUrl = ViewModel.getInstance().getSettingsViewModel().getUserSettings().avatarUrl.get();
			if (avatarUrl != null && avatarUrl.length() > 0 && ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn()){
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(avatarUrl, avatarView);
			} else {
				avatarView.setImageResource(DrawableIds.avatar_placeholder);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
    	// Refreshes the header each time the fragment returns to the foreground, picking up
    	// changes made while it was hidden.
    	updateProfileViews();
    }

	/**
	 * Updates the contents of the views in this fragment as soon as the profile information was changed.
	 */
	private void updateProfileViews() {
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
    	// Logged-out state: progress and content are hidden, the name becomes a clickable login
    	// prompt, and the login button and hint appear.
    	if (!user.isUserLoggedIn()) {
    		progressBar.setVisibility(View.GONE);
    		contentLayout.setVisibility(View.GONE);
    			nameView.setText(StringIds.login_prompt);
    			nameView.setClickable(true);
    			nameView.setOnClickListener(loginClickListener);
    			
    			birthdayView.setText("");
    			statsView.setText("");
    			
    			loginButton.setVisibility(View.VISIBLE);
    			loginHintView.setVisibility(View.VISIBLE);
    			loginButton.setOnClickListener(loginClickListener);
        	} else {
        		// Logged-in state shows the content area; the progress bar is not touched here and
        		// is hidden by showRecordsAndBadges.
        		contentLayout.setVisibility(View.VISIBLE);
    			nameView.setText(user.firstName.get() + " " + user.lastName.get());
    			nameView.setClickable(false);
    			
    			loginButton.setVisibility(View.GONE);
    			loginHintView.setVisibility(View.GONE);
    			
    			boolean isMetric = ViewModel.getInstance().getSettingsViewModel().getUserSettings().isMetric();
    			String heightStr = "";
    			Activity activity = getActivity();
    			// The stored height is multiplied by 100 and shown with the cm unit, so 1.80
    			// becomes 180 cm. In imperial it is converted to inches and split into feet and
    			// inches: 180 × 0.3937008 = 70.87, 70.87 / 12 gives 5 and 70.87 % 12 gives 10, so
    			// the result is 5' 10''.
    			float height = user.height.get() * 100.f;
    			// Without an attached activity no unit strings can be read, so the height and
    			// weight parts stay empty.
    			if (activity == null){
    				heightStr = "";
    			} else {
    				if (!isMetric){
    					height = height * 0.3937008f;
    					int f = (int) (height / 12.f);
    					int i =  (int) (height % 12.f);
    					heightStr = f + "' " + i + "''";
    				}
    				else {
    					heightStr = String.format((int)height + " %s", activity.getString(ResourceIds.unit_cm));
    				}
    			}
    			
    			String weightStr = "";
    			activity = getActivity();
    			// Weight is shown with one decimal. Imperial multiplies by 2.20460, so 80 becomes
    			// 176.4 lb, while metric shows 80.0 kg; the decimal separator follows the default
    			// locale used by String.format.
    			float weight = user.weight.get();
    			if (activity == null){
    				weightStr = "";
    			} else {
    				if (!isMetric){    				
    					weight = weight * 2.20460f;
    					weightStr =  String.format("%.1f %s", weight,  activity.getString(ResourceIds.unit_lb));
    				} else {
    					weightStr =  String.format("%.1f %s", weight,  activity.getString(ResourceIds.unit_kg));
    				}
    			}
    			
    			birthdayView.setText(DateUtils2.formatDate(user.birthday.get().getTime()));
    			// Joined into one line such as "180 cm - 80.0 kg".
    			statsView.setText(heightStr + " - " + weightStr);    				
        	}
	}
	
	/**
	 * Updates the views in this fragment and sets the new data.
	 * 
	 * @param recordCollections The collections that contain the records.
	 * @param badgeCollections The collections that contain the badges.
	 */
	public final void showRecordsAndBadges(List<AppRecordCollection> recordCollections, List<AppBadgeCollection> badgeCollections){
		// A null or empty list on either side leaves the views untouched, including the progress
		// bar, so nothing is shown until both lists have entries.
		if (recordCollections == null || badgeCollections == null){
			return;
		}
		else if (recordCollections.size() == 0 || badgeCollections.size() == 0) {
			return;
		}
		else {
			// Both containers are cleared first, so repeated calls replace rows rather than
			// duplicate them.
			recordsContainer.removeAllViews();
			badgesContainer.removeAllViews();

			for (AppRecordCollection collection : recordCollections) {				
				// Collections without records add no row; otherwise only the first record's value
				// is displayed.
				if (!(collection.getRecords() == null || collection.getRecords().size() == 0)) {					
					int value = collection.getRecords().get(0).getValue(); 
					@SuppressWarnings("unused")
					Record.RecordType type = collection.getRecords().get(0).getType();
					String branch = collection.getAppBranch();

					//init the record layout
					RelativeLayout item = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(LayoutIds.list_item_record, recordsContainer, false);
					TextView labelView = (TextView)item.findViewById(ViewIds.record_label);
					TextView valueView = (TextView)item.findViewById(ViewIds.record_value);

					//prepare data
					String name = getAppName(branch);
					Drawable imageDrawable = getAppIcon(branch);

					//update ui
					if (typeface != null) {
						valueView.setTypeface(typeface);
					}
					if (name != null) {
						labelView.setText(name.toUpperCase());
					}
					// Zero or negative values show "-" instead of a number.
					if (value > 0) {
						valueView.setText(String.valueOf(value));
					}
					else {
						valueView.setText("-");
					}
					if (imageDrawable != null) {
						valueView.setCompoundDrawablesWithIntrinsicBounds(imageDrawable, null, null, null);
					}
					// Tapping the row hands this collection's branch to ProviderClickListener.
					item.setOnClickListener(new ProviderClickListener(this, branch));
					recordsContainer.addView(item);
				}
			}
			
			for (AppBadgeCollection collection : badgeCollections) {
				//prepare data
				String appBranch = collection.getAppBranch();
				Context context2 = getActivity();
				int i = 0;
				// Maps the five known branches to their app-name strings; any other branch leaves
				// 0, which gives an empty title.
				if (appBranch.equals("dradatro")) {
					i = StringIds.app_name_dradatro;
				}
				else if (appBranch.equals("pullups")) {
					i = StringIds.app_name_pullups;
				}
				else if (appBranch.equals("pushups")) {
					i = StringIds.app_name_pushups;
				}
				else if (appBranch.equals("situps")) {
					i = StringIds.app_name_situps;
				}
				else if (appBranch.equals("squats")) {
					i = StringIds.app_name_squats;
				}				
				
				String name = i != 0 ? context2.getString(i) : "";
				
				i = 0;
				// "dradatro" has a title but no icon; the item keeps the icon from its layout.
				if (appBranch.equals("dradatro")) {
					i = 0;
				} 
				else if (appBranch.equals("pullups")) {
					i = DrawableIds.icon_pullups;
				}
				else if (appBranch.equals("pushups")) {
					i = DrawableIds.icon_pushups;
				}
				else if (appBranch.equals("situps")) {
					i = DrawableIds.icon_situps;
				}
				else if (appBranch.equals("squats")) {
					i = DrawableIds.icon_squats;
				}				
				
				//init layout
				int drawableResId = i;
				// When progress is above 0, the item shows getBadgeCount(true) over
				// getBadgeCount(false), such as "3/12", and fills the bar. Otherwise the counts
				// are hidden and a button is shown instead.
				int progress = collection.getProgress();
				int badgeCount = collection.getBadgeCount(true);
				int maxBadgeCount = collection.getBadgeCount(false);
				RelativeLayout overviewItem = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(LayoutIds.list_item_badge_overview, badgesContainer, false);
				
				if (drawableResId != 0) {
					((ImageView)overviewItem.findViewById(ViewIds.overview_icon)).setImageResource(drawableResId);
				}
				
				TextView progressTxt = ((TextView)overviewItem.findViewById(ViewIds.overview_progress_text));
				// This local progressBar shadows the field only inside the loop body; the
				// progressBar hidden after the loop is the fragment's field.
				ProgressBar progressBar = ((ProgressBar)overviewItem.findViewById(ViewIds.overview_progress));				
				Button appBtn = ((Button)overviewItem.findViewById(ViewIds.overview_button));
				TextView titleTxt = ((TextView)overviewItem.findViewById(ViewIds.overview_title));
				
				titleTxt.setText(name);
				
				if (progress > 0){
					progressTxt.setText(badgeCount + "/" + maxBadgeCount);
					progressBar.setProgress(progress);
				} else {
					progressTxt.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					appBtn.setVisibility(View.VISIBLE);
					
					// An app counts as installed if either its pro or its lite variant is
					// installed. Branches without a mapping, such as "dradatro", stay false and
					// get the get_app label.
					boolean isInstalled = false;
					if (appBranch.equals("pullups")){		
						isInstalled = AppLinkUtil.isAppInstalled(getActivity(), DradatroApp.PullUpsPro);
						isInstalled |= AppLinkUtil.isAppInstalled(getActivity(), DradatroApp.PullUpsLite);
					} else if (appBranch.equals("pushups")){
						isInstalled = AppLinkUtil.isAppInstalled(getActivity(), DradatroApp.PushUpsPro);
						isInstalled |= AppLinkUtil.isAppInstalled(getActivity(), DradatroApp.PushUpsLite);
					} else if (appBranch.equals("situps")){
						isInstalled = AppLinkUtil.isAppInstalled(getActivity(), DradatroApp.SitUpsPro);
						isInstalled |= AppLinkUtil.isAppInstalled(getActivity(), DradatroApp.SitUpsLite);
					} else if (appBranch.equals("squats")){
						isInstalled = AppLinkUtil.isAppInstalled(getActivity(), DradatroApp.SquatsPro);
						isInstalled |= AppLinkUtil.isAppInstalled(getActivity(), DradatroApp.SquatsLite);
					} 
					
					if (isInstalled){
						appBtn.setText(getString(StringIds.open_app).toUpperCase());
					} else {
						appBtn.setText(getString(StringIds.get_app).toUpperCase());
					}
					
					appBtn.setOnClickListener(new ProviderClickListener2(this, appBranch));
				}
				
				// The whole overview item gets its own listener, separate from
				// ProviderClickListener2 on the button when the button is shown.
				overviewItem.setOnClickListener(new ProviderClickListener3(this, appBranch));
				badgesContainer.addView(overviewItem);
					
				List<BadgeGroup> groups = collection.getBadgeGroups();
				// A collection's badge groups are added right after its overview item, so each
				// app's grid sits under its own header.
				addBadgeGroups(groups);
			}
			
			// This point is only reached with non-empty data, so the spinner stays visible until a
			// call brings both lists.
			progressBar.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);			
		}	
	}
	
	/**
	 * Adds a list of badge groups
	 * 
	 * @param groups
	 * 			The list of badge groups.
	 */
	private void addBadgeGroups(List<BadgeGroup> groups) {
		// Create rows and add views.
		LinearLayout row = null;
		int i;
		// Groups are laid out columnCount per row, and a row is added to badgesContainer only when
		// the next row starts or after the loop. With columnCount 3 and 5 groups, rows start at i
		// = 0 and i = 3, the first row is added at i = 3, and one filler view pads the second row.
		for (i = 0; i < groups.size(); i++) {
			// Create a new row?
			if ((i % columnCount) == 0) {
				// Add previous row.
				if (row != null) {
					badgesContainer.addView(row);
				}

				// Create a new row.
				row = new LinearLayout(getActivity());
				row.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}

			// Inflate stacked badge layout.
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			// Inflated without a parent; the LinearLayout.LayoutParams set below give it zero
			// width and weight 1, so all cells in a row share its width evenly.
			final StackedBadgeLayout stackedLayout = (StackedBadgeLayout) inflater.inflate(LayoutIds.stacked_badge, null);
			
			// Set badge group.
			stackedLayout.setBadgeGroup(groups.get(i));

			if (typeface != null) {
				stackedLayout.setTypeface(typeface);
			}

			// Set layout parameters.
			stackedLayout.setLayoutParams(new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

			// Add stacked layout to current row.
			row.addView(stackedLayout);

			stackedLayout.setOnClickListener(new StackedBadgeClickListener(this));
		}

		// Add invisible views for alignment.
		for (; (i % columnCount) != 0; i++) {
			FrameLayout invisibleLayout = new FrameLayout(getActivity());
			invisibleLayout.setLayoutParams(new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
			row.addView(invisibleLayout);
		}

		// Add last row.
		if (row != null) {
			badgesContainer.addView(row);
		}
	}	
	
	/**
	 * @param appBranch
	 * 			The app branch to get the name for.
	 * @return the name for the given app, or null.
	 */
	protected abstract String getAppName(String appBranch);
	/**
	 * @param appBranch
	 * 			The app branch to get the icon for.
	 * @return The app icon for the given app branch, or null.
	 */
	protected abstract Drawable getAppIcon(String appBranch);
	/**
	 * Moves the header title along with the scroll position, keeping it at the top once the anchor is scrolled out.
	 */
	@Override
	public final void updateHeaderTranslation() {
		// Places the title at the anchor's position relative to the scroll, never above 0. With
		// the anchor top at 300, a scroll of 120 gives 180, and a scroll of 400 gives 0, which
		// pins the title to the top.
		float translation = Math.max(0, headerAnchor.getTop() - scrollView.getScrollY());
		// Before API 11 there is no setTranslationY, so a zero-duration TranslateAnimation with
		// fillAfter holds the title at the offset.
		if (Build.VERSION.SDK_INT < 11) {
			Animation animation = new TranslateAnimation(0.0f, 0.0f, translation, translation);
			animation.setFillAfter(true);
			animation.setDuration(0);
			headerTitleView.startAnimation(animation);
		}
		else {
			headerTitleView.setTranslationY(translation);
		}
	}	

	@Override
	public void onClick(View v) {
		// Only avatarView registers this fragment as its click listener, so this handles avatar
		// taps, and logged-out users get no action. Request code 128 is matched again in
		// onActivityResult.
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		if (user.isUserLoggedIn()) {						
			startActivityForResult(new Intent(getActivity(), ChangeAvatarActivity.class), 128);		 					 
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handles only a successful result for request 128. The photo path extra is shown at once
		// as a local BitmapDrawable and uploaded for the current user id, and AvatarUploadCallback
		// receives the outcome.
		if (resultCode == Activity.RESULT_OK && requestCode == 128) {
			String imagePath = data.getStringExtra("photoPath");
			File avatarFile = new File(imagePath);
			// A path that does not point to an existing file leaves both the avatar and the server
			// unchanged.
			if (avatarFile.exists()) {
				Resources res = avatarView.getResources();
				Drawable tempDrawable = new BitmapDrawable(res, imagePath);
				avatarView.setImageDrawable(tempDrawable);
				long userId = ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get();
				AvatarUploadCallback uploadListener = new AvatarUploadCallback(this);
				WebService.uploadAvatar(userId, WebserviceRequestFactory.createUploadAvatarRequest(avatarFile), uploadListener);
			}
		}
	}
		
	/**
	 * Execute things on the UI thread if this Activity is not finishing.
	 */
	protected final void postToUiThread() {		
		Activity activity = getActivity();
		// Skips the task when the fragment is detached or its activity is finishing, so
		// ClearViewsTask only runs while the activity is alive.
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new ClearViewsTask(this));
		}
	}
	
}
