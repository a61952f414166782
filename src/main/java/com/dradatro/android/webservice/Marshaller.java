/*
 * Pairs building a request object with parsing a reply string into a response object.
 */
package com.dradatro.android.webservice;

public interface Marshaller<Request,Response> {
	public abstract Request createRequest();
	public abstract Response parse(String json);
}
