package com.dradatro.android.common;

import java.util.ArrayList;
import java.util.List;

/**
 * What follows a login: the main screen's class name (title) and whether the registration
 * additions screen is shown, with its labels.
 */
public final class ProjectSettings {

    private final String title;
    private final boolean enabled;
    private final List<String> labels;

    public ProjectSettings(String title, boolean enabled, List<String> labels) {
        this.title = title;
        this.enabled = enabled;
        this.labels = labels == null ? new ArrayList<String>() : labels;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getLabels() {
        return labels;
    }
}
