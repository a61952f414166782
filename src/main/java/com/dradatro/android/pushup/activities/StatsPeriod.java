/*
 * Time spans for statistics: per level, month, year or overall.
 */
package com.dradatro.android.pushup.activities;

public enum StatsPeriod
{
	LEVEL,
	MONTH,
	YEAR,
	OVERALL
}
