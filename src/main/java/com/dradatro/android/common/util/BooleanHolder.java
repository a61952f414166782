package com.dradatro.android.common.util;

/**
 * A boolean a callee can set for its caller.
 */
public final class BooleanHolder {

    public boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }
}
