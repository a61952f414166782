package at.dradatro.server.comm.resources.data.statistics;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class LeaderboardStatisticsRequest {
    private Integer userId;
    private Integer rangeBottom;
    private Integer rangeTop;
    private Integer ranksAroundUser;
    private String avatarSize;
    private LeaderboardStatisticsFilter filter;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getRangeBottom() {
        return rangeBottom;
    }

    public void setRangeBottom(Integer rangeBottom) {
        this.rangeBottom = rangeBottom;
    }

    public Integer getRangeTop() {
        return rangeTop;
    }

    public void setRangeTop(Integer rangeTop) {
        this.rangeTop = rangeTop;
    }

    public Integer getRanksAroundUser() {
        return ranksAroundUser;
    }

    public void setRanksAroundUser(Integer ranksAroundUser) {
        this.ranksAroundUser = ranksAroundUser;
    }

    public String getAvatarSize() {
        return avatarSize;
    }

    public void setAvatarSize(String avatarSize) {
        this.avatarSize = avatarSize;
    }

    public LeaderboardStatisticsFilter getFilter() {
        return filter;
    }

    public void setFilter(LeaderboardStatisticsFilter filter) {
        this.filter = filter;
    }
}
