/*
 * Marshaller for a leaderboard query that is fixed at construction. createRequest turns it into a
 * LeaderboardStatisticsRequest whose nested LeaderboardStatisticsFilter carries the friends,
 * period and ranked options. parse reads the JSON reply into LeaderboardStatisticsResponse.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsFilter;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.webservice.Marshaller;

final class LeaderboardStatisticsCall implements Marshaller {
	final int userId;
	final Integer rangeBottom;
	final Integer rangeTop;
	final Integer ranksAroundUser;
	/**
	 * No constructor argument sets this field; it stays null, so every request carries a null
	 * avatar size.
	 */
	final String avatarSize;
	final Boolean friendsOnly;
	final Integer month;
	final Integer week;
	final Integer year;
	final Boolean rankedOnly;

	/**
	 * The boxed parameters may be null and are passed through unchanged; only userId is a
	 * primitive. The rank range and ranksAroundUser go on the request itself, while friends,
	 * month, week, year and ranked go on the nested filter.
	 */
	LeaderboardStatisticsCall(int userId, Integer rangeBottom, Integer rangeTop, Integer ranksAroundUser, Boolean friendsOnly, Integer month, Integer week, Integer year, Boolean rankedOnly) {
		this.userId = userId;
		this.rangeBottom = rangeBottom;
		this.rangeTop = rangeTop;
		this.ranksAroundUser = ranksAroundUser;
		this.avatarSize = null;
		this.friendsOnly = friendsOnly;
		this.month = month;
		this.week = week;
		this.year = year;
		this.rankedOnly = rankedOnly;
	}

	@Override
	public final Object parse(String json) {
		return (LeaderboardStatisticsResponse) WebserviceRequestFactory.fromJson3(json, LeaderboardStatisticsResponse.class);
	}

	@Override
	public final Object createRequest() {
		LeaderboardStatisticsRequest request = new LeaderboardStatisticsRequest();
		request.setUserId(this.userId);
		request.setRangeBottom(this.rangeBottom);
		request.setRangeTop(this.rangeTop);
		request.setRanksAroundUser(this.ranksAroundUser);
		request.setAvatarSize(this.avatarSize);
		// A new filter object is attached to each request, even when all of its fields are null.
		LeaderboardStatisticsFilter filter = new LeaderboardStatisticsFilter();
		filter.setFriendsOnly(this.friendsOnly);
		filter.setMonth(this.month);
		filter.setWeek(this.week);
		filter.setYear(this.year);
		filter.setRankedOnly(this.rankedOnly);
		request.setFilter(filter);
		return request;
	}
}
