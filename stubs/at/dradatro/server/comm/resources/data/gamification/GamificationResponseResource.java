package at.dradatro.server.comm.resources.data.gamification;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class GamificationResponseResource {
    private Integer entityId;
    private String entityType;
    private String latestContentKey;
    private Integer resourceId;
    private Long resourceTimestamp;
    private String resourceType;
    private Integer resourceVersion;
    private Long resourceVersionCreated;
    private GamificationResponseResourceContent content;
    private GamificationResponseResourceState state;

    public Integer getEntityId() {
        return entityId;
    }

    public void setEntityId(Integer entityId) {
        this.entityId = entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getLatestContentKey() {
        return latestContentKey;
    }

    public void setLatestContentKey(String latestContentKey) {
        this.latestContentKey = latestContentKey;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public Long getResourceTimestamp() {
        return resourceTimestamp;
    }

    public void setResourceTimestamp(Long resourceTimestamp) {
        this.resourceTimestamp = resourceTimestamp;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public Integer getResourceVersion() {
        return resourceVersion;
    }

    public void setResourceVersion(Integer resourceVersion) {
        this.resourceVersion = resourceVersion;
    }

    public Long getResourceVersionCreated() {
        return resourceVersionCreated;
    }

    public void setResourceVersionCreated(Long resourceVersionCreated) {
        this.resourceVersionCreated = resourceVersionCreated;
    }

    public GamificationResponseResourceContent getContent() {
        return content;
    }

    public void setContent(GamificationResponseResourceContent content) {
        this.content = content;
    }

    public GamificationResponseResourceState getState() {
        return state;
    }

    public void setState(GamificationResponseResourceState state) {
        this.state = state;
    }
}
