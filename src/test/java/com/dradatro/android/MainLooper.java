package com.dradatro.android;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Replies arrive on the app's worker threads and are posted to the main looper; both advance here. */
public final class MainLooper {

	private MainLooper() {
	}

	/** Waits up to five seconds for the condition, running what was posted to the main looper. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.shadowMainLooper().idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
