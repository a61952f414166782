/*
 * Accepts the max-age attribute but ignores its value, leaving expiry untouched.
 */
package com.obvefen.net;

import org.apache.http.impl.cookie.BasicClientCookie;

final class CookieMaxAgeHandler implements CookieAttributeHandler
{

	@Override
	public final void apply(BasicClientCookie ccookie, String value)
	{
	}

}
