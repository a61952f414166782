/*
 * A single shared store that reads and writes two kinds of data through the app's content
 * providers: voice-feedback language rows, and gamification rows (badges and records) together
 * with their per-row state values. Every public method is synchronized on the one instance, so
 * calls from different threads run one at a time. Multi-row writes in saveLanguageInfo and
 * saveGamificationResponse run between beginTransaction and commitTransaction, with
 * rollbackTransaction on any exception. Most gamification queries are limited to the current user
 * id read from the ViewModel settings. saveGamificationResponse first reads the stored fulfilled
 * flags, then passes each resource to saveResource, which upserts the main row and its state
 * values and sets the isNew flag; getNewlyAwardedBadges reads that flag and markAllAsRead clears
 * it.
 */
package com.dradatro.android.pushup.contentProvider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResource;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceContent;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceState;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateAssetBaseUrls;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateReached;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateValues;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceTranslations;

import com.dradatro.android.common.contentProvider.GamificationFacade;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.gamification.data.Badge;
import com.dradatro.android.gamification.data.GamificationStateValues;
import com.dradatro.android.pushup.helpers.BadgeCollectionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Thread safe access to the app's data stored via content providers.
 */
public class FitnessDataStore {
    /**
     * Log tag for the error messages written by the save and lookup methods.
     */
    private static final String TAG = FitnessDataStore.class.getSimpleName();
    /**
     * Created lazily by getInstance and only read or assigned while holding the class lock.
     */
    private static FitnessDataStore instance = null;
    /**
     * Always the application context, so the singleton does not keep an Activity or Service alive.
     */
    private final Context context;

    /**
     * Closes the cursor if it is not null.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * The provider is told to open a transaction through a query on transactionUri, with the
     * command word as the only selection argument. The returned cursor is ignored. Each call must
     * be followed by commitTransaction or rollbackTransaction.
     */
    private void beginTransaction() {
        context.getContentResolver().query(FitnessAppContentProvider.transactionUri, null, null, new String[]{"beginTransaction"}, null);
    }

    /**
     * Sends the rollback command the same way. The catch blocks call it so that writes made since
     * beginTransaction are undone.
     */
    private void rollbackTransaction() {
        context.getContentResolver().query(FitnessAppContentProvider.transactionUri, null, null, new String[]{"rollbackTransaction"}, null);
    }

    /**
     * Sends the commit command. It is called only after every write in the try block has finished
     * without throwing.
     */
    private void commitTransaction() {
        context.getContentResolver().query(FitnessAppContentProvider.transactionUri, null, null, new String[]{"commit"}, null);
    }

    /**
     * Use to get an Instance of the singleton.
     *
     */
    public static synchronized FitnessDataStore getInstance(Context context) {

        // Check-then-create relies on the static synchronized lock. Only the first caller's
        // context is used, and later context arguments are ignored.
        if (instance == null) {
            instance = new FitnessDataStore(context.getApplicationContext());
        }

        return instance;
    }

    private FitnessDataStore(Context context) {
        this.context = context;
    }

    /**
     * Upsert keyed by the info's id. The boolean flags are stored as 1 or 0 because ContentValues
     * columns here are integers.
     */
    public final synchronized void saveLanguageInfo(VoiceFeedbackLanguageInfo languageInfo) {
        ContentValues values = new ContentValues();
        values.put("language", languageInfo.language.get());
        values.put("version", languageInfo.version.get());
        values.put("isAvailable", languageInfo.isAvailable.get() ? 1 : 0);
        values.put("isBuiltIn", languageInfo.isBuiltIn.get() ? 1 : 0);
        values.put("name", languageInfo.getNameOfSpeaker());
        values.put("systemLanguageName", languageInfo.getSystemName());

        // The id is concatenated straight into the selection, so the update can match at most the
        // row with that _ID.
        String where = "_ID=" + languageInfo.getId();

        beginTransaction();
        {
            try {
                // update returns the number of rows changed, and 0 means no row has this id yet.
                // Example: the first save of a language gets 0 and falls through to insert; a
                // later save of the same id gets 1 and skips the insert.
                if (context.getContentResolver().update(FitnessAppContentProvider.voiceFeedbackUri, values, where, null) <= 0) {
                    context.getContentResolver().insert(FitnessAppContentProvider.voiceFeedbackUri, values);
                }
                commitTransaction();
            } catch (Exception e) {
                rollbackTransaction();
                Log.e(TAG, "Failed to save language info", e);
            }
        }


    }

