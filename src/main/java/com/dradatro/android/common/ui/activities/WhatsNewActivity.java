/*
 * Presents the "what's new" pages in a pager over two stacked background images that cross-fade as
 * the user swipes. onCreate stores the installed version code in the general settings, prepares
 * one transformed bitmap per configured page, and binds the pager and indicator. onPageScrolled
 * then loads the image pair for the page being left and sets their alphas from the scroll offset.
 * Leaving reports the share of pages reached, unless the intent's "doReport" extra is false, then
 * returns to the parent activity.
 */
package com.dradatro.android.common.ui.activities;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.Bools;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.adapter.WhatsNewPagerAdapter;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.helper.ActivityLifecycleHelper;
import com.dradatro.android.common.ui.helper.BitmapUtils;
import com.dradatro.android.common.util.AnalyticsHolder;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.view.IndicatorLineView;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.common.viewmodel.WhatsNewViewModel;

import java.util.ArrayList;

public class WhatsNewActivity extends DradatroBaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ActivityLifecycleHelper lifecycleHelper;
	private WhatsNewPagerAdapter pagerAdapter;
	private ViewPager viewPager;

	/**
	 * Shows the bitmap of the page at currentPage; nextImage is stacked with it and holds the
	 * following page's bitmap.
	 */
	ImageView currentImage;
	ImageView nextImage;
	/**
	 * Index whose bitmap currentImage holds; -1 until the first showImage call.
	 */
	int currentPage;

	private Bitmap[] bitmaps;
	/**
	 * Defaults to true; the "doReport" intent extra can turn off progress reporting in
	 * onBackPressed.
	 */
	private boolean reportEnabled = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!DradatroUtils.isTablet(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(Layouts.activityWhatsNew);

		reportEnabled = this.getIntent().getBooleanExtra("doReport", reportEnabled);

		lifecycleHelper = new ActivityLifecycleHelper(this);
		// Paired with navigateToParent in onBackPressed.
		lifecycleHelper.restoreParentActivities();

		// set current version code
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// The installed version code is written to the general settings each time this screen
			// is created.
			ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().versionCode.set(pInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (!getResources().getBoolean(Bools.showProBadge)) {
			View proBadge = findViewById(Ids.whatsNewProBadge);
			proBadge.setVisibility(View.GONE);
		}

		currentImage = (ImageView) findViewById(Ids.whatsNewCurrentImage);
		nextImage = (ImageView) findViewById(Ids.whatsNewNextImage);

		ArrayList<WhatsNewViewModel> whatsNewModels = AppState.getInstance().getProjectConfiguration().getIntroConfiguration().getWhatsNewPages();
		int modelsSize = whatsNewModels.size();

		bitmaps = new Bitmap[modelsSize];

		Resources resources = getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();


		// Bitmaps follow the configured page order, one per page. Each decoded resource is passed
		// through BitmapUtils.transform and the decoded original is recycled right afterwards.
		for (int i = 0; i < modelsSize; i++) {
			Bitmap bmp = BitmapFactory.decodeResource(resources, whatsNewModels.get(i).background, options);
			new BitmapUtils();
			bitmaps[i] = BitmapUtils.transform(bmp);
			bmp.recycle();
		}

		// The next image starts transparent, so only the current one shows until a swipe begins.
		nextImage.setAlpha(0f);
		// -1 matches no page, so the showImage(0) call below always loads the first pair of
		// bitmaps.
		currentPage = -1;
		showImage(0);

		pagerAdapter = new WhatsNewPagerAdapter(getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(Ids.whatsNewPager);
		viewPager.setAdapter(pagerAdapter);

		IndicatorLineView indicator = (IndicatorLineView) findViewById(Ids.whatsNewIndicator);
		// With a single page the indicator is hidden and this activity is never registered as its
		// listener, so onPageSelected reports nothing from swipes.
		if (modelsSize == 1) {
			indicator.setVisibility(View.GONE);
		} else {
			indicator.setViewPager(viewPager);
			indicator.setOnPageChangeListener(this);
			// Called by hand to report the starting page, because the pager does not report its
			// initial selection.
			onPageSelected(viewPager.getCurrentItem());
		}


		// Shown when the app is the pro version or the adapter reports no pro feature; tapping it
		// leaves the screen through onClick.
		if (AppState.getInstance().getProjectConfiguration().isProVersion() || !pagerAdapter.hasProFeature()) {
			View upgradeButton = findViewById(Ids.whatsNewUpgradeButton);
			upgradeButton.setVisibility(View.VISIBLE);
			upgradeButton.setOnClickListener(this);
		}
	}

	@Override
	protected void onStart() {

		AnalyticsHolder.Analytics.getTracker().reportScreenView(this, "feature_presentation");

		super.onStart();
	}

	@Override
	public void onBackPressed() {
		if (reportEnabled) {
			// Percentage of pages reached, counting the current one. Example: with 4 pages on
			// index 1, round(25 × 2) = 50; on the last page it is 100.
			int progress = Math.round((100f / pagerAdapter.getCount()) * (viewPager.getCurrentItem() + 1));
			AnalyticsHolder.Analytics.getTracker().reportPresentationProgress(progress);
		}
		// navigateToParent runs before super.onBackPressed finishes this activity.
		lifecycleHelper.navigateToParent();
		super.onBackPressed();
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// An offset of 0 means the pager rests on a page, so the images and alphas stay as the
		// last scroll left them. Example: between pages 2 and 3 at offset 0.3, page 2 shows at
		// alpha 0.7 and page 3 at 0.3.
		if (positionOffset != 0) {
			showImage(position);
			// On the last page there is no following bitmap, so the alphas are left as they were.
			if (bitmaps.length > position + 1) {
				nextImage.setAlpha(positionOffset);
				currentImage.setAlpha(1f - positionOffset);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		AnalyticsHolder.Analytics.getTracker().reportScreenView(this, "feature_presentation_screen_" + position);
	}

	/**
	 * Loads the bitmap at position into currentImage and the next one into nextImage; if position
	 * is already current it does nothing. On the last page nextImage keeps whatever bitmap it held
	 * before.
	 */
	private void showImage(int position) {
		if (position != currentPage) {
			currentImage.setImageBitmap(bitmaps[position]);

			if (bitmaps.length > position + 1) {
				nextImage.setImageBitmap(bitmaps[position + 1]);
			}

			currentPage = position;
		}
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
}
