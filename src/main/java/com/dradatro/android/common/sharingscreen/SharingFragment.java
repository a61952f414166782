/*
 * Runs the share screen: the user edits a message, picks a mood, and either switches on Facebook
 * and Twitter or taps a device app. onCreateView builds the screen from a SharingOptions and
 * SharingInfo taken from saved state or the arguments, and the small listener classes act on its
 * package-private fields. Network sharing goes through startSharing and an optional Facebook
 * publish permission request to sendSharingTask, which starts SharingService with task 2 and
 * finishes the activity. App sharing goes through shareWithApp, which holds the send intent while
 * SharingService task 0 runs and continues from the EventBus events in notifySharingStart. A
 * ShareSummaryEvent is reported once per exit, guarded by finishing.
 */
package com.dradatro.android.common.sharingscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.Drawables;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.Menus;
import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.device.DeviceNameResources;
import com.dradatro.android.common.events.ShareEvent;
import com.dradatro.android.common.events.ShareSummaryEvent;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.common.sharing.ShareTarget;
import com.dradatro.android.common.sharing.events.SharingErrorEvent;
import com.dradatro.android.common.sharing.events.SharingSuccessEvent;
import com.dradatro.android.common.sharing.model.SharingInfo;
import com.dradatro.android.common.sharing.model.SharingOptions;
import com.dradatro.android.common.sharing.mood.MoodHelper;
import com.dradatro.android.common.sharing.social.client.SharingClient;
import com.dradatro.android.common.sharing.social.client.SharingClientListener;
import com.dradatro.android.common.sharingscreen.base.LocalyticsFragment;
import com.dradatro.android.common.ui.layout.FlowLayout;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.util.analytics.Analytics;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.util.tracking.Tracker2;
import com.dradatro.android.common.view.ColoredImageView;
import com.dradatro.android.common.viewmodel.GeneralSettings;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.activities.SocialNetworkSettingsActivity;

@SuppressLint("NewApi")
public final class SharingFragment extends LocalyticsFragment {

    /**
     * Limits the message length. While the limit is exceeded, the Share and Done items are
     * disabled and back does not share. It is built in the constructor with this fragment.
     */
    final CharacterLimitFilter charLimitFilter;
    /**
     * Both come from saved state or the arguments in onCreateView. That method uses sharingOptions
     * at once, so one of the two sources must hold the "sharingOptions" key.
     */
    SharingInfo sharingInfo;
    SharingOptions sharingOptions;
    private View contentView;
    private View imageContainer;
    private View logoContainer;
    private ColoredImageView sharingImage;
    private TextView sharingTitle;
    private ProgressBar progressBar;
    EditText messageEditText;
    /**
     * Saved with the state. onCreateView sets it to true and shows the progress bar unless a saved
     * value of false is restored.
     */
    private boolean showProgress;
    ViewGroup moodContainer;
    ImageView moodIcon;
    TextView moodLabel;
    FlowLayout appIconsLayout;
    View optionsPanel;
    TextView hideOptionsButton;
    Switch facebookSwitch;
    Switch twitterSwitch;
    TextView footerView;
    View progressOverlay;
    /**
     * The send intent that shareWithApp builds for the chosen app.
     */
    Intent pendingIntent;
    private View shareButton;
    TextView facebookNameView;
    private TextView twitterNameView;

    /**
     * Both flags are set only in sendSharingTask, and only when the share has a tracking label.
     * reportSummary passes them to the summary event.
     */
    private boolean twitterShared;
    private boolean facebookShared = false;
    private ShareSummaryEvent summaryEvent;
    /**
     * True once a summary has been reported; after that, onDestroy reports nothing more.
     */
    private boolean finishing;
    View moodIconContainer;

    /**
     * The server's answer to task 0. It is kept across state saves and handed to task 2 when
     * present.
     */
    CombinedSocialMediaPostResponse socialMediaResponse;
    SharingClient sharingClient;

    /**
     * Each listener is created once per fragment and keeps a reference to it; onCreateView
     * attaches them to the views.
     */
    private final SharingClientListener sharingListener = new ShareCallback(this);
    final FacebookLoginListener facebookLoginListener = new FacebookLoginCallback(this);
    final FacebookLoginListener facebookPublishListener = new FacebookPermissionCallback(this);

