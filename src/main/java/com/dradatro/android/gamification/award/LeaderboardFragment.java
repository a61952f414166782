/*
 * Shows one leaderboard list for the time type passed to newInstance, loads further ranks as the
 * user scrolls, and pins the user's own entry in sticky views at the top or bottom while it is off
 * screen. The hosting activity must implement BadgeActionListener: onCreate throws otherwise, and
 * every request goes through it. requestEntries and requestRefresh record a request type and set
 * loading; onLeaderboardLoaded drops answers of another type, merges the entries into the adapter,
 * and then sets header, footer, sticky views and scroll position. The scroll listener, the click
 * listeners and the scroll runnable work directly on adapter, listView, loading, hasMorePages and
 * stickyState. setRefreshing resets all of this state and starts a type 0 refresh.
 */
package com.dradatro.android.gamification.award;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.actionbarsherlock.app.SherlockFragment;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.gamification.LayoutIds;
import com.dradatro.android.gamification.StringIds;
import com.dradatro.android.gamification.ViewIds;
import com.dradatro.android.gamification.adapter.PaddedLeaderboardAdapter;
import com.dradatro.android.gamification.listener.BadgeActionListener;
import com.dradatro.android.gamification.listener.LeaderboardListener;

import java.util.ArrayList;
import java.util.List;

public final class LeaderboardFragment extends SherlockFragment implements LeaderboardListener
{
    /**
     * Shared with the scroll listener, the click listeners and the runnable, which read the loaded
     * rank range and the selected position from it.
     */
    PaddedLeaderboardAdapter adapter;
    private BadgeActionListener statisticsProvider;
    private int timeType;
    private int requestType;

    /**
     * Adapter item id of the row that was at the top before a load, or -1 when there is none;
     * scrollToSavedPosition returns at once on -1.
     */
    private long savedItemId = -1;
    /**
     * Pixel offset of that row from the list's top padding, used to put the row back at the same
     * place.
     */
    private int savedTop = 0;
    boolean hasMorePages = false;
    /**
     * Read by the scroll listener while it holds this fragment's lock, so no new page is asked for
     * while a request runs.
     */
    boolean loading;

    private LeaderboardStatisticsData myEntry = null;
    View bottomStickyView;
    View topStickyView;
    private View myRankHeaderView;

    private ViewGroup headerContainer;
    ListView listView;
    private TextView emptyView;
    private TextView titleView;
    /**
     * -2 means unknown and makes the next updateStickyViews call apply visibility; -1 is the top
     * sticky shown, 0 is both hidden, 1 is the bottom branch.
     */
    int stickyState = -2;
    /**
     * User id used to find the user's own entry in each response; it is read in onCreate and again
     * in setRefreshing.
     */
    private int userId;
    /**
     * Passed to the adapter as setShowEntryNumbers on every load.
     */
    private boolean loggedInFlag;

    private FrameLayout stickyOverlay;

    View.OnClickListener headerClickListener = new ReloadClickListener(this);

    View.OnClickListener stickyClickListener = new MyRankClickListener(this);

    Runnable scrollToMyRankRunnable = new ScrollToMyRankRunnable(this);

