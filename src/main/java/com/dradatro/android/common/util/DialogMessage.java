/*
 * Whiteboard message shown in a dialog, carrying a second text and an optional title, button text
 * and icon beside the base text.
 */
package com.dradatro.android.common.util;

import android.graphics.drawable.Drawable;

final class DialogMessage
	extends WhiteBoardMessage
{
	final MessageWhiteBoard whiteBoard;

	public String text2;

	public String title;

	public String buttonText;

	public Drawable icon;

	public DialogMessage(MessageWhiteBoard aWhiteBoard, String aText, String aText2)
	{
		super(aWhiteBoard, aText);
		whiteBoard = aWhiteBoard;
		// A null second text becomes empty, as the base class does for text.
		this.text2 = (aText2 == null) ? "" : aText2;
	}

	public DialogMessage(MessageWhiteBoard aWhiteBoard, String aText, String aText2, String aTitle, String aButtonText, Drawable anIcon)
	{
		this(aWhiteBoard, aText, aText2);
		title = aTitle;
		buttonText = aButtonText;
		icon = anIcon;
	}
}
