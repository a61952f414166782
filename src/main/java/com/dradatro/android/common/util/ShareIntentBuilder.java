/*
 * Collects subject, text and recipient extras on one ACTION_SEND intent and wraps it in a
 * ShareChooser whose chooser title comes from setTitle.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Builder for various share actions.
 */
public final class ShareIntentBuilder
{
	private Intent intent;
	private Activity activity;
	private String subject;

	public ShareIntentBuilder(Activity anActivity)
	{
		intent = new Intent(Intent.ACTION_SEND);
		activity = anActivity;
	}

	public final ShareIntentBuilder setSubject(String aSubject)
	{
		intent.putExtra(Intent.EXTRA_SUBJECT, aSubject);
		return this;
	}

	public final ShareIntentBuilder setText(String aString)
	{
		intent.putExtra(Intent.EXTRA_TEXT, aString);
		return this;
	}

	/**
	 * The title goes to the chooser, not into the intent.
	 */
	public final ShareIntentBuilder setTitle(String aSubject)
	{
		subject = aSubject;
		return this;
	}

	public final ShareIntentBuilder setEmails(String[] aList)
	{
		intent.putExtra(Intent.EXTRA_EMAIL, aList);
		return this;
	}

	public final ShareChooser build()
	{
		ShareChooser chooser = new ShareChooser(activity);

		intent.setType("text/html");
		// The chooser gets this same Intent object, so setters called after build still change
		// what it shares.
		chooser.intent = intent;
		chooser.title = subject;

		return chooser;
	}
}
