/*
 * Turns one Set-Cookie header value into a one-element cookie list. The first semicolon-separated
 * token must be name=value and becomes the cookie. Each later token goes to a handler looked up by
 * its lower-cased name, and the handler mutates the cookie. Unknown names are only logged at debug
 * level.
 */
package com.obvefen.net;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public final class CookieHeaderParser
{
	static Map<String, CookieAttributeHandler> handlers = new HashMap<String, CookieAttributeHandler>();

	// initialize static hash map. this is a mapping of cookie attributes to handlers.
	static
	{
		handlers.put("comment", new CookieCommentHandler());
		handlers.put("domain", new CookieDomainHandler());
		handlers.put("path", new CookiePathHandler());
		handlers.put("secure", new CookieSecureHandler());
		handlers.put("version", new CookieVersionHandler());
		handlers.put("expires", new CookieExpiresHandler());
		handlers.put("max-age", new CookieMaxAgeHandler());
		handlers.put("visitor", new CookieVisitorHandler());
		handlers.put("httponly", new CookieHttpOnlyHandler());
	}

	public static List<Cookie> parse(String cookie)
	{
		List<Cookie> cookies = new ArrayList<Cookie>();
		BasicClientCookie basicCookie = (BasicClientCookie) parseCookie(cookie);
		// Forces version 0 after all attributes are applied, overriding any value set by a version
		// attribute.
		basicCookie.setVersion(0);
		cookies.add(basicCookie);
		return cookies;
	}

	/*
	 * Parse a "Set-Cookie" attribute string
	 */
	private static Cookie parseCookie(String cookieString)
	{
		BasicClientCookie cookie;

		StringTokenizer cookieToknenizer = new StringTokenizer(cookieString,";");

		// morsel (cookie name-value pair)
		try
		{
			// An empty string has no token, so nextToken throws, and the catch below turns that
			// into IllegalArgumentException.
			String morsel = cookieToknenizer.nextToken();
			int idx = morsel.indexOf('=');
			if (idx == -1)
			{
				throw new IllegalArgumentException("Invalid cookie name-value pair");
			}
			// Splits at the first '=', so a value may contain '='. For example, 'a=b=c' gives name
			// 'a' and value 'b=c'.
			String cookieName = morsel.substring(0, idx).trim();
			String cookieValue = morsel.substring(idx + 1).trim();
			
			cookie = new BasicClientCookie(cookieName, unquote(cookieValue));
		}
		catch (NoSuchElementException ex)
		{
			throw new IllegalArgumentException("Empty cookie header string");
		}
		
		while (cookieToknenizer.hasMoreTokens()) {
			String attribute = cookieToknenizer.nextToken();
			String attributeName;
			String attributeValue;
			int idx = attribute.indexOf('=');
			if (idx != -1) {
				attributeName = attribute.substring(0, idx).trim();
				attributeValue = attribute.substring(idx+1).trim();
			}
			else
			{
				attributeName = attribute.trim();
				// Flag attributes such as 'secure' have no '=' and reach their handler with a null
				// value.
				attributeValue = null;
			}
			attributeValue = unquote(attributeValue);
			CookieAttributeHandler handler = handlers.get(attributeName.toLowerCase());
			if (handler != null)
			{
				handler.apply(cookie, attributeValue);
			}
			else if (Log.isLoggable("ObveFen", Log.DEBUG))
			{
				Log.d("ObveFen", "Illegal cookie attribute " + attributeName);
			}
		}

		return cookie;
	}
	
	/*
	 * Remove surrounding quotes from a given string.
	 * cookies with quotes look like this: name="value", otherwise it looks like this: name=value
	 */
	private static String unquote(String value)
	{
		// Strips one pair of enclosing double quotes only when both ends are quotes and the length
		// exceeds one. '"x"' becomes 'x', while a lone '"' or null passes through unchanged.
		return (value != null && value.length() > 1 && value.charAt(0) == '"' && value.charAt(value.length()-1) == '"') ? value.substring(1, value.length()-1) : value;
	}

}
