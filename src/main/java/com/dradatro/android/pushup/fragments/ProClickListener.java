/*
 * On a tap of the GoProFragment download button, passes the app name from AppConfigAccessor to
 * DradatroUtils.openUrl, using that fragment's activity.
 */
package com.dradatro.android.pushup.fragments;

import android.view.View;

import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.pushup.pro.AppConfigAccessor;

final class ProClickListener implements View.OnClickListener {

	final GoProFragment fragment;

	ProClickListener(GoProFragment goProFragment) {
		this.fragment = goProFragment;
	}

	@Override
	public final void onClick(View v) {
		String appName = AppConfigAccessor.getInstance().getAppName();
		DradatroUtils.openUrl(this.fragment.getActivity(), appName);
	}
}
