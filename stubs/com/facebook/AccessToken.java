// Stand-in for the Facebook SDK 3 (AccessToken): a token, its expiry and its permissions.
package com.facebook;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AccessToken {

	final String token;
	final Date expires;
	final List<String> permissions;

	AccessToken(String token, Date expires, List<String> permissions) {
		this.token = token;
		this.expires = expires;
		this.permissions = new ArrayList<String>(permissions == null ? new ArrayList<String>() : permissions);
	}

	public static AccessToken createFromExistingAccessToken(String accessToken, Date expirationTime, Date lastRefreshTime,
			AccessTokenSource accessTokenSource, List<String> permissions) {
		// Drops the refresh time and the source, which the SDK's token keeps.
		return new AccessToken(accessToken, expirationTime, permissions);
	}
}
