/*
 * Three plain enum constants with no fields or methods.
 */
package com.dradatro.android.pushup.helpers;

public enum ActivityType {
	Training, SportSessionType, Record
}
