/*
 * Rebuilds the shared friends view model list from the contacts held by the activity. It clears
 * the list, adds one entry per contact carrying that contact's device count, then sorts the list.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.facebook.FacebookContact;
import com.dradatro.android.common.viewmodel.FacebookFriendsViewModel;
import com.dradatro.android.common.viewmodel.ViewModel;

import java.util.Collections;
import java.util.Iterator;

final class FriendsContactsUpdater implements Runnable {
	final FacebookFriendsActivity activity;

	FriendsContactsUpdater(FacebookFriendsActivity facebookfriendsactivity) {
		activity = facebookfriendsactivity;
	}

	@Override
	public final void run() {
		int i = 0;
		ViewModel.getInstance().getFacebookFriendsViewModel().contacts.clear();
		FacebookContact farebookcontact;
		// The add sits in the loop's update clause, so it runs after each body pass and uses the
		// count just computed for that contact; a contact with null devices counts 0.
		for (Iterator iterator = activity.contacts.iterator(); iterator.hasNext(); ViewModel.getInstance().getFacebookFriendsViewModel().contacts.add(new FacebookFriendsViewModel.FriendViewModel(farebookcontact.getId(), farebookcontact.getFirstName(), farebookcontact.getLastName(), i))) {
			farebookcontact = (FacebookContact)iterator.next();
			i = farebookcontact.devices != null ? farebookcontact.devices.size() : 0;
		}

		// Order follows FriendViewModel's natural ordering, so its compareTo decides how the list
		// is sorted.
		Collections.sort(ViewModel.getInstance().getFacebookFriendsViewModel().contacts);
	}
}
