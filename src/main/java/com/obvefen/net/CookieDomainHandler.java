/*
 * Sets the cookie domain from the attribute value; if the attribute repeats, the first value wins.
 */
package com.obvefen.net;

import org.apache.http.impl.cookie.BasicClientCookie;

final class CookieDomainHandler implements CookieAttributeHandler
{

	@Override
	public final void apply(BasicClientCookie ccookie, String value)
	{
		if (ccookie.getDomain() == null)
		{
			ccookie.setDomain(value);
		}
	}

}
