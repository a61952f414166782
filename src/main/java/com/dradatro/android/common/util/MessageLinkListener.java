/*
 * Extra-button callback for a whiteboard dialog that opens its URL through an ACTION_VIEW intent,
 * launched from the owning callback's activity.
 */
package com.dradatro.android.common.util;

import android.content.Intent;
import android.net.Uri;

import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.ExtraCallback;

final class MessageLinkListener
	implements ExtraCallback
{
	final MessageDialogCallback owner;
	final String url;

	MessageLinkListener(MessageDialogCallback mdc, String url)
	{
		owner = mdc;
		this.url = url;
	}

	@Override
	public final void onClick(DialogBuilder aDialog)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		owner.activity.startActivity(intent);
	}
}
