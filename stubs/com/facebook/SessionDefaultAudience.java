// Stand-in for the Facebook SDK 3 (SessionDefaultAudience): who sees what the app posts.
package com.facebook;

public enum SessionDefaultAudience {
	NONE, ONLY_ME, FRIENDS, EVERYONE
}
