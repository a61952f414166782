/*
 * Applies the value of one Set-Cookie attribute to the cookie being built.
 */
package com.obvefen.net;

import org.apache.http.impl.cookie.BasicClientCookie;

interface CookieAttributeHandler
{
	public void apply(BasicClientCookie ccookie, String value);
}
