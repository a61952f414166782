/*
 * In-memory queue of requests with every method synchronized on the instance; peek returns the
 * oldest entry without removing it, or null when empty.
 */
package com.obvefen.net;

import java.util.ArrayList;
import java.util.List;

public final class RequestQueue implements RequestStore
{
	private final List<Request2> items = new ArrayList<Request2>();

	@Override
	public final synchronized void enqueue(Request2 request) throws StoreFullException
	{
		// The check runs before adding, so 21 items fit: at size 20 the add succeeds, and at 21
		// the next call throws.
		if (items.size() > 20)
		{
			throw new StoreFullException("Maximum store size exceeded");
		}
		items.add(request);
	}

	@Override
	public final synchronized void remove(Request2 request)
	{
		items.remove(request);
	}

	@Override
	public final synchronized Request2 peek()
	{
		return (items.size() > 0) ? items.get(0) : null;
	}

	@Override
	public final synchronized long size()
	{
		return items.size();
	}
}
