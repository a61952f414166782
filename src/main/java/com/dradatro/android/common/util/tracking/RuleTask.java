package com.dradatro.android.common.util.tracking;

import com.dradatro.android.common.queue.DelayedTask;
import com.dradatro.android.common.queue.QueueCompletion;
import com.dradatro.android.common.rules.TriggerRule;

/**
 * Shows a matched rule when the host's queue reaches it; the rule finishes the completion.
 */
final class RuleTask extends DelayedTask {

    final TriggerRule rule;

    RuleTask(TriggerRule rule) {
        this.rule = rule;
    }

    @Override
    public final void execute(QueueCompletion completion) {
        rule.show(completion);
    }

    @Override
    public final void cancel() {
        rule.reset();
    }
}
