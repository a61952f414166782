/*
 * Marker interface with no methods; holders only store and read it.
 */
package com.dradatro.android.pushup.database;

public interface Callback {
}
