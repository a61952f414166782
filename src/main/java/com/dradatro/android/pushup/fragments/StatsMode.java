/*
 * Values held in StatsFragment.statsMode, which onCreateView always sets to SUM.
 */
package com.dradatro.android.pushup.fragments;

public enum StatsMode {
	RECORD, SUM
}
