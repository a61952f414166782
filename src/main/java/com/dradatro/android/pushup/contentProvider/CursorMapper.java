/*
 * Converts rows of an Android Cursor into app objects: voice feedback language entries,
 * gamification response resources with nested content, asset URLs, translations and state,
 * gamification state values, and badges. Each reader takes a caller-supplied cursor, finds columns
 * by name and returns either one object or a list, and none of them closes the cursor. The
 * single-row reader uses whatever row the cursor points at. The list readers move to the first row
 * and step until past the last, so they leave the cursor after its final row. Failures are handled
 * per reader: logged with a null result, the row skipped, or the exception passed to the caller.
 */
package com.dradatro.android.pushup.contentProvider;

import android.database.Cursor;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResource;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceContent;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceState;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateAssetBaseUrls;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateReached;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceTranslations;

import com.dradatro.android.common.util.LogHelper;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.gamification.data.Badge;
import com.dradatro.android.gamification.data.GamificationStateValues;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds no state; every member is a static reader, so calls from several places do not interfere
 * beyond sharing a cursor passed to them.
 */
public final class CursorMapper
{
    /**
     * Reads only the current row and does not move the cursor, so the caller must have positioned
     * it first. A null cursor or any exception while reading yields null, and the exception
     * message is logged under a fixed tag.
     */
    public static VoiceFeedbackLanguageInfo readVoiceFeedbackLanguageInfo(Cursor cursor)
    {
        try
        {
            if (cursor != null)
            {
                String id = cursor.getString(cursor.getColumnIndexOrThrow("language"));
                String version = cursor.getString(cursor.getColumnIndexOrThrow("version"));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("systemLanguageName"));
                // Unlike the other lookups this uses getColumnIndex, which returns -1 for a
                // missing column instead of throwing from the lookup itself. Integer flags count
                // as true only when exactly 1, so a stored 2 reads as false.
                boolean isBuiltIn = (1 == cursor.getInt(cursor.getColumnIndex("isBuiltIn")));
                boolean isAvailable = (1 == cursor.getInt(cursor.getColumnIndexOrThrow("isAvailable")));
                int gender = cursor.getInt(cursor.getColumnIndexOrThrow("gender"));

                VoiceFeedbackLanguageInfo voiceFeedbackLanguageInfo = new VoiceFeedbackLanguageInfo(id, version, name);
                voiceFeedbackLanguageInfo.isBuiltIn.set(isBuiltIn);
                voiceFeedbackLanguageInfo.isAvailable.set(isAvailable);
                voiceFeedbackLanguageInfo.setNameOfSpeaker(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                // The numeric id comes from the "_ID" column, separate from the language string
                // passed to the constructor.
                voiceFeedbackLanguageInfo.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_ID")));
                voiceFeedbackLanguageInfo.setGender(gender);

                return voiceFeedbackLanguageInfo;
            }
        }
        catch (Exception e)
        {
            LogHelper.Logger.log("ContentValuesAndCursorHelper", "ContentValuesAndCursorHelper::getVoiceFeedback: " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns an empty list, never null, when the cursor is null or has no rows.
     */
    public static List<GamificationResponseResource> readGamificationResponseResources(Cursor cursor)
    {
        final List<GamificationResponseResource> gamificationResponseResources = new ArrayList<GamificationResponseResource>();
        if (cursor != null && cursor.getCount() > 0)
        {
            // The cursor may arrive at any position, so it is rewound before walking all rows.
            cursor.moveToFirst();

            while (!cursor.isAfterLast())
            {
                GamificationResponseResource rRes = new GamificationResponseResource();
                try
                {
                    rRes.setEntityId(cursor.getInt(cursor.getColumnIndexOrThrow("entityId")));
                    rRes.setEntityType(cursor.getString(cursor.getColumnIndexOrThrow("entityType")));
                    rRes.setLatestContentKey(cursor.getString(cursor.getColumnIndexOrThrow("latestContentKey")));
                    rRes.setResourceId(cursor.getInt(cursor.getColumnIndexOrThrow("resourceId")));
                    rRes.setResourceTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("resourceTimeStamp")));
                    rRes.setResourceType(cursor.getString(cursor.getColumnIndexOrThrow("resourceType")));
                    rRes.setResourceVersion(cursor.getInt(cursor.getColumnIndexOrThrow("resourceVersion")));
                    rRes.setResourceVersionCreated(cursor.getLong(cursor.getColumnIndexOrThrow("resourceVersionCreated")));

                    GamificationResponseResourceContent content = new GamificationResponseResourceContent();
                    content.setAppBranch(cursor.getString(cursor.getColumnIndexOrThrow("appBranch")));
                    content.setAppFeatureSet(cursor.getString(cursor.getColumnIndexOrThrow("appFeatureSet")));
                    content.setAppPlatform(cursor.getString(cursor.getColumnIndexOrThrow("appPlatform")));
                    content.setCategoryName(cursor.getString(cursor.getColumnIndexOrThrow("categoryName")));
                    content.setContentKey(cursor.getString(cursor.getColumnIndexOrThrow("contentKey")));
                    content.setContentName(cursor.getString(cursor.getColumnIndexOrThrow("contentName")));
                    content.setGroupName(cursor.getString(cursor.getColumnIndexOrThrow("groupName")));
                    content.setGroupPriority(cursor.getInt(cursor.getColumnIndexOrThrow("groupPriority")));
                    content.setGroupType(cursor.getString(cursor.getColumnIndexOrThrow("groupType")));
                    content.setSortOrder(cursor.getInt(cursor.getColumnIndexOrThrow("sortOrder")));
                    content.setSubscriptionType(cursor.getString(cursor.getColumnIndexOrThrow("subscriptionType")));

                    GamificationResponseResourceStateAssetBaseUrls urls = new GamificationResponseResourceStateAssetBaseUrls();
                    urls.setAwarded(cursor.getString(cursor.getColumnIndexOrThrow("awardedUrl")));
                    // The hidden URL is not read from a column; it is always the empty string.
                    urls.setHidden("");
                    urls.setSecret(cursor.getString(cursor.getColumnIndexOrThrow("secretUrl")));
                    urls.setVisible(cursor.getString(cursor.getColumnIndexOrThrow("visibleUrl")));
                    content.setStateAssetBaseUrls(urls);

                    GamificationResponseResourceTranslations translations = new GamificationResponseResourceTranslations();
                    translations.setFulfilledDescription(cursor.getString(cursor.getColumnIndexOrThrow("fulfilledDescription")));
                    translations.setNonFulfilledDescription(cursor.getString(cursor.getColumnIndexOrThrow("nonFulfilledDescription")));
                    translations.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    content.setTranslations(translations);
                    rRes.setContent(content);

                    GamificationResponseResourceState state = new GamificationResponseResourceState();
                    state.setCurrentState(cursor.getString(cursor.getColumnIndexOrThrow("currentState")));
                    // Only a stored value of exactly 1 marks the resource as fulfilled.
                    state.setFulfilled(1 == cursor.getInt(cursor.getColumnIndexOrThrow("fulfilled")));
                    state.setFulfilledPercentage(cursor.getFloat(cursor.getColumnIndexOrThrow("fulfilledPercentage")));
                    state.setRelatedResourceId(cursor.getInt(cursor.getColumnIndexOrThrow("relatedResourceId")));
                    state.setRelatedResourceType(cursor.getString(cursor.getColumnIndexOrThrow("relatedResourceType")));
                    GamificationResponseResourceStateReached reached = new GamificationResponseResourceStateReached();
                    reached.setAwarded(cursor.getLong(cursor.getColumnIndexOrThrow("awardedReached")));
                    reached.setHidden(cursor.getLong(cursor.getColumnIndexOrThrow("hiddenReached")));
                    reached.setSecret(cursor.getLong(cursor.getColumnIndexOrThrow("secretReached")));
                    reached.setVisible(cursor.getLong(cursor.getColumnIndexOrThrow("visibleReached")));
                    state.setStateReached(reached);
                    rRes.setState(state);
                }
                catch (IllegalArgumentException e)
                {
                    // skip rows with missing columns
                    cursor.moveToNext();
                    // The cursor must be advanced before continuing, otherwise the loop would
                    // retry the same row forever. Column sets belong to the whole cursor, not to a
                    // row, so a missing column fails every row and the result is then an empty
                    // list.
                    continue;
                }
                // Reached only when every column of the row was read, so the list never holds
                // partly filled resources.
                gamificationResponseResources.add(rRes);

                cursor.moveToNext();
            }
        }
        return gamificationResponseResources;
    }

    /**
     * Nothing here catches exceptions, so a missing column throws IllegalArgumentException to the
     * caller and leaves the cursor partway through. Returns an empty list for a null or empty
     * cursor.
     */
    public static List<GamificationStateValues> readGamificationStateValues(Cursor cursor)
    {
        List<GamificationStateValues> stateValues = new LinkedList<GamificationStateValues>();
        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                GamificationStateValues values = new GamificationStateValues();
                values.setType(cursor.getString(cursor.getColumnIndexOrThrow("stateType")));
                values.setValue(cursor.getInt(cursor.getColumnIndexOrThrow("stateValue")));
                // The badge row id is read as a string even though the column name suggests a row
                // id.
                values.setBadgeid(cursor.getString(cursor.getColumnIndexOrThrow("badgeRowId")));
                stateValues.add(values);
                cursor.moveToNext();
            }
        }
        return stateValues;
    }

    /**
     * Any exception while reading a row drops that row silently. Other rows are still read, and an
     * empty list is returned for a null or empty cursor.
     */
    public static ArrayList<Badge> readBadges(Cursor cursor)
    {
        ArrayList<Badge> badges = new ArrayList<Badge>();
        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                try
                {
                    Badge badge = new Badge();
                    badge.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    badge.setAwardedBadgeUrl(cursor.getString(cursor.getColumnIndexOrThrow("awardedUrl")));
                    badge.setSecretBadgeUrl(cursor.getString(cursor.getColumnIndexOrThrow("secretUrl")));
                    badge.setVisibleBadgeUrl(cursor.getString(cursor.getColumnIndexOrThrow("visibleUrl")));
                    String currentState = cursor.getString(cursor.getColumnIndexOrThrow("currentState"));
                    // The current URL follows the state: "awarded" uses the awarded URL, "hidden"
                    // sets null, "secret" and "visible" use their own URLs. Any other value,
                    // including null, leaves the current URL as the Badge default.
                    if ("awarded".equals(currentState))
                    {
                        badge.setCurrentBadgeUrl(badge.getAwardedBadgeUrl());
                    }
                    else
                    {
                        if ("hidden".equals(currentState))
                        {
                            badge.setCurrentBadgeUrl(null);
                        }
                        else if ("secret".equals(currentState))
                        {
                            badge.setCurrentBadgeUrl(badge.getSecretBadgeUrl());
                        }
                        else if ("visible".equals(currentState))
                        {
                            badge.setCurrentBadgeUrl(badge.getVisibleBadgeUrl());
                        }
                    }
                    // Only exactly 1 counts as fulfilled.
                    badge.setFulfilled(1 == cursor.getInt(cursor.getColumnIndexOrThrow("fulfilled")));
                    badge.setFulfilledDescription(cursor.getString(cursor.getColumnIndexOrThrow("fulfilledDescription")));
                    // The stored fraction is scaled to a percentage and truncated toward zero. For
                    // example 0.375 becomes 37.5 and then 37, and 0.999 becomes 99, not 100.
                    badge.setFulfilledPercentage((int) (cursor.getFloat(cursor.getColumnIndexOrThrow("fulfilledPercentage")) * 100));
                    // The fulfilled timestamp is taken from the awarded-reached column, the same
                    // value the resource reader stores as the awarded entry of the reached state.
                    badge.setFulfilledTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("awardedReached")));
                    badge.setNonFulfilledDescription(cursor.getString(cursor.getColumnIndexOrThrow("nonFulfilledDescription")));
                    badges.add(badge);
                }
                catch (Exception e)
                {
                }

                // Advancing sits outside the try, so rows that threw still move the cursor on and
                // the loop ends.
                cursor.moveToNext();
            }
        }
        return badges;
    }
}
