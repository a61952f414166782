/*
 * Shows a grid of cards that promote other apps from the same publisher. onCreate builds the
 * promos list through addPromo, which caps the list at maxItems, drops repeated names and skips
 * apps whose packages are reported installed. onCreateView hands that list to a CardGridAdapter
 * and a CrossPromoItemClickListener, which both read the shared promos field. The origin argument,
 * "settings" by default, tags the analytics events the screen and its click listener report. An
 * options item opens the store's publisher search, and it is offered only when the market name is
 * GOOGLE.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.Drawables;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.Menus;
import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.sharingscreen.base.LocalyticsFragment;
import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;
import com.dradatro.android.common.util.AppUtils;
import com.dradatro.android.common.util.analytics.Analytics;
import com.dradatro.android.common.util.tracking.Tracker2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CrossPromoFragment extends LocalyticsFragment
{

    /**
     * The list holds six cards at most; addPromo reads maxItems on each call, so any change to it
     * has to come before onCreate builds the list.
     */
    public CrossPromoFragment()
    {
        category = "cross_promo";
        maxItems = 6;
    }

    /**
     * Factory for the screen's own entry point: it sets origin to cross_promo_page, whereas a
     * fragment created without arguments reports origin settings.
     */
    public static CrossPromoFragment newInstance()
    {
        CrossPromoFragment crosspromofragment = new CrossPromoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("origin", "cross_promo_page");
        crosspromofragment.setArguments(bundle);
        return crosspromofragment;
    }

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Only the DradatroEmptyFragmentActivity host gets its title set here.
        if (activity instanceof DradatroEmptyFragmentActivity)
            activity.setTitle(ResourceIds.crossPromoTitle);
    }

    /**
     * Origin is resolved before any analytics call. Cards are added in priority order, and
     * addPromo stops accepting once six are kept, so later entries appear only when earlier ones
     * were skipped.
     */
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        if (getArguments() != null)
            origin = getArguments().getString("origin");
        if (origin == null)
            origin = "settings";
        setHasOptionsMenu(true);
        // The Tracker2 event fires only when the launching intent carries extraAfterSession set to
        // true; a missing extra counts as false.
        if (getActivity().getIntent().hasExtra("extraAfterSession") && getActivity().getIntent().getBooleanExtra("extraAfterSession", false))
            Tracker2.track(17196646403L, getActivity());
        promos = new ArrayList<CardItem>();
        // Each call passes the card, its main package and then alternative packages; a lite card
        // lists its pro package, so a user who has either app sees no card.
        addPromo(new CardItem(this, Drawables.crossPromoMainApp, ResourceIds.crossPromoMainApp, "dradatro", false), "com.dradatro.android", "com.dradatro.android.pro2");
        addPromo(new CardItem(this, Drawables.crossPromoSixpack, ResourceIds.crossPromoSixpack, "sixpack", false), "com.dradatro.android.sixpack.lite");
        addPromo(new CardItem(this, Drawables.crossPromoRoadbike, ResourceIds.crossPromoRoadbike, "roadbike", false), "com.dradatro.android.roadbike.lite", "com.dradatro.android.roadbike.pro");
        addPromo(new CardItem(this, Drawables.crossPromoMountainbike, ResourceIds.crossPromoMountainbike, "mountainbike", false), "com.dradatro.android.mountainbike.lite", "com.dradatro.android.mountainbike.pro");
        addPromo(new CardItem(this, Drawables.crossPromoPedometer, ResourceIds.crossPromoPedometer, "pedometer", false), "com.dradatro.android.pedometer.lite", "com.dradatro.android.pedometer.pro");
        addPromo(new CardItem(this, Drawables.crossPromoPushups, ResourceIds.crossPromoPushups, "pushups", false), "com.dradatro.android.pushup.lite", "com.dradatro.android.pushup.pro");
        addPromo(new CardItem(this, Drawables.crossPromoSitups, ResourceIds.crossPromoSitups, "situps", false), "com.dradatro.android.situp.lite", "com.dradatro.android.situp.pro");
        addPromo(new CardItem(this, Drawables.crossPromoHeartrate, ResourceIds.crossPromoHeartrate, "heartrate", false), "com.dradatro.android.heartrate.lite", "com.dradatro.android.heartrate.pro");
        // Pro cards reuse the name of the matching lite card, so the name check in addPromo lets
        // only one of the pair in. For example, with only the roadbike lite package installed, the
        // lite card is skipped and the roadbike pro card later takes its place.
        addPromo(new CardItem(this, Drawables.crossPromoMainAppPro, ResourceIds.crossPromoMainAppPro, "dradatro", true), "com.dradatro.android.pro2");
        addPromo(new CardItem(this, Drawables.crossPromoRoadbikePro, ResourceIds.crossPromoRoadbikePro, "roadbike", true), "com.dradatro.android.roadbike.pro");
        addPromo(new CardItem(this, Drawables.crossPromoMountainbikePro, ResourceIds.crossPromoMountainbikePro, "mountainbike", true), "com.dradatro.android.mountainbike.pro");
        addPromo(new CardItem(this, Drawables.crossPromoPedometerPro, ResourceIds.crossPromoPedometerPro, "pedometer", true), "com.dradatro.android.pedometer.pro");
        addPromo(new CardItem(this, Drawables.crossPromoSquats, ResourceIds.crossPromoSquats, "squats", false), "com.dradatro.android.squats.lite", "com.dradatro.android.squats.pro");
        addPromo(new CardItem(this, Drawables.crossPromoPullups, ResourceIds.crossPromoPullups, "pullups", false), "com.dradatro.android.pullup.lite", "com.dradatro.android.pullup.pro");
        addPromo(new CardItem(this, Drawables.crossPromoAltimeter, ResourceIds.crossPromoAltimeter, "altimeter", false), "com.dradatro.android.altimeter", "com.dradatro.android.altimeter.pro");
        addPromo(new CardItem(this, Drawables.crossPromoMusic, ResourceIds.crossPromoMusic, "music", false), "com.dradatro.android.music");
        addPromo(new CardItem(this, Drawables.crossPromoPushupsPro, ResourceIds.crossPromoPushupsPro, "pushups", true), "com.dradatro.android.pushup.pro");
        addPromo(new CardItem(this, Drawables.crossPromoSitupsPro, ResourceIds.crossPromoSitupsPro, "situps", true), "com.dradatro.android.situp.pro");
        addPromo(new CardItem(this, Drawables.crossPromoHeartratePro, ResourceIds.crossPromoHeartratePro, "heartrate", true), "com.dradatro.android.heartrate.pro");
        addPromo(new CardItem(this, Drawables.crossPromoSquatsPro, ResourceIds.crossPromoSquatsPro, "squats", true), "com.dradatro.android.squats.pro");
        addPromo(new CardItem(this, Drawables.crossPromoPullupsPro, ResourceIds.crossPromoPullupsPro, "pullups", true), "com.dradatro.android.pullup.pro");
        addPromo(new CardItem(this, Drawables.crossPromoAltimeterPro, ResourceIds.crossPromoAltimeterPro, "altimeter", true), "com.dradatro.android.altimeter.pro");
    }

    /**
     * The market search item is inflated for every market but hidden unless AppState reports the
     * GOOGLE market, which matches the check in onOptionsItemSelected.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
    	menuinflater.inflate(Menus.crossPromo, menu);
        if (!"GOOGLE".equalsIgnoreCase(AppState.getInstance().getMarketName()))
        {
            MenuItem menuitem = menu.findItem(Ids.menuMarketSearch);
            if (menu != null)
                menuitem.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, menuinflater);
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean flag;
        if (menuitem.getItemId() == Ids.menuMarketSearch)
        {
            Context context = getActivity();
            String s = AppState.getInstance().getMarketName();
            // Only the GOOGLE market may reach the store search; any other market name throws a
            // RuntimeException.
            if (!"GOOGLE".equalsIgnoreCase(s))
                throw new RuntimeException("Wrong Market");
            try
            {
                // Tries the store app's market scheme first; if no activity handles it, the catch
                // opens the store's web page instead.
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:Dradatro")));
            }
            catch (ActivityNotFoundException activitynotfoundexception)
            {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/developer?id=Dradatro")));
            }
            // Returning true marks the item as handled, so it is not passed on to the superclass.
            flag = true;
        } else
        {
            flag = super.onOptionsItemSelected(menuitem);
        }
        return flag;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        rootView = layoutinflater.inflate(Layouts.crossPromo, viewgroup, false);
        gridView = (GridView)rootView.findViewById(Ids.crossPromoGrid);
        emptyView = (TextView)rootView.findViewById(Ids.crossPromoMessage);
        // An empty list shows the empty message. Fewer than 5 cards shows a notice next to the
        // cards.
        if (promos.isEmpty())
        {
            emptyView.setText(ResourceIds.crossPromoEmpty);
            emptyView.setVisibility(View.VISIBLE);
        } else
        if (promos.size() < 5)
        {
            emptyView.setText(ResourceIds.crossPromoFewApps);
            emptyView.setVisibility(View.VISIBLE);
        }
        // The click listener maps a grid position straight to promos.get(position), so the list
        // has to keep the order the grid shows.
        gridView.setAdapter(new CardGridAdapter(this));
        gridView.setOnItemClickListener(new CrossPromoItemClickListener(this));

        return rootView;
    }

    /**
     * Considers one card for the list. s is its main package and as holds the packages whose
     * presence also hides it. Nothing happens once the list holds maxItems cards, or when a card
     * with the same name is already kept; a null name skips the duplicate check. A card is
     * appended, or placed at the front when its name equals ownAppId.
     */
    private void addPromo(CardItem carditem, String s, String... as)
    {
        if (promos.size() < maxItems)
        {
            String s1 = carditem.getName();
            boolean flag = false;
            if (s1 != null)
            {
                Iterator iterator = promos.iterator();
                do
                {
                    if (!iterator.hasNext())
                        break;
                    if (s1.equals(((CardItem)iterator.next()).getName()))
                    {
                        flag = true;
                        break;
                    }
                } while (true);
            }
            if (!flag)
            {
                // If the own card is itself skipped as installed, a later card with the same name,
                // such as the dradatro pro card, is still inserted at index 0.
                if (s.equals(getActivity().getPackageName()))
                    ownAppId = carditem.getName();
                if (!AppUtils.isPackageInstalled(getActivity(), s))
                {
                    // skip the promo when one of its alternative packages is installed
                    for (String s2 : as)
                    {
                        if (AppUtils.isPackageInstalled(getActivity(), s2))
                            return;
                    }
                    // While ownAppId is null this comparison is false and the card is appended.
                    if (((CardItem)carditem).getName().equals(ownAppId))
                    {
                        promos.add(0, carditem);
                        return;
                    }
                    promos.add(carditem);
                }
            }
        }
    }

    /**
     * Reports only when the page becomes visible, not when it is hidden. It sends one show event
     * with the origin, then one event per kept card named show.<name>.<edition>.
     */
    public void setUserVisibleHint(boolean flag)
    {
        super.setUserVisibleHint(flag);
        if (flag)
        {
            Analytics.getTracker().reportScreenView(getActivity(), "cross_promo");
            Analytics.getTracker().reportEvent(getActivity(), "cross_promo", "show", origin, null);
            for (CardItem carditem : promos)
            {
                Analytics.getTracker().reportEvent(getActivity(), "cross_promo", (new StringBuilder("show.")).append(carditem.getName()).append(".").append(carditem.getEdition()).toString(), origin, null);
            }

        }
    }

    private final String category;
    public int maxItems;
    /**
     * Where the screen was opened from; set in onCreate and read by the click listener for its
     * analytics event.
     */
    String origin;
    /**
     * Card name of the app this fragment runs in, learned in addPromo when a card's main package
     * equals the running package name; null until then.
     */
    private String ownAppId;
    private View rootView;
    
    protected GridView gridView;
    protected TextView emptyView;
    /**
     * Cards in display order; built once in onCreate and shared with the grid adapter and click
     * listener.
     */
    List<CardItem> promos;
}