    /**
     * Changes sticky visibility only when the state changes. Example: first visible 10 and 8
     * visible rows: a selected position of 12 hides both, 10 counts as above and shows the top
     * sticky, and 17 takes the bottom branch. A position of -1 changes nothing.
     */
    final void updateStickyViews(int firstVisiblePosition, int visibleEntriesCount)
    {
        if (this.topStickyView != null && this.bottomStickyView != null)
        {
            int position = this.adapter.getSelectedPosition();
            if (position != -1)
            {
                if (position > firstVisiblePosition && position < firstVisiblePosition + visibleEntriesCount - 1)
                {
                    if (this.stickyState != 0)
                    {
                        this.stickyState = 0;
                        this.topStickyView.setVisibility(View.INVISIBLE);
                        this.bottomStickyView.setVisibility(View.INVISIBLE);
                    }
                }
                else if (position <= firstVisiblePosition)
                {
                    if (this.stickyState != -1)
                    {
                        // Above the visible rows only the top sticky is switched on; the bottom
                        // one is hidden.
                        this.stickyState = -1;
                        this.topStickyView.setVisibility(View.VISIBLE);
                        this.bottomStickyView.setVisibility(View.INVISIBLE);
                    }
                }
                else if (this.stickyState != 1)
                {
                    // Below the visible rows the top sticky is hidden, and the bottom one appears
                    // only if more rows exist below: further pages, or list rows that do not fit
                    // on screen.
                    this.stickyState = 1;
                    this.topStickyView.setVisibility(View.INVISIBLE);
                    // When every adapter row is visible and there are no more pages, nothing lies
                    // below, so the bottom sticky stays hidden.
                    if (this.hasMorePages || visibleEntriesCount != this.adapter.getCount())
                    {
                        this.bottomStickyView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        this.bottomStickyView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Uses topStickyView's height, so it runs only after onLeaderboardLoaded has bound the sticky
     * views. Example: a list 800 px high and a sticky 60 px high give 400 - 30 = 370 px from the
     * top; Math.max keeps the offset at 0 or more when the sticky is taller than the list.
     */
    final void scrollToMyRank(boolean smooth)
    {
        int position = this.adapter.getSelectedPosition();
        if (position != -1)
        {
            // places the own entry in the middle of the list
            int offset = Math.max(0, this.listView.getHeight() / 2 - this.topStickyView.getHeight() / 2);

            // smoothScrollToPositionFromTop exists from API 11 on, so older devices, and calls
            // with smooth false, jump at once instead.
            if (Build.VERSION.SDK_INT >= 11 && smooth)
            {
                this.listView.smoothScrollToPositionFromTop(position, offset);
            }
            else
            {
                this.listView.setSelectionFromTop(position, offset);
            }
        }
    }

    /**
     * The time type is stored under "time"; onCreate falls back to 2 when the argument is missing.
     */
    public static LeaderboardFragment newInstance(int timeType)
    {
        LeaderboardFragment leaderboardFragment = new LeaderboardFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("time", timeType);
        leaderboardFragment.setArguments(arguments);

        return leaderboardFragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A hosting activity without BadgeActionListener fails here with a ClassCastException
        // instead of failing on a later request.
        this.timeType = getArguments().getInt("time", 2);
        if (getActivity() instanceof BadgeActionListener)
        {
            this.statisticsProvider = (BadgeActionListener) getActivity();
        }
        else
        {
            throw new ClassCastException("Activity must implement LeaderboardStatisticsProvider");
        }
        // The user id is read here and read again in setRefreshing.
        this.userId = ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get().intValue();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        List<LeaderboardStatisticsData> emptyData = new ArrayList<LeaderboardStatisticsData>();
        View view = inflater.inflate(LayoutIds.fragment_leaderboard, null);
        this.stickyOverlay = (FrameLayout) view.findViewById(ViewIds.leaderboard_sticky_container);
        this.emptyView = (TextView) view.findViewById(ViewIds.leaderboard_empty);
        this.headerContainer = (FrameLayout) view.findViewById(ViewIds.leaderboard_header_container);

        this.listView = (ListView) view.findViewById(ViewIds.leaderboard_list);
        // The empty view shows whenever the adapter is empty; its text is switched between
        // loading, error and no-entries messages elsewhere.
        this.listView.setEmptyView(this.emptyView);

        // The adapter starts with no entries; the first data arrives through onLeaderboardLoaded.
        this.adapter = new PaddedLeaderboardAdapter(getActivity(), LayoutIds.list_item_leaderboard, emptyData);
        this.listView.setAdapter(adapter);
        this.listView.setOnScrollListener(new LeaderboardScrollListener(this));

        // A tap on the header container asks for ranks 1 to 110 as a type 3 request.
        this.headerContainer.setOnClickListener(headerClickListener);

        this.titleView = (TextView) view.findViewById(ViewIds.leaderboard_title);
        this.titleView.setText(statisticsProvider.getLeaderboardTitle());

        Typeface typeface = AppState.getInstance().getProjectConfiguration().getTitleTypeface();
        if (typeface != null)
        {
            this.titleView.setTypeface(typeface);
        }

        return view;
    }

    /**
     * The activity is told about this fragment through onBadgeSelected; onDetach reverses this
     * with onBadgeDeselected unless the activity is finishing.
     */
    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (activity instanceof BadgeActionListener)
        {
            ((BadgeActionListener) activity).onBadgeSelected(this);
        }
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && activity instanceof BadgeActionListener)
        {
            ((BadgeActionListener) activity).onBadgeDeselected(this);
        }
    }

    /**
     * Synchronized, like the scroll listener's block, so setting loading and requestType does not
     * interleave with its checks. The type is recorded so that onLeaderboardLoaded can drop
     * answers to other requests; the fragment passes itself so the answer can come back to it.
     */
    final synchronized void requestEntries(int requestType, int startRank, int endRank)
    {
        this.showLoading();
        this.loading = true;
        BadgeActionListener provider = this.statisticsProvider;
        this.requestType = requestType;
        provider.onBadgeAnimated(requestType, this.timeType, this, startRank, endRank);
    }

    /**
     * Same as requestEntries but without a rank range, going through onBadgeClicked instead.
     */
    final synchronized void requestRefresh(int requestType)
    {
        this.showLoading();
        this.loading = true;
        BadgeActionListener provider = this.statisticsProvider;
        this.requestType = requestType;
        provider.onBadgeClicked(requestType, this.timeType, this);
    }

    /**
     * Passes true to the provider's setBadgeFulfilled for this time type while a request runs;
     * hideLoading passes false.
     */
    private void showLoading()
    {
        if (this.statisticsProvider != null)
        {
            this.statisticsProvider.setBadgeFulfilled(this.timeType, true);
        }
    }

    private void hideLoading()
    {
        if (this.statisticsProvider != null)
        {
            this.statisticsProvider.setBadgeFulfilled(this.timeType, false);
        }
    }

    @SuppressWarnings("boxing")
    @Override
    public final synchronized void onLeaderboardLoaded(int requestType, boolean hasMorePages, LeaderboardStatisticsData highlightedData, LeaderboardStatisticsResponse response)
    {
        // An answer whose type differs from the latest request is dropped, and loading stays true
        // until an answer of the right type or an onItemSelected call arrives.
        if (this.requestType != requestType)
        {
            return;
        }
        int topVisibleEntryIndex = -1;
        View topEntryView = null;
        // Picks the first child whose adapter position is greater than the header view count; if
        // none qualifies, the loop ends on the last child. With one header view, positions 0 and 1
        // are passed over and position 2 is taken.
        for (int i = 0; i < this.listView.getChildCount(); i++)
        {
            topEntryView = this.listView.getChildAt(i);
            topVisibleEntryIndex = this.listView.getPositionForView(topEntryView);
            if (topVisibleEntryIndex != -1 && topVisibleEntryIndex > this.listView.getHeaderViewsCount())
            {
                break;
            }
        }

        // Saves the top row so that a type 1 load can restore it. Example: a row top of 120 px
        // with 8 px top padding gives savedTop 112.
        if (topVisibleEntryIndex != -1 && topEntryView != null && this.adapter.getDataCount() > 0)
        {
            this.savedItemId = this.adapter.getItemId(topVisibleEntryIndex);
            this.savedTop = topEntryView == null ? 0 : topEntryView.getTop() - this.listView.getPaddingTop();
        }

        // Types 0, 2 and 3 replace the list; type 1, from scrolling, adds to the entries already
        // loaded.
        if (requestType == 0 || requestType == 2 || requestType == 3)
        {
            this.adapter.clear();
        }

        int userId = this.userId;
        // The first entry with the user's id becomes myEntry; if this response has none, myEntry
        // keeps the value from an earlier load, since only setRefreshing clears it.
        for (LeaderboardStatisticsData statisticsData : response.getEntries())
        {
            if (statisticsData.getUserId().intValue() == userId)
            {
                myEntry = statisticsData;
                adapter.setSelectedData(statisticsData);
                break;
            }
        }

        this.adapter.setShowEntryNumbers(this.loggedInFlag);
        // Highlighted data is also shown in the header container through updateMyEntryView.
        if (highlightedData != null)
        {
            this.adapter.setHighlightedData(highlightedData);
            this.updateMyEntryView(highlightedData);
        }

        this.hasMorePages = hasMorePages;
        // Entries are added with the server's total, then trimmed around the visible rows.
        this.adapter.addEntries(response.getEntries(), response.getTotalEntries().intValue());
        this.adapter.trimEntries(this.listView.getFirstVisiblePosition(), this.listView.getLastVisiblePosition());
        // The header is hidden when the top rank or the first entry number is 2, which is also the
        // lowest rank the scroll listener asks for when paging up.
        if (this.adapter.getTopRank() == 2 || this.adapter.getFirstEntryNumber() == 2)
        {
            this.adapter.setShowHeader(false);
        }
        else
        {
            this.adapter.setShowHeader(true);
        }

        // The footer is hidden when the response holds every entry or the loaded ranks reach the
        // total. Example: a total of 150 with a last rank of 150 hides it; a last rank of 100
        // shows it.
        if (response.getEntries() != null && response.getEntries().size() == response.getTotalEntries().intValue())
        {
            this.adapter.setShowFooter(false);
        }
        else
        {
            if (this.adapter.getLastRank() == response.getTotalEntries().intValue() || this.adapter.getTrailingRank() == response.getTotalEntries().intValue())
            {
                this.adapter.setShowFooter(false);
            }
            else
            {
                this.adapter.setShowFooter(true);
            }
        }

        // Both sticky views are rebound to the user's entry on every load, passing the current
        // views in; one that has no parent yet is added to the overlay, invisible at first, pinned
        // to top or bottom.
        if (this.myEntry != null)
        {
            this.topStickyView = this.adapter.bindView(this.topStickyView, this.myEntry);
            this.bottomStickyView = this.adapter.bindView(this.bottomStickyView, this.myEntry);

            if (this.topStickyView.getParent() == null)
            {
                // Full width, wrap-content height, pinned to the top.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.TOP;
                this.topStickyView.setVisibility(View.INVISIBLE);
                this.stickyOverlay.addView(this.topStickyView, params);
            }

            if (this.bottomStickyView.getParent() == null)
            {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                this.bottomStickyView.setVisibility(View.INVISIBLE);
                this.stickyOverlay.addView(this.bottomStickyView, params);
            }


            this.topStickyView.setOnClickListener(this.stickyClickListener);
            this.bottomStickyView.setOnClickListener(this.stickyClickListener);
        }

        boolean showTopSticky = false;
        boolean showBottomSticky = false;
        if (this.myEntry != null && this.adapter.getCount() > 0)
        {
            int myUserId = this.myEntry.getUserId().intValue();
            int myRank = this.myEntry.getRank().intValue();
            int topRank = this.adapter.getTopRank();
            int footerRank = this.adapter.getTrailingRank();
            LeaderboardStatisticsData data = null;
            if (highlightedData == null)
            {
                data = this.adapter.getHighlightedData();
            }

            // No sticky is shown when the user's entry is the highlighted one, from this response
            // or kept in the adapter. Otherwise, with ranks 101 to 200 loaded, rank 40 shows the
            // top sticky, rank 250 the bottom one and rank 150 neither.
            if ((highlightedData != null && highlightedData.getUserId().intValue() == myUserId) || (data != null && data.getUserId().intValue() == myUserId))
            {
                showTopSticky = false;
                showBottomSticky = false;
            }
            else
            {
                if (myRank < topRank)
                {
                    showTopSticky = true;
                }
                else if (myRank > footerRank)
                {
                    showBottomSticky = true;
                }
            }

            if (this.topStickyView != null)
            {
                this.topStickyView.setVisibility(showTopSticky ? View.VISIBLE : View.INVISIBLE);
            }
            if (this.bottomStickyView != null)
            {
                this.bottomStickyView.setVisibility(showBottomSticky ? View.VISIBLE : View.INVISIBLE);
            }

            // The adapter's selection mirrors the sticky choice: -1 for top, 1 for bottom, 0 for
            // none.
            if (showTopSticky)
            {
                this.adapter.setSelection(-1);
            }
            else if (showBottomSticky)
            {
                this.adapter.setSelection(1);
            }
            else
            {
                this.adapter.setSelection(0);
            }
        }

        this.adapter.updateSelectedPosition();
        // Resetting to -2 makes the next updateStickyViews call apply visibility even if the state
        // looks unchanged.
        this.stickyState = -2;
        this.adapter.notifyDataSetChanged();
        // Types 0 and 2 post the scroll to the user's rank so it runs after this method returns;
        // type 3 jumps to the top; type 1 restores the saved row.
        if (requestType == 0 || requestType == 2)
        {
            this.listView.post(this.scrollToMyRankRunnable);
        }
        else if (requestType == 3)
        {
            this.listView.setSelectionFromTop(0, 0);
        }
        else
        {
            this.scrollToSavedPosition();
        }
        this.hideLoading();
        this.loading = false;
        // With highlighted data the empty text is cleared; otherwise the no-entries text is shown
        // whenever the list is empty.
        if (this.adapter.hasHighlightedData())
        {
            emptyView.setText("");
        }
        else
        {
            emptyView.setText(StringIds.leaderboard_no_entries);
        }
    }

    @Override
    public final void setRefreshing(boolean isLoggedIn)
    {
        if (this.titleView != null)
        {
            this.titleView.setText(this.statisticsProvider.getLeaderboardTitle());
        }
        this.loggedInFlag = isLoggedIn;
        this.userId = ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get().intValue();
        this.savedItemId = -1;
        this.stickyState = -2;
        this.myEntry = null;
        if (this.adapter != null)
        {
            this.adapter.clear();
        }
        this.updateMyEntryView(null);
        // The sticky views are detached and set to null, so the next load binds them afresh and
        // adds them to the overlay again.
        if (this.topStickyView != null)
        {
            if (this.topStickyView.getParent() != null)
            {
                ((ViewGroup) this.topStickyView.getParent()).removeView(this.topStickyView);
            }
            this.topStickyView = null;
        }
        if (this.bottomStickyView != null)
        {
            if (this.bottomStickyView.getParent() != null)
            {
                ((ViewGroup) this.bottomStickyView.getParent()).removeView(this.bottomStickyView);
            }
            this.bottomStickyView = null;
        }
        this.loading = false;
        // Shown in the empty view until the refresh answers.
        this.emptyView.setText(StringIds.leaderboard_loading);
        this.requestRefresh(0);
    }

    /**
     * Null hides the header container. Otherwise the header view is reused and
     * detached from any old parent first, because a view that still has a parent cannot be added
     * again.
     */
    private void updateMyEntryView(LeaderboardStatisticsData data)
    {
        this.headerContainer.removeAllViews();
        if (data == null)
        {
            this.headerContainer.setVisibility(View.GONE);
        }
        else
        {
            this.headerContainer.setVisibility(View.VISIBLE);
            this.myRankHeaderView = this.adapter.bindView(this.myRankHeaderView, data);
            if (this.myRankHeaderView.getParent() != null && this.myRankHeaderView.getParent() instanceof ViewGroup)
            {
                ((ViewGroup) this.myRankHeaderView.getParent()).removeView(this.myRankHeaderView);
            }
            this.headerContainer.addView(this.myRankHeaderView);
        }
    }

    @Override
    public final int getCount()
    {
        return this.timeType;
    }

    @Override
    public final void onItemSelected(int code)
    {
        this.loading = false;
        this.hideLoading();
        if (emptyView != null)
        {
            switch (code)
            {
                case 1:
                    emptyView.setText(StringIds.leaderboard_error);
                    break;
                case 2:
                    emptyView.setText(StringIds.leaderboard_no_entries);
                    break;
                case 3:
                    emptyView.setText(StringIds.leaderboard_no_entries);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Searches the adapter linearly for the saved item id; if that row is gone after the load, the
     * list stays where it is.
     */
    private void scrollToSavedPosition()
    {
        if (this.savedItemId == -1)
        {
            return;
        }

        for (int pos = 0; pos < adapter.getCount(); pos++)
        {
            if (adapter.getItemId(pos) == this.savedItemId)
            {
                this.listView.setSelectionFromTop(pos, this.savedTop);
                break;
            }
        }
    }
}
