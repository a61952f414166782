/*
 * Handles a tap on a cross-promo card. It looks up the card by grid position and builds a store
 * link tagged with cross_promo, the fragment's origin and the card's name and edition. It then
 * reports a click analytics event and a Localytics external-link event and opens the link.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.dradatro.android.common.events.ExternalLinkEvent;
import com.dradatro.android.common.util.AppLinkUtil;
import com.dradatro.android.common.util.AppUtils;
import com.dradatro.android.common.util.analytics.Analytics;

final class CrossPromoItemClickListener implements AdapterView.OnItemClickListener
{
    final CrossPromoFragment fragment;

	CrossPromoItemClickListener(CrossPromoFragment fragment)
    {
		this.fragment = fragment;
	}

	public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2)
    {
        // The grid position doubles as the list index, so the grid has to show promos in list
        // order.
        final CardItem carditem = (CardItem)fragment.promos.get(n);
        final String proAppStoreLink = AppLinkUtil.generateProAppStoreLink(fragment.getActivity(), "cross_promo", fragment.origin, carditem.getName(), carditem.getEdition());
        Analytics.getTracker().reportEvent(fragment.getActivity(), "cross_promo", (new StringBuilder("click.")).append(carditem.getName()).append(".").append(carditem.getEdition()).toString(), fragment.origin, null);
        fragment.getLocalyticsUtil().tagEvent(new ExternalLinkEvent("Cross-Promo Screen", proAppStoreLink));
        AppUtils.openUrl(fragment.getActivity(), proAppStoreLink);
	}
}
