package com.dradatro.android.common.facebook;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One friend of the graph "me/friends" reply; devices lists the devices the friend uses the app on.
 */
public final class FacebookContact {

	private String id;
	@SerializedName("first_name")
	private String firstName;
	@SerializedName("last_name")
	private String lastName;
	public List<Object> devices;

	public String getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}
}
