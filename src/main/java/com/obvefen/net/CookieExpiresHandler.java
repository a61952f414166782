/*
 * Sets the expiry from the attribute value using the Date(String) parser; only the first expires
 * attribute takes effect.
 */
package com.obvefen.net;

import java.util.Date;

import org.apache.http.impl.cookie.BasicClientCookie;

final class CookieExpiresHandler implements CookieAttributeHandler
{

	@Override
	public final void apply(BasicClientCookie ccookie, String value)
	{
		if (ccookie.getExpiryDate() == null)
		{
			ccookie.setExpiryDate(new Date(value));
		}
	}

}
