/*
 * Sets the cookie version from the value; a non-integer or missing value surfaces as
 * IllegalArgumentException.
 */
package com.obvefen.net;

import org.apache.http.impl.cookie.BasicClientCookie;

final class CookieVersionHandler implements CookieAttributeHandler
{

	@Override
	public final void apply(BasicClientCookie ccookie, String value)
	{
		try
		{
			ccookie.setVersion(Integer.parseInt(value));
		}
		catch (NumberFormatException ex)
		{
			throw new IllegalArgumentException("Illegal cookie version attribute");
		}
	}

}
