package com.dradatro.android.pushup.contentProvider;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResource;

import com.dradatro.android.common.contentProvider.GamificationFacade;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.gamification.data.AppBadgeCollection;
import com.dradatro.android.gamification.data.AppRecordCollection;
import com.dradatro.android.gamification.data.GamificationStateValues;
import com.dradatro.android.gamification.data.Record;
import com.dradatro.android.pushup.helpers.BadgeCollectionFactory;

import java.util.LinkedList;
import java.util.List;

public final class GamificationLoader extends AsyncTaskLoader<GamificationResult> {

	private GamificationResult result;

	private final List<String> appBranches;
	
	public GamificationLoader(final Context context, final List<String> theAppBranches) {
		super(context);
		this.appBranches = theAppBranches;
	}

	@Override
	public final void deliverResult(final GamificationResult data) {
		storeAndDeliver(data);
	}
	
	private void storeAndDeliver(GamificationResult result) {
        this.result = result;

        if (isStarted()) {
            // If the Loader is in a started state, deliver the results to the
            // client.
            super.deliverResult(result);
        }
	}

	@Override
	public final GamificationResult loadInBackground() {
		GamificationResult result = null;
		final Context context = getContext();
		result = new GamificationResult(this);

		for (final String appBranch : this.appBranches) {
			Cursor records = queryGamification(appBranch, 2);
			// Every branch gets a record collection, an empty one when it has no records.
			AppRecordCollection appRecordCollection = new AppRecordCollection();
			appRecordCollection.setAppBranch(appBranch);
			
			if (records != null && records.getCount() > 0) {
				
				List<Record> recordData = new LinkedList<>();
				
				final List<GamificationResponseResource> resources = CursorMapper.readGamificationResponseResources(records);
				for (GamificationResponseResource resource : resources) {
					if (resource != null) {	
						List<GamificationStateValues> stateValues = FitnessDataStore.getInstance(context).getStateValuesForBadge(BadgeCollectionFactory.buildBadgeId(resource));
						for (GamificationStateValues stateValue : stateValues) {
							Record record = new Record();
							
							Record.RecordType type = null;
							if ("repetitions".equals(stateValue.getType())) {
								type = Record.RecordType.Repetitions;
							}
							if (type != null) {
								record.setType(type);
								record.setValue(stateValue.getValue());
								
								recordData.add(record);
							}
						}
					}
				}
				
				appRecordCollection.setRecords(recordData);
			}
			
			result.getRecords().add(appRecordCollection);
			if (records != null) {
				records.close();
			}
			
			Cursor badges = queryGamification(appBranch, 1);
			AppBadgeCollection appBadgeCollection = BadgeCollectionFactory.getBadgeCollectionFromCursor(badges, context, appBranch);
			result.getBadges().add(appBadgeCollection);
			badges.close();
		}
		
		return result;
	}

	/**
	 * Handles a request to cancel a load.
	 * 
	 * @param data the result of the canceled load
	 */
	@Override
    public final void onCanceled(final GamificationResult data) {
        // Attempt to cancel the current asynchronous load.
        super.onCanceled(data);
    }	

	@Override
	protected final void onStartLoading() {
        if (result != null) {
            // Deliver any previously loaded data.
            storeAndDeliver(result);
        }

        if (takeContentChanged() || result == null) {
            // When the observer detects a change, it should call onContentChanged()
            // on the Loader, which will cause the next call to takeContentChanged()
            // to return true. If this is ever the case (or if the current data is
            // null), we force a new load.
            forceLoad();
        }
	}

	@Override
	protected final void onStopLoading() {
		// Attempt to cancel the current load task if possible.
        cancelLoad();
	}
	
	/**
     * Handles a request to completely reset the Loader.
     */
    @Override
	protected final void onReset() {
		// Ensure the loader is stopped first
        super.onReset();
        onStopLoading();
        if (result != null) {
            this.result = null;
        }
	}
	
	private Cursor queryGamification(final String appBranch, final int gamificationType) {
	    
        String selection = "gamificationType=" + gamificationType + " and appBranch='" + appBranch
                + "' and userId=" + ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get();
	    
	    return getContext().getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION, null, selection,
	            null, "sortOrder, groupPriority");
	}
}
