/*
 * Converts a cursor of gamification resources into an AppBadgeCollection for the badge screen.
 * Resources are read through CursorMapper, and a badge id is built for each. The state values for
 * all ids are fetched in one FitnessDataStore query and then matched back to each resource by id.
 * Each resource becomes a Badge filed under its group name. BadgeGroups are created in order of
 * first appearance and receive those badge lists. Overall progress is the mean fulfilled
 * percentage. Phase timings are logged at the end.
 */
package com.dradatro.android.pushup.helpers;

import android.content.Context;
import android.database.Cursor;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResource;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceContent;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceState;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateValues;

import com.dradatro.android.common.util.LogHelper;
import com.dradatro.android.gamification.data.AppBadgeCollection;
import com.dradatro.android.gamification.data.Badge;
import com.dradatro.android.gamification.data.BadgeGroup;
import com.dradatro.android.gamification.data.GamificationStateValues;
import com.dradatro.android.gamification.misc.DefaultHolder;
import com.dradatro.android.pushup.contentProvider.CursorMapper;
import com.dradatro.android.pushup.contentProvider.FitnessDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class BadgeCollectionFactory extends DefaultHolder {
	/**
	 * Returns null when the cursor is null, has no rows, or yields no resources. A non-null result
	 * always has its app branch, groups and progress set.
	 */
	public static AppBadgeCollection getBadgeCollectionFromCursor(final Cursor cursor, final Context context, final String appBranch) {
		AppBadgeCollection appBadgeCollection = null;
		if (cursor != null && cursor.getCount() > 0) {
			final List<GamificationResponseResource> readGamificationResponseResources = CursorMapper.readGamificationResponseResources(cursor);
			if (readGamificationResponseResources != null && !readGamificationResponseResources.isEmpty()) {
				appBadgeCollection = new AppBadgeCollection();
				appBadgeCollection.setAppBranch(appBranch);
				// Null resources are skipped here and in every later loop, so they add neither ids
				// nor badges.
				final List<String> inList = new LinkedList<String>();
				final long startMillis = System.currentTimeMillis();
				for (final GamificationResponseResource resource : readGamificationResponseResources) {
					if (resource != null) {
						inList.add(buildBadgeId(resource));
					}
				}
				final long inListDoneMillis = System.currentTimeMillis();
				final Map<String, ArrayList<Badge>> badgesByGroup = new HashMap<String, ArrayList<Badge>>();
				// A single query covers all ids. The loop below then filters this list in memory
				// for each resource.
				final List<GamificationStateValues> stateValues = FitnessDataStore.getInstance(context).getStateValuesForBadges(inList);
				final long queryDoneMillis = System.currentTimeMillis();
				for (final GamificationResponseResource gamificationResponseResource : readGamificationResponseResources) {
					if (gamificationResponseResource != null) {
						// Each resource's state is overwritten with only the values whose badge id
						// matches its own.
						gamificationResponseResource.getState().setValues(filterStateValues(stateValues, buildBadgeId(gamificationResponseResource)));
						final String groupName = gamificationResponseResource.getContent().getGroupName();
						ArrayList<Badge> groupBadges = badgesByGroup.get(groupName);
						if (groupBadges == null) {
							groupBadges = new ArrayList<Badge>();
							badgesByGroup.put(groupName, groupBadges);
						}
						final Badge badge = new Badge();
						final GamificationResponseResourceState state = gamificationResponseResource.getState();
						final GamificationResponseResourceContent content = gamificationResponseResource.getContent();
						badge.setFulfilled(state.getFulfilled());
						badge.setFulfilledDescription(content.getTranslations().getFulfilledDescription());
						// The fraction becomes a truncated whole percent: 0.426 gives 42.
						badge.setFulfilledPercentage((int) (100.0f * state.getFulfilledPercentage()));
						badge.setFulfilledTimestamp(state.getStateReached().getAwarded());
						badge.setNonFulfilledDescription(content.getTranslations().getNonFulfilledDescription());
						badge.setTitle(content.getTranslations().getTitle());
						String currentBadgeUrl = null;
						// The image shown depends on the current state: "awarded", "visible",
						// "secret" or "hidden" each pick the matching asset URL. Any other state
						// leaves the current URL null, while the visible and awarded URLs are
						// always set.
						if ("awarded".equals(state.getCurrentState())) {
							currentBadgeUrl = content.getStateAssetBaseUrls().getAwarded();
						} else if ("visible".equals(state.getCurrentState())) {
							currentBadgeUrl = content.getStateAssetBaseUrls().getVisible();
						} else if ("secret".equals(state.getCurrentState())) {
							currentBadgeUrl = content.getStateAssetBaseUrls().getSecret();
						} else if ("hidden".equals(state.getCurrentState())) {
							currentBadgeUrl = content.getStateAssetBaseUrls().getHidden();
						}
						badge.setCurrentBadgeUrl(currentBadgeUrl);
						badge.setVisibleBadgeUrl(content.getStateAssetBaseUrls().getVisible());
						badge.setAwardedBadgeUrl(content.getStateAssetBaseUrls().getAwarded());
						groupBadges.add(badge);
					}
				}
				float percentageSum = 0.0f;
				final LinkedList<BadgeGroup> badgeGroups = new LinkedList<BadgeGroup>();
				for (final GamificationResponseResource resource : readGamificationResponseResources) {
					if (resource != null) {
						final GamificationResponseResourceState resourceState = resource.getState();
						final GamificationResponseResourceContent resourceContent = resource.getContent();
						percentageSum += resourceState.getFulfilledPercentage();
						// The group list is scanned linearly by name, so the groups keep the order
						// in which they first appear in the resource list.
						boolean groupExists = false;
						final Iterator<BadgeGroup> groupIterator = badgeGroups.iterator();
						while (groupIterator.hasNext()) {
							if (groupIterator.next().getGroupName().equals(resourceContent.getGroupName())) {
								groupExists = true;
							}
						}
						if (!groupExists) {
							final BadgeGroup badgeGroup = new BadgeGroup();
							final String groupType = resourceContent.getGroupType();
							// A group type other than "stack", "milestone" or "normal" leaves the
							// type null.
							BadgeGroup.BadgeGroupType type = null;
							if (groupType.equals("stack")) {
								type = BadgeGroup.BadgeGroupType.Stack;
							} else if (groupType.equals("milestone")) {
								type = BadgeGroup.BadgeGroupType.Milestone;
							} else if (groupType.equals("normal")) {
								type = BadgeGroup.BadgeGroupType.Normal;
							}
							badgeGroup.setType(type);
							badgeGroup.setGroupName(resourceContent.getGroupName());
							badgeGroups.add(badgeGroup);
						}
					}
				}
				// Every group has a badge list, because both loops add entries for the same
				// non-null resources and use the same group name.
				for (final BadgeGroup badgeGroup : badgeGroups) {
					final List<Badge> groupBadges = (List) badgesByGroup.get(badgeGroup.getGroupName());
					badgeGroup.setBadges((ArrayList<Badge>) groupBadges);
				}
				// The mean fraction scaled to percent and truncated: fractions 0.5 and 1.0 sum to
				// 1.5, divided by 2 gives 0.75, which becomes 75. The divisor is the full list
				// size, which includes any null entries.
				appBadgeCollection.setProgress((int) (percentageSum / readGamificationResponseResources.size() * 100.0f));
				appBadgeCollection.setBadgeGroups(badgeGroups);
				// Logs three spans: building the id list, the store query, and the whole method
				// including id matching.
				LogHelper.log("pushupGamificationUtil", "getBadgeCollectionFromCursor: time inList: " + (inListDoneMillis - startMillis) + ", query time: " + (queryDoneMillis - inListDoneMillis) + ", overall db: "
						+ (queryDoneMillis - startMillis) + ", overall time (+matching ids):" + (System.currentTimeMillis() - startMillis));
			}
		}
		return appBadgeCollection;
	}

	/**
	 * Returns a new, possibly empty list of the entries whose badge id equals badgeId. A null or
	 * empty input list or id gives an empty list. The entries are added directly, so
	 * GamificationStateValues must be a subtype of the response state values type.
	 */
	private static List<GamificationResponseResourceStateValues> filterStateValues(final List<GamificationStateValues> list, final String badgeId) {
		final List<GamificationResponseResourceStateValues> result;
		if (list == null || list.isEmpty() || badgeId == null || badgeId.length() <= 0) {
			result = new LinkedList<GamificationResponseResourceStateValues>();
		} else {
			result = new LinkedList<GamificationResponseResourceStateValues>();
			for (final GamificationStateValues next : list) {
				if (next.getBadgeid().equals(badgeId)) {
					result.add(next);
				}
			}
		}
		return result;
	}

	/**
	 * Joins entity type, entity id, resource type and resource id with underscores, so parts A, 1,
	 * B and 2 give "A_1_B_2". The same format must match getBadgeid for filterStateValues to find
	 * values.
	 */
	public static String buildBadgeId(final GamificationResponseResource gamificationResponseResource) {
		return gamificationResponseResource.getEntityType() + "_" + gamificationResponseResource.getEntityId() + "_" + gamificationResponseResource.getResourceType() + "_"
				+ gamificationResponseResource.getResourceId();
	}
}
