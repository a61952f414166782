/*
 * Empty listener type; MessageWhiteBoard holds at most one in its listener field.
 */
package com.dradatro.android.common.util;

public abstract interface WhiteBoardListener
{
}
