/*
 * Whiteboard message whose text is a title and whose URL is opened in the message activity.
 */
package com.dradatro.android.common.util;

final class UrlMessage
	extends WhiteBoardMessage
{
	final MessageWhiteBoard whiteBoard;

	public String url;

	public UrlMessage(MessageWhiteBoard aWhiteBoard, String aText, String anUrl)
	{
		super(aWhiteBoard, aText);
		whiteBoard = aWhiteBoard;
		url = anUrl;
	}
}
