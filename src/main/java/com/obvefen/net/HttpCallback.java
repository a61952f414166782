/*
 * Base for request callbacks; both hooks do nothing by default, so subclasses override only those
 * they need.
 */
package com.obvefen.net;

import java.util.List;
import java.util.Map;

public abstract class HttpCallback 
{
	public void onStart()
	{
		
	}
	
	public void onFailure(String strResponse, Throwable error, int statusCode, Map<String, List<String>> headers)
	{
	}
}
