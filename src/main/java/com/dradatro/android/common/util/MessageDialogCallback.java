/*
 * Handles each press on the whiteboard dialog by showing the next queued message. A dialog message
 * replaces the content of the same dialog, so one dialog walks the whole queue, while a URL
 * message opens the given activity class with the URL as the "url" extra. When the queue is empty
 * the press closes the dialog and clears the board's dialog reference.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.common.AttrIds;
import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.queue.QueueCompletion;
import com.dradatro.android.common.ui.layout.DialogActionListener;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.ui.layout.ExtraCallback;

final class MessageDialogCallback
	implements DialogActionListener
{
	final MessageWhiteBoard whiteBoard;
	final Activity activity;
	final QueueCompletion callback;
	final Class activityClass;

	MessageDialogCallback(MessageWhiteBoard whiteBoard, Activity anActivity, Class activityClass)
	{
		this.whiteBoard = whiteBoard;
		activity = anActivity;
		callback = null;
		this.activityClass = activityClass;
	}

	@Override
	public final void onAction(DialogBuilder aDialog)
	{
		if (whiteBoard.messages.isEmpty())
		{
			DialogHelper.dismissDialog(activity, aDialog.getDialog());

			whiteBoard.dialog = null;

			if (whiteBoard.messages != null)
			{
				whiteBoard.messages.clear();
			}

			if (whiteBoard.listener != null)
			{
				WhiteBoardListener currentListener = whiteBoard.listener;
			}

			if (callback != null)
			{
				callback.finish(true);
			}

			return;
		}
		else
		{
			final WhiteBoardMessage message = whiteBoard.messages.remove(0);

			if (message instanceof DialogMessage)
			{
				DialogMessage dialogMsg = (DialogMessage) message;
				ExtraCallback runnable = null;

				// The link button appears only when both title and button text are non-empty; the
				// button text is the URL it opens, and with addMessageWithButton that is the
				// anAction argument.
				if (!StringUtil.isEmpty(dialogMsg.title) && !StringUtil.isEmpty(dialogMsg.buttonText))
				{
					final String url = dialogMsg.buttonText;
					runnable = new MessageLinkListener(this, url);
				}

				// Passes itself again as the action listener, so the next press continues the
				// queue.
				aDialog.pushContent(message.text, dialogMsg.text2, activity.getString(ResourceIds.ok), dialogMsg.title, this, runnable);

				if (dialogMsg.icon != null)
					aDialog.setImage(dialogMsg.icon);
			}
			else
			{
				UrlMessage urlMsg = (UrlMessage) message;

				Intent intent = new Intent(activity, activityClass);
				intent.putExtra("url", urlMsg.url);
				// The dialog is left as it is; the queue resumes on its next press.
				activity.startActivity(intent);
				activity.overridePendingTransition(AttrIds.enterAnimation, AttrIds.exitAnimation);
			}

			return;
		}
	}
}
