// Stand-in for the rewards SDK (com.obvefen.net.RequestStore): where requests wait to be sent.
package com.obvefen.net;

public interface RequestStore {

	void enqueue(Request2 request) throws StoreFullException;

	void remove(Request2 request);

	Request2 peek();

	long size();
}
