package com.dradatro.android.common.util.binding;

import gueei.binding.Observable;

/**
 * A typed value that view models expose; its observers are told on every set.
 */
public class ObservableValue<T> extends Observable<T> {

    public ObservableValue(Class<T> type) {
        super(type);
    }

    public ObservableValue(Class<T> type, T initValue) {
        super(type, initValue);
    }
}
