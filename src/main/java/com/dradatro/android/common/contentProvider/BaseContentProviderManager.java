/*
 * Base for managers that wrap content-resolver work in operation objects. A subclass builds a
 * ContentProviderManagerOperation and runs it with execute, which holds this manager's private
 * lock, or with unsafeExecute, which holds none. It then reads the value the operation stored with
 * setResult.
 */
package com.dradatro.android.common.contentProvider;

import android.database.Cursor;

public abstract class BaseContentProviderManager {

	private Object semaphore;

	public BaseContentProviderManager() {
		this.semaphore = new Object();
	}

	/**
	 * Locks on the class, not on the manager's semaphore.
	 */
	protected static synchronized void closeCursor(final Cursor cursor) {
		if (cursor != null) {
			cursor.deactivate();
			cursor.close();
		}
	}

	public void execute(ContentProviderManagerOperation<?> operation) {
		synchronized (semaphore) {
			operation.execute();
		}
	}

	public void unsafeExecute(ContentProviderManagerOperation<?> operation) {
		operation.execute();
	}

	public static abstract class ContentProviderManagerOperation<Result> {

		final BaseContentProviderManager manager;
		private Result result;

		public ContentProviderManagerOperation(final BaseContentProviderManager manager) {
			this.manager = manager;
		}

		public abstract void execute();

		public void setResult(final Result result) {
			this.result = result;
		}

		public Result getResult() {
			return result;
		}
	}
}
