/*
 * Builds and drives one dialog for an activity. configure or configureAll creates a BuilderDialog
 * that holds the texts and callbacks. That dialog later calls createContentView, which inflates
 * the shared dialog layout, fills in the title, body and image, and wires every button to a single
 * ButtonClickListener. The other methods work on that dialog and contentView, so they need a
 * successful configure first; getDialog returns null until then.
 */
package com.dradatro.android.common.ui.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.queue.QueueCompletion;
import com.dradatro.android.common.util.StringUtil;

public final class DialogBuilder {

	private final Activity activity;
	/**
	 * Stays null until configureAll passes its check, and each later successful call replaces it.
	 */
	private BaseDialog dialog;
	/**
	 * Package-visible so BuilderDialog.createView can set it; pushContent replaces it and setImage
	 * reads it.
	 */
	View contentView;

	public DialogBuilder(final Activity act) {
		this.activity = act;
	}

	public final void configure(final String title, final String body, final String posText,
			final String negText, final DialogActionListener posBtnCallback,
			final ButtonCallback negBtnCallback) {
		this.configureAll(title, body, posText, negText, posBtnCallback, negBtnCallback, null);
	}

	/**
	 * An empty title, or a missing positive and negative text, makes this return without building
	 * anything. For example, title "Info" with both button texts empty leaves dialog as it was.
	 */
	public final void configureAll(final String title, final String body, final String posText,
			final String negText, final DialogActionListener posBtnCallback,
			final ButtonCallback negBtnCallback, final ExtraCallback extraBtnCallback) {
		// no blank dialogs allowed
		if (StringUtil.isEmpty(title)
				|| (StringUtil.isEmpty(posText) && StringUtil.isEmpty(negText) && StringUtil
						.isEmpty(null))) {
			return;
		}

		this.dialog = new BuilderDialog(this, this.activity, title, body, posText, negText, posBtnCallback,
				negBtnCallback, extraBtnCallback);
	}

	/**
	 * An id missing from the layout is skipped. Empty text hides the button with GONE, so it takes
	 * no space; otherwise the button gets the text and the shared listener.
	 */
	private static void setButton(final View content, final int id, final String text,
			final View.OnClickListener listener) {
		final View btn = content.findViewById(id);
		if (btn != null) {
			if (StringUtil.isEmpty(text)) {
				btn.setVisibility(View.GONE);
			} else {
				((Button) btn).setText(text);
				btn.setOnClickListener(listener);
			}
		}
	}

	/**
	 * Only builds and returns the view; callers store it in contentView themselves.
	 */
	final View createContentView(final String title, final String body, final String posText,
			final String negText, final String neutralText, final int imageResource,
			final DialogActionListener posBtnCallback, final ButtonCallback negBtnCallback,
			final ExtraCallback extraBtnCallback) {
		final LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View content = inflater.inflate(com.dradatro.android.common.Layouts.dialogContent, null);
		final TextView t = (TextView) content.findViewById(com.dradatro.android.common.Ids.dialogTitle);
		t.setText(title);
		final TextView t2 = (TextView) content.findViewById(com.dradatro.android.common.Ids.dialogBody);
		t2.setText(body);
		// Id 0 means no image, and the image view is hidden rather than left empty.
		if (imageResource != 0) {
			((ImageView) content.findViewById(com.dradatro.android.common.Ids.dialogImage)).setImageResource(imageResource);
		} else {
			((ImageView) content.findViewById(com.dradatro.android.common.Ids.dialogImage)).setVisibility(View.GONE);
		}
		// One listener serves all three buttons and is given the builder plus every callback, so
		// each action can reach the dialog through the builder.
		final View.OnClickListener listener = new ButtonClickListener(this, posBtnCallback,
				negBtnCallback, extraBtnCallback);
		setButton(content, com.dradatro.android.common.Ids.dialogPositiveButton, posText, listener);
		setButton(content, com.dradatro.android.common.Ids.dialogNegativeButton, negText, listener);
		setButton(content, com.dradatro.android.common.Ids.dialogNeutralButton, neutralText, listener);
		return content;
	}

	// //////////
	// ACCESS //
	// //////////
	public final void pushContent(final String title, final String body, final String posText,
			final String negText, final DialogActionListener posBtnCallback,
			final ExtraCallback extraBtnCallback) {
		if (title != null && !title.equals("") && posText != null) {
			posText.equals("");
		}
		// Arguments shift here: the negText parameter lands on the neutral button, the negative
		// button gets null and no ButtonCallback, and the image is hidden.
		this.contentView = this.createContentView(title, body, posText, null, negText, 0,
				posBtnCallback, null, extraBtnCallback);
		// Hands the new view to the dialog created by configure, so configure must have succeeded
		// before this call.
		this.dialog.pushView(this.contentView);
	}

	public final void dismiss() {
		this.dialog.dismiss();
	}

	/**
	 * With setCancelable(false), the back key no longer cancels the dialog.
	 */
	public final void makeNotCancelable() {
		this.dialog.setCancelable(false);
	}

	public final void performAction() {
		this.dialog.performAction();
	}

	public final Dialog getDialog() {
		return this.dialog;
	}

	/**
	 * Does nothing before a content view exists. It makes the image visible again, undoing the
	 * GONE that createContentView sets for image id 0.
	 */
	public final void setImage(final Drawable background) {
		if (this.contentView != null) {
			final View w = this.contentView.findViewById(com.dradatro.android.common.Ids.dialogImage);
			if (w != null) {
				((ImageView) w).setImageDrawable(background);
				w.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A null callback is ignored; otherwise the builder and the callback are wrapped in a
	 * DismissListener on the dialog.
	 */
	public final void setOnDismissListener(final QueueCompletion callback) {
		if (callback != null) {
			this.dialog.setOnDismissListener(new DismissListener(this, callback));
		}
	}
}
