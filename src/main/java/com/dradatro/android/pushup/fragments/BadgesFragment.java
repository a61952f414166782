/*
 * Shows records and badges for four exercise branches, with the running app's branch first. On
 * attach it registers a content observer on the gamification URI and a user-change listener. Once
 * per instance, if the user is logged in, it requests gamification data, and GamificationCallback
 * stores the reply. Data changes reach RefreshHandler through GamificationObserver; the handler
 * re-reads and reorders the branch list and restarts loader 0. GamificationLoader builds a result
 * from that order, and onLoadFinished displays it. onDetach undoes both registrations made in
 * onAttach.
 */
package com.dradatro.android.pushup.fragments;

import android.app.Activity;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.contentProvider.GamificationFacade;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.util.events.UserChangedEvent;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.gamification.data.AppRecordCollection;
import com.dradatro.android.gamification.data.Record;
import com.dradatro.android.gamification.award.BaseOverviewFragment;
import com.dradatro.android.pushup.contentProvider.FitnessDataStore;
import com.dradatro.android.pushup.contentProvider.GamificationLoader;
import com.dradatro.android.pushup.contentProvider.GamificationResult;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.ArrayList;
import java.util.List;

public class BadgesFragment extends BaseOverviewFragment implements
		LoaderManager.LoaderCallbacks<GamificationResult> {

	/**
	 * Branch ids read from FitnessDataStore and reordered in place by updateProfileViews.
	 * onCreateLoader reads them, and RefreshHandler replaces them.
	 */
	List<String> sportOrder;
	/**
	 * Kept across detach and reattach of the same instance, so the web request in onAttach runs
	 * once per fragment object.
	 */
	private boolean initialized = false;

	private final ContentObserver contentObserver = new GamificationObserver(this, new Handler());

	/**
	 * Shared with GamificationObserver and RefreshHandler. Message what 0 is the only message
	 * sent, and it means reload.
	 */
	final RefreshHandler handler2 = new RefreshHandler(this);

	@Override
	public void onLoadFinished(Loader<GamificationResult> loader,
			GamificationResult result) {
		// Results are shown only when there are exactly four record collections and four badge
		// entries. Anything else is dropped and the previous display stays.
		if (result != null) {
			if (result.getRecords().size() == 4
					&& result.getBadges().size() == 4) {

				for(AppRecordCollection appRecordCollection : result.getRecords()){
					// A branch with a null or empty record list gets one Repetitions record of
					// value 0, so every branch has a record to show.
					if (appRecordCollection.getRecords() == null
							|| appRecordCollection.getRecords().size() == 0) {
						ArrayList<Record> defaultRecords = new ArrayList<Record>();
						Record rec = new Record();
						rec.setType(Record.RecordType.Repetitions);
						rec.setValue(0);
						defaultRecords.add(rec);
						appRecordCollection.setRecords(defaultRecords);
					}
				}
				showRecordsAndBadges(result.getRecords(), result.getBadges());
			}
		}
	}

	public static BadgesFragment updateAvatar() {
		return new BadgesFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		sportOrder = FitnessDataStore.getInstance(getActivity()).getAppBranches();

		// Without a branch list, neither the reorder nor the loader start happens here.
		if (sportOrder != null) {
			this.updateProfileViews();
			// RefreshHandler reuses loader id 0 through restartLoader. initLoader keeps an
			// existing loader 0 instead of creating a new one.
			getLoaderManager().initLoader(0, null, this);
		}
	}

	final void updateProfileViews() {

		if (sportOrder != null) {
            // Reordering happens only for exactly four branches. Each of pullups, squats, situps,
            // pushups and the current app's branch must be present in the list.
            if (sportOrder.size() == 4) {
                // fixed order of the four branches, then the current app's branch is moved to the front
                sportOrder.add(0, sportOrder.remove(sportOrder.indexOf("pullups")));
                sportOrder.add(0, sportOrder.remove(sportOrder.indexOf("squats")));
                sportOrder.add(0, sportOrder.remove(sportOrder.indexOf("situps")));
                sportOrder.add(0, sportOrder.remove(sportOrder.indexOf("pushups")));

                String currentAppToMove = AppState.getInstance().getProjectConfiguration().getAppBranch();

                // Moving each id to the front in turn leaves pushups, situps, squats, pullups.
                // With current branch squats, the final order is squats, pushups, situps, pullups.
                sportOrder.add(0, sportOrder.remove(sportOrder.indexOf(currentAppToMove)));
            }
        }
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// notifyForDescendants is true, so changes to URIs below the gamification URI also reach
		// the observer.
		activity.getContentResolver().registerContentObserver(
		        GamificationFacade.CONTENT_URI_GAMIFICATION, true,
				contentObserver);
		// The string matches the public userChanged method of this class.
		EventManager.getInstance().registerObserver(this,
				"userChanged", UserChangedEvent.class);

		if (!initialized) {
			fetchGamificationData();
			this.initialized = true;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Unregisters the same observer and event registration that onAttach added.
		getActivity().getContentResolver().unregisterContentObserver(
				contentObserver);
		EventManager.getInstance().unregisterObserver(this,
				UserChangedEvent.class);
	}

	@Override
	protected final String getAppName(String appId) {
		int nameId = 0;

		if (appId.equals("pullups")) {
			nameId = R.string.pull_up_other;
		} else if (appId.equals("pushups")) {
			nameId = R.string.push_up_other;
		} else if (appId.equals("situps")) {
			nameId = R.string.sit_up_other;
		} else if (appId.equals("squats")) {
			nameId = R.string.squats_other;
		}

		// An unknown id yields an empty string instead of a resource lookup.
		return nameId != 0 ? getString(nameId) : "";
	}

	@Override
	protected final Drawable getAppIcon(String appId) {

		Drawable icon = null;
		int iconId = 0;
		if (appId.equals("pullups")) {
			iconId = R.drawable.ic_me_pullup;
		} else if (appId.equals("pushups")) {
			iconId = R.drawable.ic_me_pushup;
		} else if (appId.equals("situps")) {
			iconId = R.drawable.ic_me_situp;
		} else if (appId.equals("squats")) {
			iconId = R.drawable.ic_me_squats;
		}

		// An unknown id returns null instead of a drawable.
		if (iconId != 0) {
			icon = getResources().getDrawable(iconId);
		}

		return icon;
	}

	public void userChanged(UserChangedEvent event) {
		// Sends message 0 at once, without the 300 ms delay GamificationObserver uses, so the
		// display reloads for the new user. A server fetch follows only when the new user id is
		// not -1L.
		postToUiThread();
		handler2.sendEmptyMessage(0);

		if (event.getNewUserId() != -1L) {
			this.fetchGamificationData();
		}
	}

	private void fetchGamificationData() {
		// Nothing is requested while the user is logged out.
		if (PushUpViewModel.getInstance().getSettingsViewModel()
				.getUserSettings().isUserLoggedIn()) {
			// try to fetch the currently added gamification data, if there is
			// any

			NetworkListener listener = new GamificationCallback(
					this);

			// The request carries the last-updated value that GamificationCallback.onSuccess
			// overwrites with the server's time, so each later fetch starts from the previous
			// reply's time.
			WebService.getGamification(
					WebserviceRequestFactory
							.createGamificationRequest(ViewModel.getInstance()
									.getSettingsViewModel().getUserSettings().gamificationLastUpdatedAt
									.get()), listener);
		}
	}

	@Override
	public Loader<GamificationResult> onCreateLoader(int id, Bundle args) {
		// Gets the current sportOrder each time loader 0 is created or restarted.
		return new GamificationLoader(getActivity(), sportOrder);
	}

	@Override
	public void onLoaderReset(Loader<GamificationResult> loader) {
	}

}
