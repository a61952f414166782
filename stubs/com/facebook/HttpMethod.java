// Stand-in for the Facebook SDK 3 (HttpMethod): the method of a graph request.
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}
