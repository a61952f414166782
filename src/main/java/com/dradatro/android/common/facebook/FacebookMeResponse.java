package com.dradatro.android.common.facebook;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * The graph "me" reply as MeRequestCallback parses it; the birthday goes through its Calendar
 * deserializer.
 */
public final class FacebookMeResponse {

	private String id;
	private String email;
	@SerializedName("first_name")
	private String firstName;
	@SerializedName("last_name")
	private String lastName;
	private Calendar birthday;

	public String getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public Calendar getBirthday() {
		return birthday;
	}
}
