/*
 * Sets the cookie comment from the attribute value; if the attribute repeats, the first value is
 * kept.
 */
package com.obvefen.net;

import org.apache.http.impl.cookie.BasicClientCookie;

final class CookieCommentHandler implements CookieAttributeHandler
{

	@Override
	public final void apply(BasicClientCookie ccookie, String value)
	{
		if (ccookie.getComment() == null)
		{
			ccookie.setComment(value);
		}
	}

}
