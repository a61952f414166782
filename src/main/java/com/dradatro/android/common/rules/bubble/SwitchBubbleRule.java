/*
 * Bubble overlay rule that applies only when a dependency entry's count is 2 and both given
 * switches are unchecked; its bubble view is built at fixed sizes taken from ResourceIds.
 */
package com.dradatro.android.common.rules.bubble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.Window;
import android.widget.Switch;

import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.rules.Behaviour;
import com.dradatro.android.common.ui.overlay.bubble.BubbleOverlay;
import com.dradatro.android.common.ui.view.bubble.BubbleBuilder;
import com.dradatro.android.common.ui.view.bubble.BubbleView;

@SuppressLint("NewApi")
public final class SwitchBubbleRule extends BubbleOverlay {
	private final Switch primarySwitch;
	private final Switch secondarySwitch;

	public SwitchBubbleRule(Window window, View hookView, Context context, Switch primarySwitch, Switch secondarySwitch) {
		super(window, hookView, context, 17213424642L);
		this.primarySwitch = primarySwitch;
		this.secondarySwitch = secondarySwitch;
	}

	/**
	 * Expects typedArray to hold an entry for the key listed in getDependencies, because the
	 * result of get is dereferenced directly; a count of 2 with either switch checked still yields
	 * false.
	 */
	@Override
	public final boolean matchesState(LongSparseArray<Behaviour> typedArray) {
		// the dependency state must have value 2 and both switches must be off
		return (typedArray.get(17196647425L).getCount() == 2L)
				&& !primarySwitch.isChecked() 
				&& !secondarySwitch.isChecked();	
	}
	
	@Override
	public final BubbleView createBubbleView(BubbleBuilder builder) {
		return builder
				.setWidth(ResourceIds.switchBubbleWidth)
				.setHeight(ResourceIds.switchBubbleHeight)
				.build();
	}
	
	/**
	 * Must stay in step with the key read in matchesState.
	 */
	@Override
	public final Long[] getDependencies() {
		return new Long[]{17196647425L};
	}
}