    /**
     * Sorting by version DESC puts the highest stored version of the language first, and that is
     * the row moveToFirst selects. The result of moveToFirst is not checked, so how an empty match
     * is handled depends on CursorMapper.readVoiceFeedbackLanguageInfo.
     */
    public final synchronized VoiceFeedbackLanguageInfo getLanguageInfo(String language) {
        Cursor cursor = context.getContentResolver().query(FitnessAppContentProvider.voiceFeedbackUri,
                null,
                "language=?",
                new String[]{language},
                "version DESC");
        try {
            cursor.moveToFirst();
            return CursorMapper.readVoiceFeedbackLanguageInfo(cursor);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Same read as getLanguageInfo, but it selects by _ID, with the id concatenated into the
     * selection. The version ordering only matters if more than one row matches.
     */
    public final synchronized VoiceFeedbackLanguageInfo getLanguageInfoById(Integer id) {
        Cursor cursor = context.getContentResolver().query(FitnessAppContentProvider.voiceFeedbackUri,
                null,
                "_ID=" + id,
                null,
                "version DESC");
        try {
            cursor.moveToFirst();
            return CursorMapper.readVoiceFeedbackLanguageInfo(cursor);
        } finally {
            closeCursor(cursor);
        }
    }


    /**
     * Walks every language row in language order. Rows that CursorMapper maps to null are skipped,
     * and a null cursor gives an empty list.
     */
    public final synchronized List<VoiceFeedbackLanguageInfo> getAllLanguageInfos() {
        Cursor cursor = context.getContentResolver().query(FitnessAppContentProvider.voiceFeedbackUri,
                null,
                null,
                null,
                "language ASC");
        try {
            List<VoiceFeedbackLanguageInfo> result = new LinkedList<>();
            if (cursor != null) {
                boolean moveToFirst = cursor.moveToFirst();
                while(moveToFirst) {
                    VoiceFeedbackLanguageInfo info = CursorMapper.readVoiceFeedbackLanguageInfo(cursor);
                    if (info != null) {
                        result.add(info);
                    }
                    moveToFirst = cursor.moveToNext();
                }
            }
            return result;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Two-step lookup. First it finds an awarded record row (gamificationType 2, resourceType
     * record, currentState awarded) for this branch and the current user. Then it reads that
     * record's "repetitions" state value through badgeRowId. It returns 0 when either step finds
     * nothing, or when an exception is thrown and logged.
     */
    public final synchronized int getRepetitionCount(String appBranch) {
        String pseudonym = String.valueOf(ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get());
        int repetitions = 0;

        try {
            Cursor cursor = context.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION,
                    new String[]{"badgeId"},
                    "appBranch=? AND gamificationType = ? AND userId =? AND resourceType=? AND currentState= ?",
                    new String[]{appBranch, "2", pseudonym, "record", "awarded"}, null);
            // A fresh cursor sits before the first row, so moveToNext moves to the first match.
            // Only that first matching record is used.
            if (cursor != null && cursor.moveToNext()) {
                String identifier = cursor.getString(cursor.getColumnIndex("badgeId"));
                if (identifier != null) {
                    // State-value rows are linked to their gamification row by badgeRowId, which
                    // holds the badgeId string written by saveResource.
                    Cursor valueCursor = context.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION_VALUES,
                            new String[]{"stateValue"},
                            "badgeRowId= ? AND stateType = ?", new String[]{identifier, "repetitions"}, null);

                    if (valueCursor != null && valueCursor.moveToNext()) {
                        repetitions = valueCursor.getInt(valueCursor.getColumnIndex("stateValue"));
                    }
                    closeCursor(valueCursor);
                }
            }
            closeCursor(cursor);
        } catch (Exception e) {
            Log.e(TAG, "Failed to retrieve gamification record", e);
        }

        return repetitions;
    }

    /**
     * A null response is a no-op. Badges and then records are written inside one transaction, so a
     * failure on any item undoes the whole response.
     */
    public final synchronized void saveGamificationResponse(GamificationResponse gamificationResponse, boolean alreadyUploaded) {
        if (gamificationResponse != null) {
            beginTransaction();
            {
                try {
                    if (gamificationResponse.getBadges() != null) {
                        // Snapshot of the stored badge rows as a map from badgeId to the fulfilled
                        // value. It is used to decide, for each incoming badge, between insert and
                        // update and whether to flag it as new.
                        Cursor alreadyFulfilledBadges = context.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION,
                                new String[]{"badgeId", "fulfilled"},
                                "gamificationType=1", null, null);
                        Map<String, Integer> badgeAchievements = new HashMap<String, Integer>();
                        // getCount() is never negative, so for a non-null cursor this check always
                        // passes. On an empty cursor moveToFirst fails and isAfterLast is true, so
                        // the loop body never runs.
                        if (alreadyFulfilledBadges != null && alreadyFulfilledBadges.getCount() >= 0) {
                            alreadyFulfilledBadges.moveToFirst();
                            while (!alreadyFulfilledBadges.isAfterLast()) {
                                // If two stored rows share a badgeId, the later row's fulfilled
                                // value overwrites the earlier one in the map.
                                badgeAchievements.put(alreadyFulfilledBadges.getString(alreadyFulfilledBadges.getColumnIndexOrThrow("badgeId")),
                                        alreadyFulfilledBadges.getInt(alreadyFulfilledBadges.getColumnIndexOrThrow("fulfilled")));
                                alreadyFulfilledBadges.moveToNext();
                            }
                        }
                        closeCursor(alreadyFulfilledBadges);
                        for (GamificationResponseResource item : gamificationResponse.getBadges()) {
                            if (item != null) {
                                String identifier = BadgeCollectionFactory.buildBadgeId(item);
                                Integer wasFulfilledBadge = badgeAchievements.get(identifier);
                                // A missing key means no stored row, so saveResource inserts. A
                                // stored value of 1 means the item was already fulfilled, so it is
                                // not flagged as new again. Example: stored 0 and incoming
                                // fulfilled true gives newContentEntry false and wasFulfilledEntry
                                // false, so the row is updated and flagged new.
                                final boolean newContentEntry = wasFulfilledBadge == null;
                                final boolean wasFulfilledEntry = wasFulfilledBadge != null && wasFulfilledBadge == 1;
                                saveResource(item, alreadyUploaded, identifier, newContentEntry, wasFulfilledEntry);
                            }
                        }
                    }

                    if (gamificationResponse.getRecords() != null) {
                        // Same snapshot as for badges, but over record rows (gamificationType 2),
                        // so badge and record ids are looked up in separate maps.
                        Cursor alreadyFulfilledRecords = context.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION,
                                new String[]{"badgeId", "fulfilled"},
                                "gamificationType=2", null, null);
                        Map<String, Integer> recordAchievements = new HashMap<String, Integer>();
                        if (alreadyFulfilledRecords != null && alreadyFulfilledRecords.getCount() >= 0) {
                            alreadyFulfilledRecords.moveToFirst();
                            while (!alreadyFulfilledRecords.isAfterLast()) {
                                recordAchievements.put(alreadyFulfilledRecords.getString(alreadyFulfilledRecords.getColumnIndexOrThrow("badgeId")),
                                        alreadyFulfilledRecords.getInt(alreadyFulfilledRecords.getColumnIndexOrThrow("fulfilled")));
                                alreadyFulfilledRecords.moveToNext();
                            }
                        }
                        closeCursor(alreadyFulfilledRecords);
                        for (GamificationResponseResource item : gamificationResponse.getRecords()) {
                            if (item != null) {
                                String identifier = BadgeCollectionFactory.buildBadgeId(item);
                                Integer wasFulfilledRecord = recordAchievements.get(identifier);
                                final boolean newContentEntry = wasFulfilledRecord == null;
                                final boolean wasFulfilledEntry = wasFulfilledRecord != null && wasFulfilledRecord == 1;

                                saveResource(item, alreadyUploaded, identifier, newContentEntry, wasFulfilledEntry);
                            }
                        }
                    }
                    // The commit runs only after both badges and records are written, which makes
                    // the response all-or-nothing.
                    commitTransaction();
                } catch (Exception e) {
                    // The exception is swallowed without logging. The caller sees a normal return
                    // even though nothing was stored.
                    rollbackTransaction();
                }
            }

        }
    }


