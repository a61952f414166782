package com.dradatro.android.common.util.tracking;

import android.content.Context;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;
import com.dradatro.android.common.rules.Behaviour;
import com.dradatro.android.common.rules.TriggerRule;
import com.dradatro.android.common.ui.activities.base.ActivityHost;

import java.util.Arrays;

/**
 * Counts the user's behaviour: each tracked id is a counter in the behaviour store. A rule given
 * with a tracked id is checked against the counters it depends on and, if it matches, queued on
 * the host to be shown.
 */
public final class Tracker2 {

    private Tracker2() {
    }

    public static void track(long id, Context context) {
        BehaviourContentProviderManager manager = BehaviourContentProviderManager.getInstance(context);
        Behaviour behaviour = manager.getBehaviour(id);
        behaviour.setCount(behaviour.getCount() + 1);
        behaviour.setUpdatedAt(System.currentTimeMillis());
        manager.saveBehaviour(behaviour);
    }

    public static void trackWithRule(long id, ActivityHost host, TriggerRule rule) {
        track(id, host.getActivity());
        LongSparseArray<Behaviour> behaviours = BehaviourContentProviderManager.getInstance(host.getActivity())
                .getBehaviours(Arrays.asList(rule.getDependencies()));
        if (rule.checkRule(behaviours)) {
            host.getCallbackQueue().enqueue(new RuleTask(rule));
        }
    }
}
