/*
 * Serializable flags and post links for one share, carried in retry intents between service runs;
 * twitterRunning left true marks a failed tweet.
 */
package com.dradatro.android.common.sharing;

import java.io.Serializable;

public final class SharingStatus
	implements Serializable  {

	public String facebookUrl;
	public String twitterUrl;

	public boolean facebookPending = false;
	public boolean twitterPending = false;
	public boolean noNetwork = false;
	
	public boolean facebookFailed = false;
	public boolean twitterRunning = false;
	public boolean serverError = false;
}
