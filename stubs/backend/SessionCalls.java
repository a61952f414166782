package backend;

// Stands in for the app's own web service (not available): the session calls of the local
// backend: upload and sync of sessions, and the gamification state and leaderboards it works out
// from the stored sessions.

import at.dradatro.server.comm.resources.data.gamification.GamificationRequest;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResource;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceContent;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceState;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateAssetBaseUrls;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateReached;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateValues;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceTranslations;
import at.dradatro.server.comm.resources.data.sportsession.FitnessSet;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadRequest;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadResponse;
import at.dradatro.server.comm.resources.data.sportsession.v2.RunSessionDetails;
import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionRequest;
import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardLandingPageStatisticsResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsFilter;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.webservice.endpoint.ApiEndpoints;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class SessionCalls {

	/** Badges for the total repetitions (a milestone group) and the best session (a stack). */
	private static final int[] TOTAL_BADGES = {100, 500, 1000, 5000};
	private static final int[] BEST_BADGES = {20, 50, 100};
	/** The branch of this app; every session counts for it. */
	private static final String BRANCH = "pushups";
	/** The family's apps: the reply has each one's badges, reached only for this app's branch. */
	private static final String[] FAMILY = {"pushups", "situps", "squats", "pullups"};

	private SessionCalls() {
	}

	static void register(final LocalBackend b) {
		b.route("POST", ApiEndpoints.RUN_SESSION_UPLOAD, call -> {
			Account account = call.user();
			RunSessionUploadRequest upload = call.json(RunSessionUploadRequest.class);
			RunSessionDetails details = new RunSessionDetails();
			details.setSportTypeId(upload.getSportTypeId());
			details.setCalories(upload.getCalories());
			details.setStartTime(upload.getStartTime());
			details.setEndTime(upload.getEndTime());
			details.setPause(upload.getPause());
			details.setExtData(upload.getExtendedData());
			RunSessionUploadResponse response = new RunSessionUploadResponse();
			response.setSessionId(store(b, account, details, upload.getOldSessionId()).getId());
			return response;
		});
		b.route("POST", ApiEndpoints.SYNC_SESSION, call -> {
			Account account = call.user();
			Long since = call.json(SyncSessionRequest.class).getLastUpdatedAt();
			List<RunSessionDetails> changed = new ArrayList<RunSessionDetails>();
			for (Account.StoredSession session : account.sessions) {
				if (since == null || session.updatedAt > since) {
					changed.add(session.details);
				}
			}
			SyncSessionResponse response = new SyncSessionResponse();
			response.setSessions(changed);
			response.setNow(b.tick());
			return response;
		});
		b.route("POST", ApiEndpoints.GAMIFICATION, call -> gamification(b, call.user(), call.json(GamificationRequest.class).getLastUpdatedAt()));
		b.route("POST", ApiEndpoints.LEADERBOARD_LANDING_PAGE_STATISTICS, call -> {
			Account account = call.user();
			LeaderboardLandingPageStatisticsResponse response = new LeaderboardLandingPageStatisticsResponse();
			response.setRepetitions(landing(b, account, false));
			response.setMaxRepetitions(landing(b, account, true));
			return response;
		});
		b.route("POST", ApiEndpoints.LEADERBOARD_STATISTICS, call -> {
			Account account = call.user();
			String type = call.param(1);
			if (!type.equals("repetitions") && !type.equals("max_repetitions")) {
				throw new LocalBackend.Fail(404, "no leaderboard " + type);
			}
			LeaderboardStatisticsRequest request = call.json(LeaderboardStatisticsRequest.class);
			LeaderboardStatisticsFilter filter = request.getFilter() != null ? request.getFilter() : new LeaderboardStatisticsFilter();
			List<LeaderboardStatisticsData> all = ranking(b, account, type.equals("max_repetitions"), filter);
			int from = 1;
			int to = all.size();
			if (request.getRangeTop() != null && request.getRangeBottom() != null) {
				from = request.getRangeTop();
				to = request.getRangeBottom();
			} else if (request.getRanksAroundUser() != null) {
				int around = request.getRanksAroundUser();
				int own = 1;
				for (LeaderboardStatisticsData entry : all) {
					if (entry.getUserId() == account.id) {
						own = entry.getEntryNumber();
					}
				}
				from = Math.max(1, own - around / 2);
				to = from + around - 1;
			}
			LeaderboardStatisticsResponse response = new LeaderboardStatisticsResponse();
			int start = Math.min(Math.max(from, 1), all.size() + 1) - 1;
			response.setEntries(new ArrayList<LeaderboardStatisticsData>(all.subList(start, Math.max(start, Math.min(to, all.size())))));
			response.setTotalEntries(all.size());
			return response;
		});
	}

	/** Stores a session; an old session id of the same user is replaced rather than added. */
	static RunSessionDetails store(LocalBackend b, Account account, RunSessionDetails details, Integer oldSessionId) {
		for (int i = 0; i < account.sessions.size(); i++) {
			if (oldSessionId != null && oldSessionId.equals(account.sessions.get(i).details.getId())) {
				account.sessions.remove(i);
				details.setId(oldSessionId);
			}
		}
		if (details.getId() == null) {
			details.setId(b.nextId());
		}
		account.updatedAt = b.tick();
		account.sessions.add(new Account.StoredSession(details, account.updatedAt));
		return details;
	}

	private static int repetitions(RunSessionDetails session) {
		int sum = 0;
		if (session.getExtData() != null && session.getExtData().getFitness() != null && session.getExtData().getFitness().getSets() != null) {
			for (FitnessSet set : session.getExtData().getFitness().getSets()) {
				sum += set.getRepetitions() == null ? 0 : set.getRepetitions();
			}
		}
		return sum;
	}

	private static int best(RunSessionDetails session) {
		if (session.getExtData() == null || session.getExtData().getFitness() == null) {
			return 0;
		}
		Integer max = session.getExtData().getFitness().getMaxRepetitions();
		return max == null ? 0 : max;
	}

	/** Is the session in the period the filter names (year, year+month 1..12, year+week)? */
	private static boolean inPeriod(RunSessionDetails session, LeaderboardStatisticsFilter filter) {
		if (session.getStartTime() == null) {
			return filter.getYear() == null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(session.getStartTime());
		return (filter.getYear() == null || filter.getYear() == calendar.get(Calendar.YEAR))
				&& (filter.getMonth() == null || filter.getMonth() == calendar.get(Calendar.MONTH) + 1)
				&& (filter.getWeek() == null || filter.getWeek() == calendar.get(Calendar.WEEK_OF_YEAR));
	}

	/** All users ranked by their total (or best session) in the period, best first. */
	private static List<LeaderboardStatisticsData> ranking(LocalBackend b, Account me, boolean best, LeaderboardStatisticsFilter filter) {
		List<LeaderboardStatisticsData> entries = new ArrayList<LeaderboardStatisticsData>();
		for (Account account : b.accounts.values()) {
			if (Boolean.TRUE.equals(filter.getFriendsOnly()) && account != me && !me.friends.contains(account.id)) {
				continue;
			}
			int score = 0;
			for (Account.StoredSession session : account.sessions) {
				if (inPeriod(session.details, filter)) {
					score = best ? Math.max(score, best(session.details)) : score + repetitions(session.details);
				}
			}
			if (score == 0 && Boolean.TRUE.equals(filter.getRankedOnly())) {
				continue;
			}
			LeaderboardStatisticsData entry = new LeaderboardStatisticsData();
			entry.setUserId(account.id);
			entry.setName(account.displayName());
			entry.setScore((float) score);
			entry.setIsFriend(me.friends.contains(account.id));
			if (account.avatar != null) {
				entry.setAvatarUrl(b.url("/avatars/" + account.id + ".jpg"));
			}
			entries.add(entry);
		}
		entries.sort((x, y) -> x.getScore().equals(y.getScore()) ? x.getUserId() - y.getUserId() : Float.compare(y.getScore(), x.getScore()));
		for (int i = 0; i < entries.size(); i++) {
			LeaderboardStatisticsData entry = entries.get(i);
			entry.setEntryNumber(i + 1);
			// equal scores share the rank of the first of them
			entry.setRank(i > 0 && entry.getScore().equals(entries.get(i - 1).getScore()) ? entries.get(i - 1).getRank() : i + 1);
		}
		return entries;
	}

	/** The landing card: the top three of all time, and the user's own entry below them. */
	private static LeaderboardStatisticsResponse landing(LocalBackend b, Account account, boolean best) {
		LeaderboardStatisticsFilter filter = new LeaderboardStatisticsFilter();
		filter.setRankedOnly(true);
		List<LeaderboardStatisticsData> all = ranking(b, account, best, filter);
		List<LeaderboardStatisticsData> shown = new ArrayList<LeaderboardStatisticsData>(all.subList(0, Math.min(3, all.size())));
		for (LeaderboardStatisticsData entry : all) {
			if (entry.getUserId() == account.id && entry.getEntryNumber() > 3) {
				shown.add(entry);
			}
		}
		LeaderboardStatisticsResponse response = new LeaderboardStatisticsResponse();
		response.setEntries(shown);
		response.setTotalEntries(all.size());
		return response;
	}

	/**
	 * The user's badges and record, worked out from all their sessions; empty lists when nothing
	 * changed after lastUpdatedAt.
	 */
	private static GamificationResponse gamification(LocalBackend b, Account account, Long lastUpdatedAt) {
		List<GamificationResponseResource> badges = new ArrayList<GamificationResponseResource>();
		List<GamificationResponseResource> records = new ArrayList<GamificationResponseResource>();
		if (lastUpdatedAt == null || account.updatedAt > lastUpdatedAt) {
			List<Account.StoredSession> sessions = new ArrayList<Account.StoredSession>(account.sessions);
			sessions.sort((x, y) -> Long.compare(time(x.details), time(y.details)));
			for (int f = 0; f < FAMILY.length; f++) {
				List<Account.StoredSession> counted = FAMILY[f].equals(BRANCH) ? sessions : new ArrayList<Account.StoredSession>();
				for (int i = 0; i < TOTAL_BADGES.length + BEST_BADGES.length; i++) {
					boolean total = i < TOTAL_BADGES.length;
					int goal = total ? TOTAL_BADGES[i] : BEST_BADGES[i - TOTAL_BADGES.length];
					int value = 0;
					Long awarded = null;
					for (Account.StoredSession session : counted) {
						value = total ? value + repetitions(session.details) : Math.max(value, best(session.details));
						if (awarded == null && value >= goal) {
							awarded = time(session.details);
						}
					}
					String key = FAMILY[f] + (total ? ".total." : ".best.") + goal;
					GamificationResponseResource badge = resource(b, FAMILY[f], "badge", f * 10 + i + 1, key, total ? "total" : "best", total ? "milestone" : "stack", value);
					badge.getContent().getTranslations().setTitle(goal + (total ? " push-ups" : " in one session"));
					badge.getContent().getTranslations().setFulfilledDescription("You did " + goal + (total ? " push-ups in all." : " push-ups in one session."));
					badge.getContent().getTranslations().setNonFulfilledDescription("Do " + goal + (total ? " push-ups in all." : " push-ups in one session."));
					GamificationResponseResourceState state = badge.getState();
					state.setFulfilled(awarded != null);
					state.setFulfilledPercentage(Math.min(1f, value / (float) goal));
					state.setCurrentState(awarded != null ? "awarded" : "visible");
					state.getStateReached().setAwarded(awarded);
					badge.setResourceTimestamp(awarded);
					badges.add(badge);
				}
			}
			int best = 0;
			for (Account.StoredSession session : sessions) {
				best = Math.max(best, best(session.details));
			}
			GamificationResponseResource record = resource(b, BRANCH, "record", 100, BRANCH + ".record", "records", "normal", best);
			record.getContent().getTranslations().setTitle("Best session");
			record.getState().setFulfilled(best > 0);
			record.getState().setFulfilledPercentage(best > 0 ? 1f : 0f);
			record.getState().setCurrentState(best > 0 ? "awarded" : "visible");
			records.add(record);
		}
		GamificationResponse response = new GamificationResponse();
		response.setNow(b.tick());
		response.setBadges(badges);
		response.setRecords(records);
		return response;
	}

	private static long time(RunSessionDetails session) {
		return session.getEndTime() != null ? session.getEndTime() : session.getStartTime() != null ? session.getStartTime() : 0;
	}

	/** One badge or record of an app of the family, its images under /badges/, its value typed "repetitions". */
	private static GamificationResponseResource resource(LocalBackend b, String branch, String type, int id, String key, String group, String groupType, int value) {
		GamificationResponseResourceStateAssetBaseUrls images = new GamificationResponseResourceStateAssetBaseUrls();
		images.setAwarded(b.url("/badges/" + key + ".awarded"));
		images.setVisible(b.url("/badges/" + key + ".visible"));
		images.setSecret(b.url("/badges/" + key + ".secret"));
		images.setHidden(b.url("/badges/" + key + ".hidden"));
		GamificationResponseResourceContent content = new GamificationResponseResourceContent();
		content.setAppBranch(branch);
		content.setAppPlatform("android");
		content.setCategoryName("repetitions");
		content.setContentKey(key);
		content.setContentName(key);
		content.setGroupName(group);
		content.setGroupType(groupType);
		content.setGroupPriority(group.equals("total") ? 1 : 2);
		content.setSortOrder(id);
		content.setStateAssetBaseUrls(images);
		content.setTranslations(new GamificationResponseResourceTranslations());
		GamificationResponseResourceStateValues values = new GamificationResponseResourceStateValues();
		values.setType("repetitions");
		values.setValue(value);
		List<GamificationResponseResourceStateValues> valueList = new ArrayList<GamificationResponseResourceStateValues>();
		valueList.add(values);
		GamificationResponseResourceState state = new GamificationResponseResourceState();
		state.setStateReached(new GamificationResponseResourceStateReached());
		state.setValues(valueList);
		GamificationResponseResource resource = new GamificationResponseResource();
		resource.setEntityType("app");
		resource.setEntityId(1);
		resource.setResourceType(type);
		resource.setResourceId(id);
		resource.setResourceVersion(1);
		resource.setLatestContentKey(key);
		resource.setContent(content);
		resource.setState(state);
		return resource;
	}
}
