package com.dradatro.android.common.sharing.events;

/**
 * Posted on the event bus when the server could not give the share messages; the exception may be
 * null (an unexpected answer).
 */
public final class SharingErrorEvent {
	private final Exception exception;

	public SharingErrorEvent(Exception exception) {
		this.exception = exception;
	}

	public Exception getException() {
		return this.exception;
	}
}
