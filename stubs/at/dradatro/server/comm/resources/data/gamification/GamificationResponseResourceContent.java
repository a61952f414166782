package at.dradatro.server.comm.resources.data.gamification;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class GamificationResponseResourceContent {
    private String appBranch;
    private String appFeatureSet;
    private String appPlatform;
    private String categoryName;
    private String contentKey;
    private String contentName;
    private String groupName;
    private Integer groupPriority;
    private String groupType;
    private Integer sortOrder;
    private String subscriptionType;
    private GamificationResponseResourceStateAssetBaseUrls stateAssetBaseUrls;
    private GamificationResponseResourceTranslations translations;

    public String getAppBranch() {
        return appBranch;
    }

    public void setAppBranch(String appBranch) {
        this.appBranch = appBranch;
    }

    public String getAppFeatureSet() {
        return appFeatureSet;
    }

    public void setAppFeatureSet(String appFeatureSet) {
        this.appFeatureSet = appFeatureSet;
    }

    public String getAppPlatform() {
        return appPlatform;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getContentKey() {
        return contentKey;
    }

    public void setContentKey(String contentKey) {
        this.contentKey = contentKey;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getGroupPriority() {
        return groupPriority;
    }

    public void setGroupPriority(Integer groupPriority) {
        this.groupPriority = groupPriority;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public GamificationResponseResourceStateAssetBaseUrls getStateAssetBaseUrls() {
        return stateAssetBaseUrls;
    }

    public void setStateAssetBaseUrls(GamificationResponseResourceStateAssetBaseUrls stateAssetBaseUrls) {
        this.stateAssetBaseUrls = stateAssetBaseUrls;
    }

    public GamificationResponseResourceTranslations getTranslations() {
        return translations;
    }

    public void setTranslations(GamificationResponseResourceTranslations translations) {
        this.translations = translations;
    }
}
