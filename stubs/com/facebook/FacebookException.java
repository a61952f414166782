// Stand-in for the Facebook SDK 3 (FacebookException): the base of the SDK's errors.
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
