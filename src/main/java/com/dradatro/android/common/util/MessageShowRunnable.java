/*
 * Shows the first message taken off the whiteboard queue, on the UI thread. A dialog message gets
 * a new DialogBuilder that is stored on the board and carries the given action listener, so later
 * presses continue through the queue; a URL message starts the given activity class, for a result,
 * with the URL in the "url" extra.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.common.AttrIds;
import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.queue.QueueCompletion;
import com.dradatro.android.common.ui.layout.ButtonCallback;
import com.dradatro.android.common.ui.layout.DialogActionListener;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;

final class MessageShowRunnable
	implements Runnable
{
	final MessageWhiteBoard whiteBoard;
	final WhiteBoardMessage message;
	final Activity activity;
	final DialogActionListener dialogCallback;
	final QueueCompletion dismissListener;
	final Class activityClass;

	MessageShowRunnable(MessageWhiteBoard anOwner, WhiteBoardMessage aMessage, Activity anActivity, DialogActionListener aDialogCallback, Class activityClass)
	{
		whiteBoard = anOwner;
		message = aMessage;
		activity = anActivity;
		dialogCallback = aDialogCallback;
		dismissListener = null;
		this.activityClass = activityClass;
	}

	@Override
	public final void run()
	{
		if (message instanceof DialogMessage)
		{
			// Stored on the board so showMessages can tell a dialog is already up and
			// MessageDialogCallback can later clear it.
			whiteBoard.dialog = new DialogBuilder(activity);
			final DialogMessage msg = (DialogMessage) message;

			// Null title and no extra button, so the first message never gets the link button that
			// onAction can add later.
			whiteBoard.dialog.configure(message.text, msg.text2, activity.getString(ResourceIds.ok), (String) null, this.dialogCallback,
				(ButtonCallback) null);

			whiteBoard.dialog.makeNotCancelable();
			whiteBoard.dialog.performAction();
			whiteBoard.dialog.setOnDismissListener(dismissListener);

			if (msg.icon != null)
				whiteBoard.dialog.setImage(msg.icon);

			DialogHelper.showDialog(activity, whiteBoard.dialog.getDialog());
		}
		else
		{
			UrlMessage urlMsg = (UrlMessage) message;
			final Intent intent = new Intent(activity, activityClass);
			intent.putExtra("url", urlMsg.url);
			// Unlike the dialog path, nothing is stored on the board, so the rest of the queue
			// waits for the next showMessages call.
			activity.startActivityForResult(intent, 8126);

			if (dismissListener != null)
				dismissListener.finish(false);

			activity.overridePendingTransition(AttrIds.enterAnimation, AttrIds.exitAnimation);
		}
	}
}
