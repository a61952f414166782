/*
 * Final class with no members.
 */
package com.dradatro.android.pushup.database;

public final class Helpers {
}