    private final View.OnClickListener sendClickListener = new LogoutClickListener(this);
    private final CompoundButton.OnCheckedChangeListener twitterCheckListener = new AutoShareCheckListener(this);
    private final CompoundButton.OnCheckedChangeListener facebookCheckListener = new FacebookCheckListener(this);
    private final View.OnClickListener moodClickListener = new MoodClickListener(this);
    private final View.OnClickListener closeClickListener = new CloseClickListener(this);
    private final View.OnClickListener moodIconClickListener = new MoodIconClickListener(this);

    /**
     * The six mood buttons that onCreateView wires to moodClickListener, filled in by the static
     * block at the end.
     */
    static final int[] moodButtonIds;

    public SharingFragment() {
        this.charLimitFilter = new CharacterLimitFilter(this);
    }

    /**
     * The arguments must hold serializable "sharingInfo" and "sharingOptions" entries unless saved
     * state supplies them.
     */
    public static SharingFragment newInstance(Bundle args) {
        SharingFragment f = new SharingFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        String apiKey = AppState.getInstance().getProjectConfiguration().getApiKey();
        String apiSecret = AppState.getInstance().getProjectConfiguration().getApiSecret();
        // A new client is created on each attach. Its listener is cleared in onDetach, so the
        // client does not call back into a detached fragment.
        sharingClient = new SharingClient(activity, apiSecret, apiKey);
        sharingClient.setListener(sharingListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        sharingClient.setListener(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Tracker2.track(17196647425L, getActivity());

        // Restoring the saved event keeps one summary across recreation. A new event records
        // whether a Facebook session was open at the start.
        if (savedInstanceState != null && savedInstanceState.getSerializable("shareSummaryEvent") != null) {
            summaryEvent = (ShareSummaryEvent)savedInstanceState.getSerializable("shareSummaryEvent");
        } else {
            summaryEvent = new ShareSummaryEvent(FacebookHelper.isSessionOpen(getActivity()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The onEvent methods receive events only between onStart and onStop; a server answer
        // posted while the fragment is stopped does not reach it.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        getLocalyticsUtil().tagScreen("Share");
    }

    @Override
    public void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The switch states become the auto-share defaults that onCreateView reads back next time.
        GeneralSettings gs = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
        gs.autoShareTwitter.set(twitterSwitch.isChecked());
        gs.autoShareFacebook.set(facebookSwitch.isChecked());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(Menus.menuSharing, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item1 = menu.findItem(Ids.menuSharingShare);
        MenuItem item2 = menu.findItem(Ids.menuSharingDone);
        // Before onCreateView runs, contentView is null and both items are hidden. Afterwards,
        // Share shows when any switch is on and Done when none is; for example, Facebook on and
        // Twitter off shows Share only.
        if (contentView == null) {
            item1.setVisible(false);
            item2.setVisible(false);
        } else {
            boolean b = twitterSwitch.isChecked() || facebookSwitch.isChecked();
            item1.setVisible(b);
            item2.setVisible(!b);
        }
        // Both items are disabled while the message is over the limit, even when they are hidden.
        item1.setEnabled(!charLimitFilter.isLimitExceeded());
        item2.setEnabled(!charLimitFilter.isLimitExceeded());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        int itemId = menuItem.getItemId();
        if (itemId == Ids.menuSharingShare) {
            startSharing();
        } else if (itemId == Ids.menuSharingDone) {
            // Done reports the summary as finished, and finishing keeps onDestroy from reporting
            // it again.
            getActivity().finish();
            reportSummary(true);
            finishing = true;
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached here; the fragment manager adds the returned view to the
        // container.
        this.contentView = inflater.inflate(Layouts.fragmentSharing, container, false);

        View v = this.contentView;

        this.imageContainer = v.findViewById(Ids.sharingImageContainer);
        this.logoContainer = v.findViewById(Ids.sharingLogoContainer);
        this.sharingImage = (ColoredImageView) v.findViewById(Ids.sharingImage);
        this.appIconsLayout = (FlowLayout) v.findViewById(Ids.sharingAppIcons);
        this.optionsPanel = v.findViewById(Ids.sharingOptionsPanel);
        this.hideOptionsButton = (TextView)v.findViewById(Ids.sharingHideOptions);
        this.sharingTitle = (TextView) v.findViewById(Ids.sharingTitle);
        this.progressBar = (ProgressBar) v.findViewById(Ids.sharingProgress);
        this.messageEditText = (EditText) v.findViewById(Ids.sharingMessage);
        this.shareButton = v.findViewById(Ids.sharingShareButton);
        this.moodContainer = (ViewGroup) v.findViewById(Ids.sharingMoodContainer);
        this.moodLabel = (TextView) v.findViewById(Ids.sharingMoodLabel);
        this.moodIcon = (ImageView) v.findViewById(Ids.sharingMoodIcon);
        this.twitterSwitch = (Switch) v.findViewById(Ids.sharingTwitterSwitch);
        this.facebookSwitch = (Switch) v.findViewById(Ids.sharingFacebookSwitch);
        this.progressOverlay = v.findViewById(Ids.sharingProgressOverlay);
        this.moodIconContainer = v.findViewById(Ids.sharingMoodIconContainer);
        this.footerView = (TextView) v.findViewById(Ids.sharingFooter);
        this.facebookNameView = (TextView) v.findViewById(Ids.sharingFacebookName);
        this.twitterNameView = (TextView) v.findViewById(Ids.sharingTwitterName);

        this.facebookSwitch.setOnCheckedChangeListener(facebookCheckListener);
        this.twitterSwitch.setOnCheckedChangeListener(twitterCheckListener);
        this.shareButton.setOnClickListener(sendClickListener);
        this.hideOptionsButton.setOnClickListener(closeClickListener);
        this.moodIcon.setOnClickListener(moodIconClickListener);
        this.moodLabel.setOnClickListener(moodIconClickListener);

        AppState.getInstance().getProjectConfiguration();
        // Every mood button shares one click listener, which tells them apart by view id.
        int[] arr$ = moodButtonIds;
        for (int id : arr$) {
            v.findViewById(id).setOnClickListener(moodClickListener);
        }

        // Saved state wins over the arguments, and only saved state carries the server response.
        if (savedInstanceState != null && savedInstanceState.containsKey("sharingOptions")) {
            this.sharingInfo = (SharingInfo) savedInstanceState.getSerializable("sharingInfo");
            this.sharingOptions = (SharingOptions) savedInstanceState.getSerializable("sharingOptions");
            this.socialMediaResponse = (CombinedSocialMediaPostResponse) savedInstanceState.getSerializable("sharingResponse");
        } else if (getArguments() != null && getArguments().containsKey("sharingOptions")) {
            this.sharingInfo = (SharingInfo) getArguments().getSerializable("sharingInfo");
            this.sharingOptions = (SharingOptions) getArguments().getSerializable("sharingOptions");
        }

        // Each show flag chooses between showing a part with its option values and hiding it with
        // GONE.
        if (this.sharingOptions.showImage) {
            this.imageContainer.setVisibility(View.VISIBLE);
            this.sharingImage.setScaleType(this.sharingOptions.imageScaleType);
            this.sharingImage.setDoColorFill(this.sharingOptions.doColorFill);
            // 0xffffff means no image resource is set, so the image is loaded from its URL
            if (this.sharingOptions.imageResId != 0xffffff) {
                this.sharingImage.setImageResource(this.sharingOptions.imageResId);
            } else {
                ImageLoader.getInstance().displayImage(this.sharingOptions.imageUrl, this.sharingImage);
            }
            this.logoContainer.setVisibility(this.sharingOptions.showLogo ? View.VISIBLE : View.GONE);
        } else {
            this.imageContainer.setVisibility(View.GONE);
        }

        if (this.sharingOptions.showTitle) {
            this.sharingTitle.setVisibility(View.VISIBLE);
            this.sharingTitle.setText(this.sharingOptions.title);
        } else {
            this.sharingTitle.setVisibility(View.GONE);
        }

        if (this.sharingOptions.showMessage) {
            this.messageEditText.setVisibility(View.VISIBLE);
            this.messageEditText.setEnabled(this.sharingOptions.messageEditable);
            this.messageEditText.setText(this.sharingOptions.message);
        } else {
            this.messageEditText.setVisibility(View.GONE);
        }

        if (this.sharingOptions.showMood) {
            this.moodContainer.setVisibility(View.VISIBLE);
            // Shows the preset mood's icon and text, with an empty label when MoodHelper has no
            // text for it.
            int moodIconResId = MoodHelper.getIconResId(this.sharingOptions.mood);
            this.moodIcon.setImageResource(moodIconResId);

            int moodTextResId = MoodHelper.getTextResId(this.sharingOptions.mood);
            if (moodTextResId != 0) {
                this.moodLabel.setText(moodTextResId);
            } else {
                this.moodLabel.setText("");
            }
        } else {
            this.moodContainer.setVisibility(View.GONE);
        }

        // Without a hint in the options, the field's existing hint is left as it is.
        if (!TextUtils.isEmpty(this.sharingOptions.messageHint)) {
            this.messageEditText.setHint(this.sharingOptions.messageHint);
        }

        // Each app icon cell is 48dp plus 8dp of padding on every side. At density 2.0 that is 16
        // px of padding and a 16*2 + 96 = 128 px square.
        final int iconPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());
        final int iconSizeInDp = 48;
        final int appIconSize = iconPadding * 2 + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSizeInDp, getResources().getDisplayMetrics());

        this.appIconsLayout.removeAllViews();

        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND, null).setType("text/plain");

        // One icon per ShareTarget, in the order getShareTargets returns them; each icon gets its
        // own ShareClickListener bound to that target.
        for (ShareTarget shareTarget : ShareTarget.getShareTargets(getActivity())) {
            ImageView iconView = new ImageView(getActivity());
            iconView.setBackgroundResource(Drawables.shareIconBackground);
            iconView.setImageDrawable(shareTarget.getIcon());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(appIconSize, appIconSize);
            iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            iconView.setLayoutParams(layoutParams);
            iconView.setOnClickListener(new ShareClickListener(this, shareTarget));
            this.appIconsLayout.addView(iconView);
        }

        // The picker starts closed; INVISIBLE is the closed state that hideMoodIcon and
        // IconRevealRunnable test for.
        this.moodIconContainer.setVisibility(View.INVISIBLE);

        GeneralSettings gs = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
        // Facebook is preselected only when auto-share is on and a session is open.
        if (gs.autoShareFacebook.get() && FacebookHelper.isSessionOpen(getActivity())) {
            this.facebookSwitch.setChecked(true);
        }
        // Called directly because setChecked fires nothing when the state does not change, and the
        // mood row, counter and Facebook name must still match the switch.
        this.facebookCheckListener.onCheckedChanged(this.facebookSwitch, this.facebookSwitch.isChecked());

        // Twitter is preselected only when auto-share is on and the client is authorized; unlike
        // Facebook, its listener is not called here.
        if (gs.autoShareTwitter.get() && sharingClient.isAuthorized()) {
            this.twitterSwitch.setChecked(true);
        }

        AppState.getInstance().getProjectConfiguration();
        // The options follow the final switch states before the account names are shown.
        this.sharingOptions.shareFacebook = this.facebookSwitch.isChecked();
        this.sharingOptions.shareTwitter = this.twitterSwitch.isChecked();

        updateFacebookName();
        updateTwitterName();


        // setFilters replaces the field's filters, so the character limit is the only filter left.
        this.messageEditText.setFilters(new InputFilter[]{this.charLimitFilter});
        // Refreshes the menu now that contentView is set, so Share or Done matches the switches.
        getActivity().supportInvalidateOptionsMenu();

        // Registered on every view creation; the listener removes itself after its first call.
        this.facebookSwitch.getViewTreeObserver().addOnGlobalLayoutListener(new FacebookLayoutListener(this));

        // A restored false returns without the progress bar. A first creation, or a restored true,
        // sets showProgress and shows the bar.
        if (savedInstanceState != null && savedInstanceState.containsKey("showProgress")) {
            this.showProgress = savedInstanceState.getBoolean("showProgress");
            if (!this.showProgress) {
                return this.contentView;
            }
        }

        this.showProgress = true;
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }

        return this.contentView;
    }

    /**
     * Back with a switch on starts sharing, or does nothing while the message is over the limit.
     * With both switches off it only finishes the activity, and onDestroy then reports the summary
     * as not finished.
     */
    public void handleBack() {
        boolean fbChecked = this.facebookSwitch.isChecked(),
                twitterChecked = this.twitterSwitch.isChecked();

        if (fbChecked || twitterChecked) {
            if (!this.charLimitFilter.isLimitExceeded()) {
                startSharing();
            }
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Null values are left out, so restoring code finds the key missing; showProgress is
        // always written.
        if (this.sharingOptions != null) {
            outState.putSerializable("sharingOptions", this.sharingOptions);
        }
        if (this.sharingInfo != null) {
            outState.putSerializable("sharingInfo", this.sharingInfo);
        }
        if (this.socialMediaResponse != null) {
            outState.putSerializable("sharingResponse", this.socialMediaResponse);
        }
        if (this.summaryEvent != null) {
            outState.putSerializable("shareSummaryEvent", this.summaryEvent);
        }
        outState.putBoolean("showProgress", this.showProgress);
    }

    /**
     * Depends on sharingOptions.shareFacebook rather than the switch, so callers must set the
     * option first, as FacebookCheckListener does.
     */
    final void updateFacebookName() {
        if (this.sharingOptions.shareFacebook) {
            FacebookHelper.requestMe(new FacebookMeCallback(this));
        } else {
            this.facebookNameView.setVisibility(View.GONE);
        }
    }

    final void updateTwitterName() {
        // The Twitter name shows as "@" plus the client's user name, and only when Twitter is
        // chosen and authorized.
        if (this.sharingOptions.shareTwitter && sharingClient.isAuthorized()) {
            this.twitterNameView.setVisibility(View.VISIBLE);
            twitterNameView.setText("@" + sharingClient.getUserName());
        } else {
            this.twitterNameView.setVisibility(View.GONE);
        }
    }

    protected void shareWithApp(ShareTarget target) {
        // Without a network, the user gets a toast and nothing is tracked or sent.
        if (!DradatroUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), ResourceIds.noNetworkConnection, Toast.LENGTH_SHORT).show();
            return;
        }

        String packageName = target.getPackageName();
        getLocalyticsUtil().tagEvent(new ShareEvent(packageName));

        // Turns known package names into short analytics labels; any other package is tracked
        // under its own package name.
        String shareTarget = packageName;
        if (shareTarget == null) {
            shareTarget = null;
        } else if (shareTarget.equals("com.facebook.katana")) {
            shareTarget = "facebook";
        } else if (shareTarget.equals("com.whatsapp")) {
            shareTarget = "whatsapp";
        } else if (shareTarget.equals("com.twitter.android")) {
            shareTarget = "twitter";
        } else if (shareTarget.equals("com.google.android.apps.plus")) {
            shareTarget = "gplus";
        } else if (shareTarget.equals("com.google.android.gm") || shareTarget.equals("com.google.android.exchange")) {
            shareTarget = "mail";
        } else if (shareTarget.equals("com.android.mms")) {
            shareTarget = "sms";
        }

        // Analytics runs only for shares that have a tracking label.
        if (this.sharingInfo.getTrackingLabel() != null) {
            Analytics.getTracker().trackEvent(getActivity(), "social_sharing", shareTarget,
                    "share_explicit." + this.sharingInfo.getTrackingLabel(), null);
        }

        // Only WhatsApp, mail and SMS set the shared-via text; other apps leave the summary as it
        // was.
        if ("whatsapp".equals(shareTarget)) {
            this.summaryEvent.setSharedVia("Shared via WhatsApp");
        } else if ("mail".equals(shareTarget)) {
            this.summaryEvent.setSharedVia("Shared via Email");
        } else if ("sms".equals(shareTarget)) {
            this.summaryEvent.setSharedVia("Shared via Message");
        }

        target.saveUsage(getActivity());
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // setPackage limits the send to the chosen app. The text is the message, a CRLF and the
        // title, with the welcome text as the subject.
        sendIntent.setPackage(packageName);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                this.messageEditText.getText().toString() + "\r\n" + this.sharingTitle.getText().toString());
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, AppState.getInstance().getProjectConfiguration().getWelcomeText(getActivity()));
        sendIntent.setType("text/plain");
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The send intent waits in pendingIntent under the overlay until the server has answered
        // (onEvent), or starts at once when there is nothing to upload.
        this.progressOverlay.setVisibility(View.VISIBLE);
        this.pendingIntent = sendIntent;
        // A share that is not yet uploaded starts SharingService with task 0, and the onEvent
        // methods handle its answer. An uploaded share starts the send at once.
        if (!this.sharingInfo.isUploaded()) {
            Intent backgroundService = new Intent(getActivity(), SharingService.class);
            backgroundService.putExtra("intent_extra_sharing_data", sharingInfo);
            backgroundService.putExtra("intent_extra_sharing_options", sharingOptions);
            backgroundService.putExtra("intent_extra_task", 0);
            getActivity().startService(backgroundService);
        } else {
            notifySharingStart();
        }
        Tracker2.track(1027L, getActivity());
        getLocalyticsUtil().tagScreen("Share - Email");
    }

    private void startSharing() {
        // The edited text and any non-zero mood are copied into sharingInfo; mood 0 leaves the
        // earlier mood in place.
        this.sharingInfo.setMessage(this.messageEditText.getText().toString());
        if (this.sharingOptions.mood != 0) {
            this.sharingInfo.setMood(this.sharingOptions.mood);
        }

        // Without publish_actions, the permission request runs and sendSharingTask is not called
        // here. The tracking call below runs in both cases.
        if (this.facebookSwitch.isChecked() && !FacebookHelper.hasPermission("publish_actions")) {
            FacebookHelper.requestNewPermission(getActivity(), "publish_actions", this.facebookPublishListener);
        } else {
            sendSharingTask();
        }
        Tracker2.track(1027L, getActivity());
    }

    final void sendSharingTask() {
        // Without a tracking label nothing is tracked and both shared flags stay false, so the
        // summary reports no network share.
        if (this.sharingInfo.getTrackingLabel() != null) {
            if (this.sharingOptions.shareFacebook) {
                Analytics.getTracker().trackEvent(getActivity(), "social_sharing", "facebook", "share." + this.sharingInfo.getTrackingLabel(), null);
                getLocalyticsUtil().tagEvent(new ShareEvent("facebook"));
                facebookShared = true;
            }
            if (this.sharingOptions.shareTwitter) {
                twitterShared = true;
                Analytics.getTracker().trackEvent(getActivity(), "social_sharing", "twitter", "share." + this.sharingInfo.getTrackingLabel(), null);
                getLocalyticsUtil().tagEvent(new ShareEvent("twitter"));
            }
        }

        Intent backgroundServiceIntent = new Intent(getActivity(), SharingService.class);
        backgroundServiceIntent.putExtra("intent_extra_sharing_options", this.sharingOptions);
        backgroundServiceIntent.putExtra("intent_extra_sharing_data", this.sharingInfo);
        // Task 2 carries the options and info, plus the server response from task 0 when one was
        // kept.
        backgroundServiceIntent.putExtra("intent_extra_task", 2);

        if (this.socialMediaResponse != null) {
            backgroundServiceIntent.putExtra("intent_extra_combined_social_media_response", this.socialMediaResponse);
        }

        Toast.makeText(getActivity(), ResourceIds.sharingStarted, Toast.LENGTH_SHORT).show();
        getActivity().startService(backgroundServiceIntent);

        // The service is started before the summary is reported and the activity finishes, so the
        // share goes on after the screen closes.
        reportSummary(true);
        finishing = true;

        getActivity().finish();
    }

    /**
     * The server's answer to task 0 (on the thread that posted it): the response is kept for a
     * later post to the networks, and the send intent starts.
     */
    public void onEvent(SharingSuccessEvent event) {
        this.socialMediaResponse = event.getResponse();
        notifySharingStart();
    }

    /**
     * Without the server's answer the send intent starts all the same; its text is the user's.
     */
    public void onEvent(SharingErrorEvent event) {
        Logger.error("SharingFragment", "no share message from the server", event.getException());
        notifySharingStart();
    }

    /**
     * A user signed in with Facebook whose Facebook login failed here goes to the social network
     * accounts, where the Facebook account is connected again.
     */
    final void openProfile() {
        startActivity(new Intent(getActivity(), SocialNetworkSettingsActivity.class));
    }

    /**
     * Typing closes the mood picker.
     */
    final void onMessageEdited() {
        hideMoodIcon();
    }

    final void notifySharingStart() {
        // Exceptions are logged, not thrown. For example, when the fragment is detached,
        // getActivity() is null and the NullPointerException ends here. The runnable runs on the
        // UI thread because the events may arrive on the posting thread.
        try {
            Analytics.getTracker().trackAction("Start");
            getActivity().runOnUiThread(new ShareStartRunnable(this));
        } catch (Exception e) {
            Logger.error("SharingFragment", e.getMessage(), e);
        }
    }

    /**
     * Opens the picker only when it is not already visible. The container fades in while the
     * chosen icon and label are hidden.
     */
    final void showMoodIconContainer() {
        if (this.moodIconContainer.getVisibility() != View.VISIBLE) {
            this.moodIconContainer.setVisibility(View.VISIBLE);
            this.moodLabel.setVisibility(View.INVISIBLE);
            this.moodIcon.setVisibility(View.INVISIBLE);
            this.moodIconContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        }
    }

    /**
     * Closes the picker only when it is open. Over config_shortAnimTime it shrinks to half size
     * toward its left edge and fades out; the set shares no interpolator, so each animation keeps
     * its own.
     */
    final void hideMoodIcon() {
        if (this.moodIconContainer.getVisibility() != View.INVISIBLE) {
            int animationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            AnimationSet set = new AnimationSet(false);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setInterpolator(new AnticipateInterpolator(1.5f));
            set.addAnimation(scaleAnimation);
            set.addAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            set.setDuration(animationTime);
            // INVISIBLE is set before the animation starts, so IconRevealRunnable, posted on
            // shareButton after the same time, finds the picker closed and shows the icon and
            // label.
            this.moodIconContainer.setVisibility(View.INVISIBLE);
            this.moodIconContainer.startAnimation(set);
            this.shareButton.postDelayed(new IconRevealRunnable(this, animationTime), animationTime);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A configuration change or an earlier report skips this; leaving the screen any other way
        // reports an unfinished share.
        if (!getActivity().isChangingConfigurations() && !finishing) {
            reportSummary(false);
        }
    }

    private void reportSummary(boolean finished) {
        String mood = null;
        ShareSummaryEvent summaryEvent = this.summaryEvent;
        boolean facebookShared = this.facebookShared;
        boolean twitterShared = this.twitterShared;
        // Mood codes 1 to 4 get labels; 0, 5 and any other value are reported as "No Mood".
        switch (sharingOptions.mood) {
            case 1:
                mood = "Awsoome";
                break;
            case 2:
                mood = "SoSo";
                break;
            case 3:
                mood = "Sluggish";
                break;
            case 4:
                mood = "Injured";
                break;
            default:
                mood = "No Mood";
        }
        // The device name is the localized name of the options' device type, and the tracking
        // label goes along unchanged.
        summaryEvent.trackShare(facebookShared, twitterShared, mood, finished,
                getLocalyticsUtil().getLocalizedString(DeviceNameResources.getNameResourceId(sharingOptions.getDeviceType())), sharingInfo.getTrackingLabel());
        getLocalyticsUtil().tagEvent(this.summaryEvent);
        // Marks the summary as reported so that onDestroy does not report it again.
        finishing = true;
    }

    static {
        // The order here only sets the order of wiring; the array holds each mood button once.
        moodButtonIds = new int[]{Ids.sharingMoodNone, Ids.sharingMoodAwesome, Ids.sharingMoodFive,
                Ids.sharingMoodInjured, Ids.sharingMoodSluggish, Ids.sharingMoodSoSo};
    }
}
