/*
 * A single callback through which a countdown reports that it has ended.
 */
package com.dradatro.android.pushup.activities;

interface CountdownListener
{
	//-- METHODS -------------------------------------------------------------

	public void onCountdownFinished();
}
