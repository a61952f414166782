/*
 * Shows the registration benefits as a pager of configured pages. Each page has a cross-fading
 * background image, and the screen has a line indicator, an accept/next button, a terms link and a
 * close button. onCreate wires separate listener classes that each hold this activity and read its
 * package-visible pager, pagerAdapter and user fields. Page changes reach
 * BenefitsPageChangeListener, which calls showPageBackground and then updatePageControls. Every
 * page's drawable is loaded once in onCreate and reused by index.
 */
package com.dradatro.android.common.ui.activities;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.Drawables;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.StringIds;
import com.dradatro.android.common.Styles;
import com.dradatro.android.common.model.BenefitPage;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.helper.AnimationUtils2;
import com.dradatro.android.common.ui.view.CenterBottomImageView;
import com.dradatro.android.common.ui.view.CenterImageUtils;
import com.dradatro.android.common.ui.view.LinePageIndicator;
import com.dradatro.android.common.util.AnalyticsHolder;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;

import java.util.ArrayList;

public class RegistrationBenefitsActivity extends DradatroBaseFragmentActivity {
	/**
	 * Pages from the intro configuration; their order defines pager positions and lines up with
	 * pageDrawables by index.
	 */
	private ArrayList<BenefitPage> pageItems;
	/**
	 * One drawable per page, added in page order in onCreate, so showPageBackground(index) needs
	 * index below pageItems.size().
	 */
	private final ArrayList<Drawable> pageDrawables = new ArrayList<Drawable>();
	/**
	 * Background last shown, used as the fade-out layer of the next transition; null until the
	 * first showPageBackground call.
	 */
	private Drawable previousDrawable;

	RegistrationBenefitsPagerAdapter pagerAdapter;
	private LinePageIndicator pageIndicator;

	private Button acceptButton;
	private TextView termsLink;
	private TextView descriptionText;
	private CenterBottomImageView bottomImage;
	private ImageView backgroundImageView;
	private View progressView;
	private View loadingView;
	private View logoView;

	ViewPager pager;

	final User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

	/**
	 * Analytics ids by pager position. Listeners index this with the current item, so lookups need
	 * the position to be below three.
	 */
	static final String[] pageIds = new String[] {
		"1.reg_for_free_community", "2.analyze_your_progress", "3.one_account_all_apps"
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(Styles.registrationBenefitsTheme);

		this.getWindow().setBackgroundDrawable(null);
		setContentView(Layouts.activityRegistrationBenefits);

		// get page items
		pageItems = AppState.getInstance().getProjectConfiguration().getIntroConfiguration().getBenefitPages();

		// create views
		bottomImage = (CenterBottomImageView) findViewById(Ids.benefitsBottomImage);
		CenterImageUtils.loadImage(this, bottomImage, Drawables.benefitsBottomImage);
		acceptButton = (Button) findViewById(Ids.benefitsAcceptButton);
		progressView = findViewById(Ids.benefitsProgress);
		loadingView = findViewById(Ids.benefitsLoading);
		logoView = findViewById(Ids.benefitsLogo);
		pager = (ViewPager) findViewById(Ids.benefitsPager);
		pageIndicator = (LinePageIndicator) findViewById(Ids.benefitsPageIndicator);
		termsLink = (TextView) findViewById(Ids.benefitsTermsLink);
		descriptionText = (TextView) findViewById(Ids.benefitsDescription);
		termsLink.setText(getText(StringIds.termsOfServiceLink));
		backgroundImageView = (ImageView) findViewById(Ids.benefitsBackgroundImage);

		// set adapter
		pagerAdapter = new RegistrationBenefitsPagerAdapter(this, getSupportFragmentManager(), pageItems);
		pager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(pager);

		// report tracking event
		AnalyticsHolder.Analytics.getTracker().reportScreenView(this, "signup_benefit1");

		// Registered on the indicator, which was bound to the pager just above.
		pageIndicator.setOnPageChangeListener(new BenefitsPageChangeListener(this));

		acceptButton.setOnClickListener(new BenefitsAcceptClickListener(this));

		termsLink.setOnClickListener(new TermsClickListener(this));

		findViewById(Ids.benefitsCloseButton).setOnClickListener(new BenefitsCloseClickListener(this));

		// Filled before the first showPageBackground call below, which indexes this list.
		for (BenefitPage pageItem : pageItems) {
			Drawable d = getResources().getDrawable(pageItem.imageResId);
			pageDrawables.add(d);
		}

		// The starting page is set up by hand because ViewPager does not report its initial
		// selection as a page change.
		showPageBackground(pager.getCurrentItem());
		updatePageControls(pager.getCurrentItem());

		// Each view is made visible here. On ICS or later it first becomes fully transparent and
		// then fades to opaque over 350 ms after a 500 ms delay; on older versions it simply
		// appears.
		final View[] animatedViews = { progressView, loadingView, logoView, pager, pageIndicator, backgroundImageView, descriptionText };
		for (int i = 0; i < animatedViews.length; i++) {
			if (AnimationUtils2.isIcsOrLater()) {
				ViewHelper.setAlpha(animatedViews[i], 0f);
				animatedViews[i].setVisibility(View.VISIBLE);
				com.nineoldandroids.view.ViewPropertyAnimator.animate(animatedViews[i]).alpha(1.0F).setDuration(350L).setStartDelay(500L).start();
			} else {
				animatedViews[i].setVisibility(View.VISIBLE);
			}
		}
		
		// Phones are locked to portrait; tablets keep any orientation.
		if (!DradatroUtils.isTablet(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Example with three pages and terms unaccepted: pages 0 and 1 show "next" with the link gone;
	 * page 2 shows "accept" with the link visible. Once terms are accepted, every page shows
	 * "accept" and no link.
	 */
	final void updatePageControls(int currentPage) {
		if (user.agbAccepted.get().booleanValue() || currentPage == pagerAdapter.getCount() - 1) {
			acceptButton.setText(getString(StringIds.benefitsAccept).toUpperCase());
		} else {
			acceptButton.setText(getString(StringIds.benefitsNext).toUpperCase());
		}

		if (user.agbAccepted.get().booleanValue() || currentPage != pagerAdapter.getCount() - 1) {
			termsLink.setVisibility(View.GONE);
		} else {
			termsLink.setVisibility(View.VISIBLE);
		}
	}

	final void showPageBackground(int index) {
		// The first call fades in from a fully transparent color; later calls fade from the
		// previous page's drawable to the new one.
		Drawable[] d = previousDrawable == null ? new Drawable[] { new ColorDrawable(0x00000000), pageDrawables.get(index) } : new Drawable[] { previousDrawable, pageDrawables.get(index) };

		TransitionDrawable transitionDrawable = new TransitionDrawable(d);
		// With cross-fade on, the first layer fades out while the second fades in, so the old
		// image does not stay visible underneath.
		transitionDrawable.setCrossFadeEnabled(true);
		backgroundImageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(350);
		// Saved after the transition is built, so the next change starts from this page's image.
		previousDrawable = pageDrawables.get(index);
	}
}
