/*
 * Builds a store link for another app. It fills a URL template with the target branch, the feature
 * set, the store name "google", and a lite or pro suffix taken from the current app's website
 * branch. It then passes the result through DradatroUtils.processMobileUrl and logs it.
 */
package com.dradatro.android.pushup.helpers;

import android.content.Context;
import android.util.Log;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.pushup.pro.AppConfigAccessor;

public final class AppStoreLinkGenerator {
	public static String generateAppStoreLink(Context context, String targetAppBranch, String targetAppFeatureSet, String campaign, String content) {
		String appBranch = AppState.getInstance().getProjectConfiguration().getWebsite();
		// The suffix depends on the current app's feature flag: "_pro_app" when hasFeature is
		// true, otherwise "_lite_app", appended to the website branch.
		String litePro = AppConfigAccessor.getInstance().hasFeature() ? appBranch + "_pro_app" : appBranch + "_lite_app";
		AppState.getInstance().getProjectConfiguration();
		AppState.getInstance().getProjectConfiguration();
		// The {base_url} and {platform} placeholders are left in the template for
		// processMobileUrl. The campaign, content and app_branch replacements only take effect if
		// their placeholders appear in the template.
		String processMobileUrl = DradatroUtils.processMobileUrl(context,
				"http://{base_url}/apps/{platform}/{target_app_branch}/{target_app_feature_set}/{lite_pro}?app_store={app_store}".replace("{lite_pro}", litePro).replace("{target_app_branch}", targetAppBranch)
						.replace("{target_app_feature_set}", targetAppFeatureSet).replace("{app_store}", "google").replace("{campaign}", campaign).replace("{content}", content).replace("{app_branch}", appBranch));
		// Logs under the project brand as the tag.
		Log.d(AppState.getInstance().getProjectConfiguration().getBrand(), "AppLinkUtil::generateAppStoreLink, url: " + processMobileUrl);
		return processMobileUrl;
	}
}
