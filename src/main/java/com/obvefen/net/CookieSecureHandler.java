/*
 * Marks the cookie secure whenever the attribute appears, ignoring any value it carries.
 */
package com.obvefen.net;

import org.apache.http.impl.cookie.BasicClientCookie;

final class CookieSecureHandler implements CookieAttributeHandler
{

	@Override
	public final void apply(BasicClientCookie ccookie, String value)
	{
		ccookie.setSecure(true);
	}

}
