package com.dradatro.android.pushup.database;

/**
 * Created by its host helper only.
 */
final class CounterHolder {

    final PushUpDatabaseHelper host;
    int count;
    long elapsedMillis;

    CounterHolder(PushUpDatabaseHelper host) {
        this.host = host;
    }
}
