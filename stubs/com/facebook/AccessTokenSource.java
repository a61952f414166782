// Stand-in for the Facebook SDK 3 (AccessTokenSource): where a token came from.
package com.facebook;

public enum AccessTokenSource {
	CLIENT_TOKEN, WEB_VIEW, FACEBOOK_APPLICATION_NATIVE
}
