// Stand-in for the Facebook SDK 3 (FacebookAuthorizationException): a login or permission the
// user could not give.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

	public FacebookAuthorizationException(String message) {
		super(message);
	}
}
