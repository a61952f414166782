package com.dradatro.android.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dradatro.android.common.ui.view.LinePageIndicator;

/**
 * The page indicator under the name the what's-new screen uses.
 */
public class IndicatorLineView extends LinePageIndicator {

	public IndicatorLineView(final Context context) {
		super(context);
	}

	public IndicatorLineView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
