// Stand-in for the Facebook SDK 3 (Response): a graph reply or its error.
package com.facebook;

import com.facebook.model.GraphObject;

public final class Response {

	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}
}
