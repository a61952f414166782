package com.dradatro.android.common.sharing.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What is shared: the kind of activity (0 run, 1 session, 2 live tracking), the post key and
 * parameters sent to the combined social media endpoint, and the user's message and mood. Travels
 * in intents and saved state, so it is Serializable.
 */
public class SharingInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int type;
	private final String postKey;
	private final HashMap<String, Object> parameters;
	private final String trackingLabel;
	private final boolean ownActivity;
	private final boolean uploaded;
	private String message;
	private int mood;

	public SharingInfo(int type, String postKey, Map<String, ?> parameters, String trackingLabel, boolean ownActivity, boolean uploaded) {
		this.type = type;
		this.postKey = postKey;
		this.parameters = parameters == null ? null : new HashMap<String, Object>(parameters);
		this.trackingLabel = trackingLabel;
		this.ownActivity = ownActivity;
		this.uploaded = uploaded;
	}

	public int getType() {
		return this.type;
	}

	public String getPostKey() {
		return this.postKey;
	}

	public Map<String, Object> getParameters() {
		return this.parameters;
	}

	public String getTrackingLabel() {
		return this.trackingLabel;
	}

	public boolean isOwnActivity() {
		return this.ownActivity;
	}

	public boolean isUploaded() {
		return this.uploaded;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMood(int mood) {
		this.mood = mood;
	}
}
