package com.dradatro.android.pushup.layout;

/**
 * How the rows of a chart's values are drawn: ADD stacks each row on top of the rows before it,
 * so a column shows their sum.
 */
public enum ChartDataMode {
	ADD
}
