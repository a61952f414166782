package com.dradatro.android.pushup.pro;

import com.dradatro.android.pushup.FitnessAppConfiguration;

/**
 * The pro build of the push-up trainer (named by the string resource project_configuration_class).
 */
public final class ProConfiguration extends FitnessAppConfiguration {

    @Override
    public boolean isFreeVersion() {
        return false;
    }
}
