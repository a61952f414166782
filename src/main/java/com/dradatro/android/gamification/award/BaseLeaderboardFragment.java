/*
 * Shows a leaderboard landing page with two short lists, one in the totals container and one in
 * the records container, and switches between a login prompt, a no-network view and the content.
 * onCreate builds one adapter per list and registers observers on them; each observer rebuilds its
 * container through fillContainer whenever its adapter reports a change. onCreateView looks up the
 * views, sets their visibility with refreshViews and then starts loadLandingStatistics, which
 * sends one request at a time to WebService with a LeaderboardRequestCallback. postEntries and
 * postStatus move results onto the UI thread, and onDataLoaded clears requestInFlight so that a
 * later reload can send again. The connectivity receiver is registered in onAttach and
 * unregistered in onDetach; the user observer is subscribed in onActivityCreated and unsubscribed
 * in onDestroyView.
 */
package com.dradatro.android.gamification.award;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.internal.widget.IcsLinearLayout;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.gamification.LayoutIds;
import com.dradatro.android.gamification.StringIds;
import com.dradatro.android.gamification.ViewIds;
import com.dradatro.android.gamification.adapter.LeaderboardAdapter;
import com.dradatro.android.gamification.misc.Refreshable;
import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.WebService;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardLandingPageStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardLandingPageStatisticsResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import gueei.binding.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * The leaderboard landing page fragment to show totals and records.
 */
public abstract class BaseLeaderboardFragment extends SherlockFragment
{
    /**
     * Inflater taken from the activity in onCreate; fillContainer uses it to inflate the list
     * layout into each container.
     */
    LayoutInflater layoutInflater;
    TextView titleView;

    TextView subtitleView;
    /**
     * Adapters for the totals and records lists; their observers rebuild topContainer and
     * bottomContainer on each change.
     */
    LeaderboardAdapter topAdapter;
    LeaderboardAdapter bottomAdapter;
    ViewGroup topContainer;
    ViewGroup bottomContainer;
    /**
     * Set only when the attached activity implements Refreshable; otherwise it stays null and the
     * retry button just logs an error.
     */
    Refreshable callback;
    View loginPromptView;
    View retryView;
    View rootView;
    View loggedInView;
    View noNetworkView;
    /**
     * True while a landing request is out; loadLandingStatistics returns at once while it is set,
     * and only onDataLoaded or the logged-out path clear it.
     */
    boolean requestInFlight = false;

    /**
     * Both listeners hold this fragment; the item listener is shared by the two containers and
     * tells them apart by view id.
     */
    private View.OnClickListener itemClickListener = new LandingClickListener(this);
    private View.OnClickListener retryClickListener = new LoginClickListener2(this);

    /**
     * Subclasses must implement this to specify the header string.
     *
     * @return The string resource id.
     */
    public abstract int getTitleResId();

    /**
     * Subclasses must implement this to specify the footer string.
     *
     * @return The string resource id.
     */
    public abstract int getSubtitleResId();