    /**
     * Inserts or updates a gamification entry and its state values.
     * The entry is flagged as new when it is inserted or when it became fulfilled since the last save.
     */
    private void saveResource(GamificationResponseResource resource, boolean alreadyUploaded, String identifier, boolean emptyState, boolean wasAwardedBefore) {
        // Flattens the resource and its nested content, asset URLs, translations, state and
        // reached-state objects into one set of column values. Missing nested objects add no
        // columns, so on update those columns keep their stored values.
        if (resource != null) {
            // fill all gamification relevant values
            ContentValues contentValues = new ContentValues();
            if (resource != null) {
                contentValues.put("entityId", resource.getEntityId());
                contentValues.put("entityType", resource.getEntityType());
                contentValues.put("latestContentKey", resource.getLatestContentKey());
                contentValues.put("resourceId", resource.getResourceId());
                contentValues.put("resourceTimeStamp", resource.getResourceTimestamp());
                contentValues.put("resourceType", resource.getResourceType());
                contentValues.put("resourceVersion", resource.getResourceVersion());
                contentValues.put("resourceVersionCreated", resource.getResourceVersionCreated());
                contentValues.put("userId", ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get());

                // now add all content entries
                GamificationResponseResourceContent resourceContent = resource.getContent();
                ContentValues content = new ContentValues();
                if (resourceContent != null) {
                    content.put("appBranch", resourceContent.getAppBranch());
                    content.put("appFeatureSet", resourceContent.getAppFeatureSet());
                    content.put("appPlatform", resourceContent.getAppPlatform());
                    content.put("categoryName", resourceContent.getCategoryName());
                    content.put("contentKey", resourceContent.getContentKey());
                    content.put("contentName", resourceContent.getContentName());
                    String groupName = resourceContent.getGroupName();
                    // A null group name or group type is stored as "normal", so the grouping
                    // columns always hold a value for rows written here.
                    content.put("groupName", groupName == null ? "normal" : groupName);
                    content.put("groupPriority", resourceContent.getGroupPriority());
                    String groupType = resourceContent.getGroupType();
                    content.put("groupType", groupType == null ? "normal" : groupType);
                    content.put("sortOrder", resourceContent.getSortOrder());
                    content.put("subscriptionType", resourceContent.getSubscriptionType());

                    // Asset base urls
                    GamificationResponseResourceStateAssetBaseUrls assetBaseUrls = resourceContent.getStateAssetBaseUrls();
                    ContentValues stateAssets = new ContentValues();
                    if (assetBaseUrls != null) {
                        stateAssets.put("awardedUrl", assetBaseUrls.getAwarded());
                        stateAssets.put("secretUrl", assetBaseUrls.getSecret());
                        stateAssets.put("visibleUrl", assetBaseUrls.getVisible());
                    }
                    // putAll with an empty ContentValues adds nothing. When asset URLs are absent,
                    // the URL columns are left out of this write.
                    content.putAll(stateAssets);
                    // Translations
                    GamificationResponseResourceTranslations translations = resourceContent.getTranslations();
                    ContentValues translationsValues = new ContentValues();
                    if (translations != null) {
                        translationsValues.put("fulfilledDescription", translations.getFulfilledDescription());
                        translationsValues.put("nonFulfilledDescription", translations.getNonFulfilledDescription());
                        translationsValues.put("title", translations.getTitle());
                    }
                    content.putAll(translationsValues);
                }
                contentValues.putAll(content);

                GamificationResponseResourceState state = resource.getState();
                ContentValues stateValues = new ContentValues();
                if (state != null) {
                    stateValues.put("currentState", state.getCurrentState());
                    stateValues.put("fulfilled", state.getFulfilled());
                    stateValues.put("fulfilledPercentage", state.getFulfilledPercentage());
                    stateValues.put("relatedResourceId", state.getRelatedResourceId());
                    stateValues.put("relatedResourceType", state.getRelatedResourceType());

                    GamificationResponseResourceStateReached stateReached = state.getStateReached();
                    ContentValues stateReachedValues = new ContentValues();
                    if (stateReached != null) {
                        stateReachedValues.put("awardedReached", stateReached.getAwarded());
                        stateReachedValues.put("hiddenReached", stateReached.getHidden());
                        stateReachedValues.put("secretReached", stateReached.getSecret());
                        stateReachedValues.put("visibleReached", stateReached.getVisible());
                    }
                    stateValues.putAll(stateReachedValues);
                }
                contentValues.putAll(stateValues);
                // Maps the resource type to gamificationType 1 for badge and 2 for record; any
                // other type leaves the column out. A null resource type throws here, which rolls
                // back the caller's whole transaction.
                if (resource.getResourceType().equals("badge")) {
                    contentValues.put("gamificationType", 1);
                } else if (resource.getResourceType().equals("record")) {
                    contentValues.put("gamificationType", 2);
                }
            }
            // The identifier built by BadgeCollectionFactory is the key for both the main row and
            // its state-value rows.
            contentValues.put("badgeId", identifier);
            String pseudonym = String.valueOf(ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get());
            // The update matches on badgeId and the current user's id. The insert path writes
            // userId from the same settings value.
            String selection = "badgeId=? and userId=" + pseudonym;
            String[] selectionArgs = new String[]{identifier};
            ContentValues tempContent = new ContentValues();
            // Prepared now but applied only on the paths below. Items saved with alreadyUploaded
            // true get isNew 0, and all others get 1.
            tempContent.put("isNew", alreadyUploaded ? 0 : 1);
            // No stored row means it is inserted, and the isNew flag is always set on insert.
            if (emptyState) {
                contentValues.putAll(tempContent);
                context.getContentResolver().insert(GamificationFacade.CONTENT_URI_GAMIFICATION, contentValues);
            } else {
                // An existing row gets isNew only when it was not fulfilled before and the
                // incoming state says fulfilled is true. Example: a badge stored as fulfilled 1
                // keeps whatever isNew it has, so markAllAsRead's clearing survives later syncs.
                if (!wasAwardedBefore && resource.getState() != null && resource.getState().getFulfilled() != null && resource.getState().getFulfilled()) {
                    contentValues.putAll(tempContent);
                }
                context.getContentResolver().update(GamificationFacade.CONTENT_URI_GAMIFICATION, contentValues, selection, selectionArgs);
            }
            // Each state value is upserted on the pair (badgeRowId, stateType). The code tries
            // update first and inserts only when no row matched. Example: a repetitions value of
            // 25 replaces an earlier 20 in the same row.
            if (resource.getState() != null && resource.getState().getValues() != null) {
                for (GamificationResponseResourceStateValues value : resource.getState().getValues()) {
                    if (value != null) {
                        ContentValues values = new ContentValues();
                        if (value != null) {
                            values.put("stateType", value.getType());
                            values.put("stateValue", value.getValue());
                            values.put("badgeRowId", identifier);
                        }
                        int updatedItems = context.getContentResolver().update(GamificationFacade.CONTENT_URI_GAMIFICATION_VALUES, values, "badgeRowId=? and stateType=?", new String[]{String.valueOf(identifier), String.valueOf(value.getType())});
                        if (updatedItems <= 0) {
                            context.getContentResolver().insert(GamificationFacade.CONTENT_URI_GAMIFICATION_VALUES, values);
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects the branch names of the current user's badge rows. Putting "distinct appBranch" in
     * the projection lets the provider's select return each branch once. Not synchronized itself,
     * so it is called only through getAppBranches.
     */
    private List<String> queryAppBranches() {
        List<String> temp = new LinkedList<String>();
        String selection = "gamificationType=1 and userId=" + String.valueOf(ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get());
        String[] projection = new String[]{"distinct appBranch"};
        Cursor results = context.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION, projection, selection, null, null);
        // A null or empty cursor returns an empty list. Both branches close the cursor, and a row
        // that fails to read is skipped without logging.
        if (results != null && results.getCount() > 0) {
            results.moveToFirst();
            while (!results.isAfterLast()) {
                try {
                    temp.add(results.getString(results.getColumnIndexOrThrow("appBranch")));
                } catch (Exception e) {
                }
                results.moveToNext();
            }
            closeCursor(results);
        } else {
            closeCursor(results);
        }
        return temp;
    }

    /**
     * Runs the unsynchronized helper under the instance lock, so it cannot overlap a save that is
     * in progress.
     */
    public final synchronized List<String> getAppBranches() {
        return queryAppBranches();
    }

    /**
     * Reads every state-value row linked to one gamification row. The mapping to objects is left
     * to CursorMapper.
     */
    public final synchronized List<GamificationStateValues> getStateValuesForBadge(String badgeItemId) {
        String selection = "badgeRowId=?";
        Cursor c = context.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION_VALUES, null, selection, new String[]{badgeItemId}, null);
        List<GamificationStateValues> temp = CursorMapper.readGamificationStateValues(c);
        closeCursor(c);
        return temp;
    }

    /**
     * Builds an IN clause with one placeholder per non-empty id, so the ids are passed as
     * arguments instead of being concatenated. Example: ["a", null, "b"] gives "badgeRowId
     * in(?,?)" with arguments a and b. A null or empty list returns an empty list without
     * querying.
     */
    public final synchronized List<GamificationStateValues> getStateValuesForBadges(List<String> badges) {
        List<GamificationStateValues> badgeValueList = null;
        if (badges != null && !badges.isEmpty()) {
            String ids = "";
            List<String> args = new ArrayList<String>();
            boolean first = true;
            for (String item : badges) {
                if (item != null && item.length() > 0) {
                    if (first) {
                        ids = ids + "?";
                        first = false;
                    } else {
                        ids = ids + ",?";
                    }
                    args.add(item);
                }
            }
            Cursor c = context.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION_VALUES, null, "badgeRowId in(" + ids + ")", args.toArray(new String[0]), null);
            badgeValueList = CursorMapper.readGamificationStateValues(c);
            closeCursor(c);
        } else {
            badgeValueList = new LinkedList<GamificationStateValues>();
        }
        return badgeValueList;
    }

    /**
     * Returns the current user's badge rows that are flagged isNew and have a positive
     * awardedReached. Records are excluded by the resourceType filter.
     */
    public final synchronized List<Badge> getNewlyAwardedBadges() {
        List<Badge> badgeList = null;
        String pseudonym = String.valueOf(ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get());
        String selection = "resourceType='badge' and isNew= 1 and awardedReached > 0 and awardedReached is not null and userId=" + pseudonym;
        Cursor newBadges = context.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION, null, selection, null, null);
        badgeList = CursorMapper.readBadges(newBadges);
        closeCursor(newBadges);
        return badgeList;
    }

    /**
     * Clears isNew on every current-user row that has it set, badges and records alike. After this
     * call, getNewlyAwardedBadges returns nothing until a later save sets isNew again.
     */
    public final synchronized void markAllAsRead() {
        String pseudonym = String.valueOf(ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get());
        String selection = "isNew= 1 and userId=" + pseudonym;
        ContentValues contentValues = new ContentValues();
        contentValues.put("isNew", 0);
        context.getContentResolver().update(GamificationFacade.CONTENT_URI_GAMIFICATION, contentValues, selection, null);
    }
}
