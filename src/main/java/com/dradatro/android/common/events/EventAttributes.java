/*
 * Declares an empty final class with no fields or methods.
 */
package com.dradatro.android.common.events;

public final class EventAttributes {

}
