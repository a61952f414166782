/*
 * Builds a vertical card with an image over a centred caption; the constructor creates both
 * children once, and the two setters only swap their resources.
 */
package com.dradatro.android.common.ui.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One card of a grid: an icon above its title.
 */
public class CardGridItem extends LinearLayout {

	private final ImageView imageView;
	private final TextView textView;

	public CardGridItem(final Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		imageView = new ImageView(context);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		// The image keeps its own size and is centred by the gravity above; the text fills the
		// full width so that its centred gravity centres each line.
		addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setText(final int resId) {
		textView.setText(resId);
	}

	public void setImageRessource(final int resId) {
		imageView.setImageResource(resId);
	}
}
