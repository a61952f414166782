package com.dradatro.android.pushup.database;

/**
 * Can be created only inside this class, since the constructor is private.
 */
final class CounterHolder {

    final PushUpDatabaseHelper host;
    int count;
    long elapsedMillis;

    private CounterHolder(PushUpDatabaseHelper host) {
        this.host = host;
    }
}
