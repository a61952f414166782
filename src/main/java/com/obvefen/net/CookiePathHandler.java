/*
 * Sets the cookie path from the attribute value; if the attribute repeats, the first path is kept.
 */
package com.obvefen.net;

import org.apache.http.impl.cookie.BasicClientCookie;

final class CookiePathHandler implements CookieAttributeHandler
{

	@Override
	public final void apply(BasicClientCookie ccookie, String value)
	{
		if (ccookie.getPath() == null)
		{
			ccookie.setPath(value);
		}
	}

}
