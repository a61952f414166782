package com.dradatro.android.common.ui.layout;

import android.view.View;

/**
 * The one click listener of a DialogBuilder dialog's buttons: the positive, negative and neutral
 * button run their callback with the builder. A button without a callback closes the dialog.
 */
final class ButtonClickListener implements View.OnClickListener {
	final DialogBuilder builder;
	final DialogActionListener positive;
	final ButtonCallback negative;
	final ExtraCallback neutral;

	ButtonClickListener(final DialogBuilder builder, final DialogActionListener positive,
			final ButtonCallback negative, final ExtraCallback neutral) {
		this.builder = builder;
		this.positive = positive;
		this.negative = negative;
		this.neutral = neutral;
	}

	@Override
	public final void onClick(final View v) {
		final int id = v.getId();
		if (id == com.dradatro.android.common.Ids.dialogPositiveButton && positive != null) {
			positive.onAction(builder);
		} else if (id == com.dradatro.android.common.Ids.dialogNegativeButton && negative != null) {
			negative.onClick(builder);
		} else if (id == com.dradatro.android.common.Ids.dialogNeutralButton && neutral != null) {
			neutral.onClick(builder);
		} else {
			builder.dismiss();
		}
	}
}
