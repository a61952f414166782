/*
 * Shows leaderboards as pages of a tabbed ViewPager and loads their rows from the web service when
 * asked. Page fragments call in through BadgeActionListener. onBadgeSelected and onBadgeDeselected
 * maintain the list of fragments refreshed when the all/friends toggle flips. onBadgeAnimated and
 * onBadgeClicked build a statistics request for the current period and pass it to
 * WebService.getLeaderboard. ResponseCallback or StatisticsCallback handle the replies; they read
 * showAll, viewPager and adapter from this activity and deliver results to the requesting fragment
 * on the UI thread. Calls from a fragment that is not on the visible page are ignored.
 */
package com.dradatro.android.gamification.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.activities.FacebookFriendsActivity;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.gamification.LayoutIds;
import com.dradatro.android.gamification.MenuResources;
import com.dradatro.android.gamification.StringResources;
import com.dradatro.android.gamification.ViewIds;
import com.dradatro.android.gamification.adapter.LeaderboardPagerAdapter;
import com.dradatro.android.gamification.listener.BadgeActionListener;
import com.dradatro.android.gamification.listener.LeaderboardListener;
import com.dradatro.android.gamification.view.PagerSlidingTabStrip;
import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LeaderboardActivity extends DradatroBaseFragmentActivity implements BadgeActionListener
{

    public static int pageSize = 50;
    ViewPager viewPager;
    /**
     * Selects the all or friends view. The title and menu follow it, requests send its negation,
     * and callbacks read it when their response arrives.
     */
    boolean showAll = true;
    LeaderboardPagerAdapter adapter;
    /**
     * Set by setBadgeFulfilled for the visible page; while it is true the menu hides both the all
     * and friends toggles.
     */
    private boolean loading = false;
    /**
     * Read from the launching intent. Requests use "repetitions" when it is 0 and
     * "max_repetitions" for any other value; the title uses the repetitions label only when it is
     * 1.
     */
    private int type;
    /**
     * Fragments registered through onBadgeSelected, with no duplicates; each one is told to
     * refresh when the toggle flips.
     */
    private final List<LeaderboardListener> fragments = new ArrayList<LeaderboardListener>();
    /**
     * Shared with PageSelectRunnable, which calls it directly for the initial page.
     */
    final ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        setContentView(LayoutIds.activityLeaderboard);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        adapter = new LeaderboardPagerAdapter(fragmentManager, this);

        viewPager = (ViewPager) findViewById(ViewIds.leaderboardPager);
        viewPager.setAdapter(adapter);

        final PagerSlidingTabStrip pagerTabs = (PagerSlidingTabStrip) findViewById(ViewIds.leaderboardTabs);
        pagerTabs.setViewPager(viewPager);
        pagerTabs.setOnPageChangeListener(pageChangeListener);

        // Opens on the second page without animation. The posted runnable runs the selection
        // handling for that page on a later turn of the main looper, after onCreate has returned.
        viewPager.setCurrentItem(1, false);
        viewPager.post(new PageSelectRunnable(this));

        // getExtras() must not be null, so the launching intent has to carry extras; a missing key
        // gives 1. This runs before the posted runnable does.
        type = getIntent().getExtras().getInt("type", 1);
    }

    @Override
	protected void onResume()
	{
		super.onResume();
		FacebookHelper.publishInstall(this);
	}

    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu)
    {
        getSupportMenuInflater().inflate(MenuResources.leaderboard, menu);
        MenuItem allMenuItem = menu.findItem(ViewIds.menuAll);
        MenuItem friendsMenuItem = menu.findItem(ViewIds.menuFriends);

        allMenuItem.setVisible(!showAll);
        friendsMenuItem.setVisible(showAll);

        // While loading, both toggles are hidden; otherwise only the item that switches away from
        // the current view shows, so showAll true shows the friends item.
        if (loading)
        {
            menu.findItem(ViewIds.menuAll).setVisible(false);
            menu.findItem(ViewIds.menuFriends).setVisible(false);
        }
        else
        {
            menu.findItem(ViewIds.menuAll).setVisible(!showAll);
            menu.findItem(ViewIds.menuFriends).setVisible(showAll);
        }

        User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // The Facebook friends item appears only for a logged-in user who signed in through
        // Facebook.
        if (user != null && user.isUserLoggedIn() && user.isFacebookLogin())
        {
        	menu.findItem(ViewIds.menuFacebookFriends).setVisible(true);
        }
        else
        {
        	menu.findItem(ViewIds.menuFacebookFriends).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int itemId = item.getItemId();

        if (itemId == ViewIds.menuAll || itemId == ViewIds.menuFriends)
        {
            // Either toggle item flips the view. The menu rebuild swaps which toggle shows, and
            // each registered fragment refreshes with the new value.
            showAll = !showAll;

            supportInvalidateOptionsMenu();
            for (LeaderboardListener fragment : fragments)
            {
                fragment.setRefreshing(showAll);
            }
            return true;
        }
        else if (itemId == ViewIds.menuFacebookFriends)
        {
        	// There is no return here, so after the friends screen starts, the base class result
        	// is returned.
        	startActivity(new Intent(this, FacebookFriendsActivity.class));
        }
        else if (itemId == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final String getLeaderboardTitle()
    {
        // With type 1 and showAll true, the title is the repetitions label, then " - ", then the
        // all label; any other type uses the distance label.
        StringBuilder builder = new StringBuilder();
        builder.append(type == 1 ? getString(StringResources.lblChallengesRepetitions) :
                getString(StringResources.lblChallengesDistance));
        builder.append(" - ");

        return showAll ?
                builder.append(getString(StringResources.tabsAll)).toString() :
                builder.append(getString(StringResources.tabsAllFriends)).toString();
    }

    @Override
    public final void onBadgeAnimated(int type, int count, LeaderboardListener callback, int startRank, int endRank)
    {
        // count identifies the fragment's period; a call from any page but the visible one is
        // ignored.
        if (count == adapter.pageIndexToFragmentType(viewPager.getCurrentItem()))
        {
            // Only the keys for this period are set; the others stay null and go into the request
            // as null.
            final Integer[] dates = getDateKeys(Calendar.getInstance(), count);

            final Integer month = dates[1];
            final Integer week = dates[2];
            final Integer year = dates[0];

            final String userId = AppState.getInstance().getProjectConfiguration().getAppKey();
            final String leaderboardType = this.type == 0 ? "repetitions" : "max_repetitions";

            // Needs stored user settings that hold an id, or the chained call fails.
            final Marshaller<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> statisticsQuery =
                    WebserviceRequestFactory.createLeaderboardStatisticsRequest(
                            ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get().intValue(),
                            endRank, startRank, null, !showAll, true, month, week, year);

            // No known entry is passed, so ResponseRunnable drops no leading row and treats fewer
            // than endRank - startRank + 1 rows as the end of the list.
            loadStatistics(type, startRank, endRank, userId, leaderboardType,
                    statisticsQuery, null, callback);
        }
    }

    @Override
    public final void onBadgeClicked(int type, int count, LeaderboardListener callback)
    {
        if (count == adapter.pageIndexToFragmentType(viewPager.getCurrentItem()))
        {
            Integer[] dates = getDateKeys(Calendar.getInstance(), count);

            final Integer month = dates[1];
            final Integer week = dates[2];
            final Integer year = dates[0];

            final String userId = AppState.getInstance().getProjectConfiguration().getAppKey();

            final String leaderboardType = this.type == 0 ? "repetitions" : "max_repetitions";

            // This first request uses 1 for both rank arguments; StatisticsCallback keeps the
            // first returned entry and issues the follow-up request itself.
            final Marshaller<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> statisticsQuery =
                    WebserviceRequestFactory.createLeaderboardStatisticsRequest(
                            ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get().intValue(),
                            1, 1, null, !showAll, true, month, week, year);

            // The fragment's type, the date keys and the board names go with the callback, because
            // the follow-up request is built only when this response arrives.
            WebService.getLeaderboard(statisticsQuery, userId, leaderboardType,
                    new StatisticsCallback(this, callback, type, month, week, year, userId, leaderboardType));
        }
    }

    final void loadStatistics(int requestType, int startRank, int endRank, String userId,
                              String leaderboardType, Marshaller<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> statisticsQuery,
                              LeaderboardStatisticsData statisticsData, LeaderboardListener callback)
    {

        // The callback keeps the rank window and the known entry so ResponseRunnable can detect a
        // short page and drop a duplicate first row.
        final NetworkListener handler =
                new ResponseCallback(this, callback, statisticsData, endRank, startRank, requestType);

        WebService.getLeaderboard(statisticsQuery, userId, leaderboardType, handler);
    }

    // Returns {year, month, week} for the given period type; unused keys stay null
    private static Integer[] getDateKeys(Calendar calendar, int count)
    {
        Integer year = null;
        Integer month = null;
        Integer week = null;

        // count 2 fills year and week, 3 fills year and month, 4 fills year only; any other value
        // leaves all three null.
        switch (count)
        {
            case 2:
                year = calendar.get(Calendar.YEAR);
                // WEEK_OF_YEAR follows the locale's week rules, so around New Year the week can
                // belong to the next year while YEAR still gives the current one; a December
                // week 1 is therefore counted in the next year.
                week = calendar.get(Calendar.WEEK_OF_YEAR);
                if (week == 1 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER)
                {
                    year = year + 1;
                }
                break;
            case 3:
                year = calendar.get(Calendar.YEAR);
                int calMonth = calendar.get(Calendar.MONTH);
                // Calendar months count from 0, so they are mapped to 1 to 12; Calendar.MARCH (2)
                // becomes 3.
                switch (calMonth)
                {
                    case Calendar.JANUARY:
                        month = 1;
                        break;
                    case Calendar.FEBRUARY:
                        month = 2;
                        break;
                    case Calendar.MARCH:
                        month = 3;
                        break;
                    case Calendar.APRIL:
                        month = 4;
                        break;
                    case Calendar.MAY:
                        month = 5;
                        break;
                    case Calendar.JUNE:
                        month = 6;
                        break;
                    case Calendar.JULY:
                        month = 7;
                        break;
                    case Calendar.AUGUST:
                        month = 8;
                        break;
                    case Calendar.SEPTEMBER:
                        month = 9;
                        break;
                    case Calendar.OCTOBER:
                        month = 10;
                        break;
                    case Calendar.NOVEMBER:
                        month = 11;
                        break;
                    case Calendar.DECEMBER:
                        month = 12;
                        break;
                    default:
                        month = calMonth;
                        break;
                }
                break;
            case 4:
                year = calendar.get(Calendar.YEAR);
                break;
        }

        Integer[] arrInteger = new Integer[3];
        arrInteger[0] = year;
        arrInteger[1] = month;
        arrInteger[2] = week;

        return arrInteger;
    }

    @Override
    public final void onBadgeSelected(LeaderboardListener leaderboard)
    {
        // The contains check keeps a fragment that registers twice from being refreshed twice per
        // toggle.
        if (!fragments.contains(leaderboard))
        {
            fragments.add(leaderboard);
        }
    }

    @Override
    public final void onBadgeDeselected(LeaderboardListener leaderboard)
    {
        fragments.remove(leaderboard);
    }

    @Override
    public final void setBadgeFulfilled(int count, boolean fulfilled)
    {
        // Ignored while finishing and for any page but the visible one, so a background page
        // cannot change loading or the done button.
        if (!isFinishing())
        {
            if (viewPager.getCurrentItem() == adapter.fragmentTypeToPageIndex(count))
            {
                // loading takes the fulfilled value, and the done button is shown or hidden to
                // match it.
                this.loading = fulfilled;
                if (fulfilled)
                {
                    showDoneButton();
                }
                else
                {
                    hideDoneButton();
                }
            }
        }
    }

}
