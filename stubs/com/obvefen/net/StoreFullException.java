// Stand-in for the rewards SDK (com.obvefen.net.StoreFullException): the request store is full.
package com.obvefen.net;

public class StoreFullException extends Exception {

	public StoreFullException(String message) {
		super(message);
	}
}
