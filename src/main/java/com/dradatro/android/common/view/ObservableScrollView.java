/*
 * Extends ScrollView so that one registered ScrollCallbacks is told of each scroll change; the
 * listener gets no offsets and must read the scroll position itself.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its callbacks about every scroll.
 */
public class ObservableScrollView extends ScrollView {

	private ScrollCallbacks callbacks;

	public ObservableScrollView(final Context context) {
		super(context);
	}

	public ObservableScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallbacks(final ScrollCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Until setCallbacks has run, or after it is given null, scrolling notifies no one.
		if (callbacks != null) {
			callbacks.updateHeaderTranslation();
		}
	}
}
