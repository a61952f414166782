/*
 * Fixed score offsets by package name; ShareTarget adds them to a stored usage count, so listed
 * apps sort above or below the rest.
 */
package com.dradatro.android.common.sharing;

import java.util.HashMap;

final class AppPriorityMap
	extends HashMap<String, Integer> {

	AppPriorityMap() {
		put("com.google.android.apps.plus", 1024);
		put("com.whatsapp", 9);
		put("com.google.android.gm", 8);
		put("com.google.android.talk", 7);
		put("com.facebook.orca", 6);
		put("com.skype.raider", 5);
		put("com.snapchat.android", 4);
		put("com.facebook.katana", -1024);
		put("com.twitter.android", -1024);
	}
}
