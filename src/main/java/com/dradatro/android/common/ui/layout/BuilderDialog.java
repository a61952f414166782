/*
 * Dialog whose view comes from its DialogBuilder. The constructor keeps the title, body, button
 * texts and three callbacks, and createView passes them back to builder.createContentView. The
 * result is also stored in builder.contentView, so the builder's setImage and pushContent act on
 * the view this dialog shows.
 */
package com.dradatro.android.common.ui.layout;

import android.app.Activity;
import android.view.View;

final class BuilderDialog extends BaseDialog {

	final String title;
	final DialogBuilder builder;
	final String message;
	final String positiveText;
	final String negativeText;
	final String neutralText;
	final int imageResId;
	final DialogActionListener actionCallback;
	final ButtonCallback buttonCallback;
	final ExtraCallback extraCallback;

	BuilderDialog(final DialogBuilder builder2, final Activity act, final String title2,
			final String body, final String posText, final String negText, final DialogActionListener posBtnCallback,
			final ButtonCallback negBtnCallback, final ExtraCallback extraBtnCallback) {
		super(act);
		this.builder = builder2;
		this.title = title2;
		this.message =  body;
		this.positiveText = posText;
		this.negativeText =  negText;
		// No neutral text and image id 0 here, so createContentView hides the image view and gets
		// null for the neutral button.
		this.neutralText = null;
		this.imageResId = 0;
		this.actionCallback =  posBtnCallback;
		this.buttonCallback =  negBtnCallback;
		this.extraCallback =  extraBtnCallback ;
	}

	@Override
	protected final View createView() {
		// The view is written into the builder before it is returned, so later builder calls find
		// the view that is on screen.
		this.builder.contentView = this.builder.createContentView(this.title, this.message, this.positiveText,
				this.negativeText, this.neutralText, this.imageResId,
				this.actionCallback, this.buttonCallback, this.extraCallback);
		return this.builder.contentView;
	}
}