    /**
     * Registered with the activity in onAttach and unregistered in onDetach, so every attach must
     * be matched by a detach.
     */
    BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);

    /**
     * Subscribed to the user's id and email in onActivityCreated and removed in onDestroyView.
     */
    Observer userObserver = new UserObserver(this);

    /**
     * Can be called from any thread: the status is handed to the UI thread and dropped when there
     * is no activity or it is finishing.
     */
    void postStatus(int status)
    {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing())
        {
            activity.runOnUiThread(new ShowMessageRunnable(this, status));
        }
    }

    /**
     * Ends the running landing request, so the next reload sends a new one.
     */
    static void onDataLoaded(BaseLeaderboardFragment fragment)
    {
        fragment.requestInFlight = false;
    }

    /**
     * Rebuilds one container from an adapter: old rows are removed, the list layout is inflated
     * into the container, and one row view per adapter item is added at a fixed height.
     */
    void fillContainer(ViewGroup container, ListAdapter listAdapter)
    {
        container.removeAllViews();
        // Inflating with a root attaches the layout to the container and returns the container, so
        // the lookup searches the freshly inflated layout.
        IcsLinearLayout icsLinearLayout = (IcsLinearLayout) this.layoutInflater.inflate(LayoutIds.leaderboard_landing_list, container).findViewById(ViewIds.leaderboard_landing_list_container);
        // row height of 36dp in pixels
        int rowHeightDP = (int) (TypedValue.applyDimension(1, 36.0f, getResources().getDisplayMetrics()) + 0.5f);
        int i = 0;
        while (i < listAdapter.getCount())
        {
            View view = listAdapter.getView(i, null, null);
            // Width -1 is MATCH_PARENT, so each row fills the width at the fixed row height.
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, rowHeightDP));
            // Each row goes in before the layout's last existing child, so that child stays at the
            // end, below all rows.
            icsLinearLayout.addView(view, icsLinearLayout.getChildCount() - 1);
            i++;
        }
        // The unavailable hint stays as inflated unless the project configuration says the
        // leaderboard is available.
        if (AppState.getInstance().getProjectConfiguration().isLeaderboardAvailable())
        {
            icsLinearLayout.findViewById(ViewIds.leaderboard_landing_unavailable_hint).setVisibility(View.GONE);
        }
    }

    /**
     * Posts the response's entries to the given adapter on the UI thread; null entries, a null
     * adapter, a missing activity or a finishing activity mean nothing is posted.
     */
    void postEntries(LeaderboardStatisticsResponse response, LeaderboardAdapter adapter)
    {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing())
        {
            List<LeaderboardStatisticsData> entries = response.getEntries();
            if (entries != null && adapter != null)
            {
                activity.runOnUiThread(new UpdateAdapterRunnable(this, adapter, entries));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both adapters start empty and are filled later by postEntries; the observers registered
        // below keep the containers in step with them.
        this.layoutInflater = LayoutInflater.from(getActivity());
        this.topAdapter = new LeaderboardAdapter(getActivity(), LayoutIds.list_item_leaderboard, new ArrayList<LeaderboardStatisticsData>());
        this.bottomAdapter = new LeaderboardAdapter(getActivity(), LayoutIds.list_item_leaderboard, new ArrayList<LeaderboardStatisticsData>());
        this.topAdapter.setNotifyOnChange(false);
        this.bottomAdapter.setNotifyOnChange(false);

        this.topAdapter.registerDataSetObserver(new TopAdapterObserver(this));

        this.bottomAdapter.registerDataSetObserver(new BottomAdapterObserver(this));
    }

    @Override
    public void onAttach(Activity activity)
    {
        // Any activity may host this fragment; only a Refreshable one gets a callback for the
        // retry button.
        super.onAttach(activity);
        if (activity instanceof Refreshable)
        {
            this.callback = (Refreshable) activity;
        }

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(connectivityReceiver, filter);
    }

    @Override
    public void onDetach()
    {
        // The activity is fetched again here; when it is null, the receiver is not unregistered.
        super.onDetach();
        Activity activity = getActivity();
        if (activity != null)
        {
            activity.unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null root, so the root gets no layout params from a parent; the next
        // line sets MATCH_PARENT for both width and height.
        this.rootView = inflater.inflate(LayoutIds.fragment_leaderboard_landing, null);
        this.rootView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

        this.titleView = (TextView) this.rootView.findViewById(ViewIds.leaderboard_landing_title);
        this.subtitleView = (TextView) this.rootView.findViewById(ViewIds.leaderboard_landing_subtitle);
        // The subclass string is inserted as the argument of a shared format string; the subtitle
        // below is built the same way.
        this.titleView.setText(getString(StringIds.leaderboard_landing_title_format, this.getString(this.getTitleResId())));
        this.subtitleView.setText(getString(StringIds.leaderboard_landing_subtitle_format, this.getString(this.getSubtitleResId())));
        this.topContainer = (ViewGroup) this.rootView.findViewById(ViewIds.leaderboard_landing_totals);
        this.topContainer.setOnClickListener(this.itemClickListener);

        this.bottomContainer = (ViewGroup) this.rootView.findViewById(ViewIds.leaderboard_landing_records);
        this.bottomContainer.setOnClickListener(this.itemClickListener);

        // The login prompt, no-network and content views are looked up before refreshViews runs,
        // because refreshViews sets the visibility of all three.
        this.loggedInView = this.rootView.findViewById(ViewIds.leaderboard_landing_content);
        this.noNetworkView = this.rootView.findViewById(ViewIds.leaderboard_landing_no_network);
        this.loginPromptView = this.rootView.findViewById(ViewIds.leaderboard_landing_login);
        this.retryView = this.rootView.findViewById(ViewIds.leaderboard_landing_login_button);
        this.retryView.setOnClickListener(retryClickListener);

        Typeface typeface = AppState.getInstance().getProjectConfiguration().getTitleTypeface();

        // A null typeface keeps the typeface from the layout.
        if (typeface != null)
        {
            this.titleView.setTypeface(typeface);
            this.subtitleView.setTypeface(typeface);
        }

        // Visibility is set first, then the request goes out; the request itself does nothing for
        // a logged-out user.
        refreshViews();

        loadLandingStatistics();

        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Changes to the user's id or email go to the user observer until onDestroyView
        // unsubscribes it.
        User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        user.id.subscribe(this.userObserver);
        user.email.subscribe(this.userObserver);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        user.id.unsubscribe(this.userObserver);
        user.email.unsubscribe(this.userObserver);
    }

    /**
     * Sends at most one landing request at a time; the flag is set before the send and stays set
     * until onDataLoaded clears it.
     */
    void loadLandingStatistics()
    {
        if (this.requestInFlight)
        {
            return;
        }
        this.requestInFlight = true;
        // The id and the request are read and built before the login check; when the user is not
        // logged in, the flag is cleared and nothing is sent.
        int userId = ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get().intValue();
        AppState.getInstance().getProjectConfiguration();
        Marshaller<LeaderboardLandingPageStatisticsRequest, LeaderboardLandingPageStatisticsResponse> request = WebserviceRequestFactory.createLeaderboardLandingPageStatisticsRequest(userId);
        if (!ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn())
        {
            this.requestInFlight = false;
            return;
        }
        WebService.getLeaderboardLanding(request, AppState.getInstance().getProjectConfiguration().getWebserviceConfiguration(), new LeaderboardRequestCallback(this));
    }

    /**
     * Sets visibility from login and network state: logged out shows only the login prompt; logged
     * in with a network shows the content and marks the user in both adapters.
     */
    final void refreshViews()
    {
        User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        if (!userSettings.isUserLoggedIn())
        {
            this.loginPromptView.setVisibility(View.VISIBLE);
            this.noNetworkView.setVisibility(View.GONE);
            this.loggedInView.setVisibility(View.GONE);
        }
        else
        {
            // The login prompt is hidden. Without a network the no-network view is switched on;
            // the content keeps its current visibility.
            this.loginPromptView.setVisibility(View.GONE);
            if (!DradatroUtils.isNetworkAvailable(getActivity()))
            {
                this.noNetworkView.setVisibility(View.VISIBLE);
            }
            else
            {
                this.noNetworkView.setVisibility(View.GONE);
                this.loggedInView.setVisibility(View.VISIBLE);

                // Only topAdapter is checked because onCreate creates both adapters together.
                if (this.topAdapter != null)
                {
                    this.topAdapter.setSelectedUserId(userSettings.id.get().longValue());
                    this.bottomAdapter.setSelectedUserId(userSettings.id.get().longValue());
                }
            }
        }
    }
}
