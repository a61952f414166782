package at.dradatro.server.comm.resources.data.sportsession.v2;

// Stand-in for the app's server data class (not available); members are those the app calls.

import at.dradatro.server.comm.resources.data.sportsession.part.IncludeTraceData;

import java.util.List;

public class SyncSessionRequest {
    private IncludeTraceData includeCadenceTrace;
    private IncludeTraceData includeElevationTrace;
    private IncludeTraceData includeGpsTrace;
    private IncludeTraceData includeHeartRateTrace;
    private IncludeTraceData includeSpeedTrace;
    private IncludeTraceData includeStepTrace;
    private Long lastUpdatedAt;
    private Long syncedUntil;
    private Integer perPage;
    private Integer page;
    private List<RunSessionDetails> uploadSessions;

    public IncludeTraceData getIncludeCadenceTrace() {
        return includeCadenceTrace;
    }

    public void setIncludeCadenceTrace(IncludeTraceData includeCadenceTrace) {
        this.includeCadenceTrace = includeCadenceTrace;
    }

    public IncludeTraceData getIncludeElevationTrace() {
        return includeElevationTrace;
    }

    public void setIncludeElevationTrace(IncludeTraceData includeElevationTrace) {
        this.includeElevationTrace = includeElevationTrace;
    }

    public IncludeTraceData getIncludeGpsTrace() {
        return includeGpsTrace;
    }

    public void setIncludeGpsTrace(IncludeTraceData includeGpsTrace) {
        this.includeGpsTrace = includeGpsTrace;
    }

    public IncludeTraceData getIncludeHeartRateTrace() {
        return includeHeartRateTrace;
    }

    public void setIncludeHeartRateTrace(IncludeTraceData includeHeartRateTrace) {
        this.includeHeartRateTrace = includeHeartRateTrace;
    }

    public IncludeTraceData getIncludeSpeedTrace() {
        return includeSpeedTrace;
    }

    public void setIncludeSpeedTrace(IncludeTraceData includeSpeedTrace) {
        this.includeSpeedTrace = includeSpeedTrace;
    }

    public IncludeTraceData getIncludeStepTrace() {
        return includeStepTrace;
    }

    public void setIncludeStepTrace(IncludeTraceData includeStepTrace) {
        this.includeStepTrace = includeStepTrace;
    }

    public Long getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public void setLastUpdatedAt(Long lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public Long getSyncedUntil() {
        return syncedUntil;
    }

    public void setSyncedUntil(Long syncedUntil) {
        this.syncedUntil = syncedUntil;
    }

    public Integer getPerPage() {
        return perPage;
    }

    public void setPerPage(Integer perPage) {
        this.perPage = perPage;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public List<RunSessionDetails> getUploadSessions() {
        return uploadSessions;
    }

    public void setUploadSessions(List<RunSessionDetails> uploadSessions) {
        this.uploadSessions = uploadSessions;
    }
}
