package com.dradatro.android.common.facebook;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The graph "me/friends" reply: its "data" list of friends.
 */
public final class FacebookFriends {

	@SerializedName("data")
	private List<FacebookContact> contacts;

	public List<FacebookContact> getContacts() {
		return contacts == null ? new ArrayList<FacebookContact>() : contacts;
	}
}
