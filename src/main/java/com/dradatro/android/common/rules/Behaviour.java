package com.dradatro.android.common.rules;

/**
 * How often something tracked under an id has happened, and when it last happened. Rules read
 * these counters by id; a row of the behaviour table holds one.
 */
public class Behaviour {

	private long id;
	private long count;
	private long updatedAt;

	public Behaviour() {
	}

	/**
	 * A counter that has not been stored yet: count 0.
	 */
	public Behaviour(final long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setId(final long id) {
		this.id = id;
	}

	public long getCount() {
		return count;
	}

	public void setCount(final long count) {
		this.count = count;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(final long updatedAt) {
		this.updatedAt = updatedAt;
	}
}
