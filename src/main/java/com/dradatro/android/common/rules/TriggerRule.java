/*
 * Base for rules identified by a long key: checkRule evaluates the subclass's matchesState against
 * a map of Behaviour entries keyed by id, and show presents the rule through a QueueCompletion.
 */
package com.dradatro.android.common.rules;

import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.queue.QueueCompletion;

public abstract class TriggerRule {
	protected long ruleKey = 0;

	public final long getRuleKey() {
		return this.ruleKey;
	}

	public boolean checkRule(LongSparseArray<Behaviour> typedArray) {
		AppState.getInstance().getProjectConfiguration();
		return matchesState(typedArray);
	}

	protected abstract boolean matchesState(LongSparseArray<Behaviour> typedArray);
	public abstract void reset();

	/**
	 * Returns an empty list by default; subclasses list the keys their matchesState reads.
	 */
	public Long[] getDependencies() {
		return new Long[]{};
	}
	public boolean isOptional() {
		return false;
	}


	public abstract void show(QueueCompletion completion);
}
