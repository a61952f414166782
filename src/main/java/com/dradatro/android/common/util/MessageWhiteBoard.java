/*
 * Process-wide queue of messages shown one at a time, obtained through getInstance. The add
 * methods append only messages with the needed non-empty text; showMessages takes the head and
 * posts a MessageShowRunnable to the activity's UI thread, and MessageDialogCallback pulls the
 * rest as the user presses the dialog button.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ui.activities.MessageWhiteBoardActivity;
import com.dradatro.android.common.ui.layout.DialogActionListener;
import com.dradatro.android.common.ui.layout.DialogBuilder;

import java.util.LinkedList;
import java.util.List;

/**
 *	Queue of GUI messages that are shown one after another, either as dialogs or in a separate activity.
 */
public final class MessageWhiteBoard
{
	private static MessageWhiteBoard instance;

	/**
	 * Shared with the message classes in this package; the head is at index 0.
	 */
	final List<WhiteBoardMessage> messages;
	/**
	 * Set by MessageShowRunnable and reset to null by MessageDialogCallback when the queue runs
	 * dry; a non-null value blocks showMessages while its dialog is missing or still showing.
	 */
	DialogBuilder dialog;
	WhiteBoardListener listener;

	public static MessageWhiteBoard getInstance()
	{
		if (instance == null)
		{
			instance = new MessageWhiteBoard();
		}

		return instance;
	}

	private MessageWhiteBoard()
	{
		messages = new LinkedList<WhiteBoardMessage>();
	}

	public final void addMessage(String aTitle, String aText)
	{
		// The first argument becomes the message text and the second its second text; an empty or
		// null second argument queues nothing.
		if ((aText != null) && (!aText.equals("")))
			enqueue(new DialogMessage(this, aTitle, aText));
	}

	public final void addMessageWithButton(String aTitle, String aText, String aUrl, String anAction, Drawable anImage)
	{
		if (!StringUtil.isEmpty(aTitle) && !StringUtil.isEmpty(aText))
			enqueue(new DialogMessage(this, aTitle, aText, aUrl, anAction, anImage));
	}

	/**
	 *	Queues a URL to be shown in the message activity.
	 */
	public final void addLinkMessage(String aTitle, String aUrl)
	{
		if (!StringUtil.isEmpty(aUrl))
			enqueue(new UrlMessage(this, aTitle, aUrl));
	}

	private void enqueue(WhiteBoardMessage aMessage)
	{
		messages.add(aMessage);

		if (listener != null)
		{
			WhiteBoardListener currentListener = listener;
		}
	}

	public final void showMessages(Activity anActivity)
	{
		if (!messages.isEmpty())
		{
			// Example: a builder whose dialog is still on screen makes this return with the queue
			// untouched, since that dialog's button continues the queue.
			if ((dialog != null) && ((dialog.getDialog() == null) || (dialog.getDialog().isShowing())))
			{
				Log.d(AppState.getInstance().getProjectConfiguration().getBrand(), "MessageWhiteBoard::showMessages, dialog already created");
				return;
			}

			// Only the first message is taken here. MessageDialogCallback.onAction shows the rest
			// one at a time.
			final WhiteBoardMessage message = messages.remove(0);

			DialogActionListener clicker = new MessageDialogCallback(this, anActivity, MessageWhiteBoardActivity.class);
			anActivity.runOnUiThread(new MessageShowRunnable(this, message, anActivity, clicker, MessageWhiteBoardActivity.class));
		}
	}

	public final boolean hasMessages()
	{
		return !messages.isEmpty();
	}
}
