/*
 * Base of queued whiteboard messages; a null text is stored as empty.
 */
package com.dradatro.android.common.util;

abstract class WhiteBoardMessage
{

	final MessageWhiteBoard whiteBoard;

	String text;

	public WhiteBoardMessage(MessageWhiteBoard aWhiteBoard, String aText)
	{
		whiteBoard = aWhiteBoard;
		text = (aText == null) ? "" : aText;
	}
}
