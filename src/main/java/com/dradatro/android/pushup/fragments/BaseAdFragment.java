package com.dradatro.android.pushup.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dradatro.android.ads.manager.AdManager;
import com.dradatro.android.common.AppState;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.helpers.AdBannerConfig;
import com.dradatro.android.pushup.helpers.AdBannerSet;
import com.dradatro.android.pushup.helpers.FormatUtils;
import com.dradatro.android.pushup.progf.R;

/**
 * Base fragment with ads controller
 * 
 */

public abstract class BaseAdFragment extends SherlockFragment {
	
	private boolean adsRemoved;
	private AdManager adController;
	private ViewGroup adContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        FitnessAppConfiguration config = (FitnessAppConfiguration) AppState.getInstance()
                .getProjectConfiguration();
        // Pro apps never show ads, and adController then stays null.
        adsRemoved = config.isProApp();
	}

	/**
	 * Fills the caption's format placeholder with the long label
	 * @param rootView container view
	 * @param resId resource identifier to find the text field in rootView
	 */
	protected final void formatCaption(View rootView, int resId) {
		Activity activity = getActivity();

		String level = FormatUtils.getCapitalizedQuantityText(activity, 10);
		setFormattedText(rootView, resId, level);
	}

	/**
	 * Fills the caption's format placeholder with the short label
	 * @param rootView container view
	 * @param resId resource identifier to find the text field in rootView
	 */
	protected final void formatAltCaption(View rootView, int resId) {
		Activity activity = getActivity();

		String lv = FormatUtils.getQuantityText(activity, 10);
		setFormattedText(rootView, resId, lv);

	}

	/**
	 * Set suffix with text field
	 * @param rootView container view
	 * @param resourceId resource identifier to find the text field in rootView
	 * @param suffix content to set
	 */
	private static void setFormattedText(final View rootView, final int resourceId, final String suffix) {
		// The view's current text is used as the format string, so it should hold a placeholder. A
		// second call on the same view formats text that is already formatted.
		TextView textview = (TextView) rootView.findViewById(resourceId);
		String format = String.format(textview.getText().toString(), suffix);
		textview.setText(format);
	}

	/**
	 * Initialize banners controller configuring the advertisement controller
	 * and loads the ads
	 */
	protected final boolean initAd(final View rootView, final String path) {
		if (rootView == null)
			return false;

		try {
			adContainer = (ViewGroup) rootView.findViewById(R.id.ad_space);
			
			
			if (adContainer == null)
				return false;
			else {
				if (adsRemoved) {
					adContainer.setVisibility(View.GONE);
					return false;
				} else {
					adContainer.setVisibility(View.VISIBLE);
					
					AdBannerConfig adConfig = new AdBannerConfig(path);
					adController = new AdBannerSet(adContainer, getActivity(), adConfig);
					adController.loadAds();
				}
			}
		} catch (Throwable temp) {
			Log.w("dradatroFitnessApps", "initAd", temp);
			return true;
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Null when ads are removed or were never set up.
		if (adController != null) {
			adController.pauseAds();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Stats refresh every time the fragment returns to the foreground, before ads resume.
		updateUI();
		
		if (adController != null) {
			adController.resumeAds();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (adController != null) {
			adController.destroyAds();
		}
	}

	/**
	 * Called from onResume and by subclasses, so it may run before the fragment is attached.
	 */
	public abstract void updateUI();
}
