package com.dradatro.android.common.view;

/**
 * Told by an ObservableScrollView whenever it scrolled.
 */
public interface ScrollCallbacks {
	void updateHeaderTranslation();
}
