package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A coloured square showing the first letter of a text. The colour is taken from the given colours
 * by the letter, so the same letter always gets the same colour.
 */
public class LetterBox extends View {

	private final Paint boxPaint = new Paint();
	private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int[] colors = new int[] { Color.GRAY };
	private String letter = "";

	public LetterBox(final Context context) {
		this(context, null);
	}

	public LetterBox(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		letterPaint.setColor(Color.WHITE);
		letterPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setLetterBoxColors(final int[] letterBoxColors) {
		if (letterBoxColors != null && letterBoxColors.length > 0) {
			colors = letterBoxColors;
		}
		invalidate();
	}

	public void setText(final String text) {
		letter = text == null || text.length() == 0 ? "" : text.substring(0, 1).toUpperCase();
		invalidate();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		final int index = letter.length() == 0 ? 0 : letter.charAt(0) % colors.length;
		boxPaint.setColor(colors[index]);
		canvas.drawRect(0, 0, getWidth(), getHeight(), boxPaint);
		letterPaint.setTextSize(getHeight() / 2f);
		canvas.drawText(letter, getWidth() / 2f, (getHeight() - letterPaint.ascent() - letterPaint.descent()) / 2f, letterPaint);
	}
}
