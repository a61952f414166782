package com.dradatro.android.common.ui.layout;

/**
 * Action of a DialogBuilder dialog's negative button; it closes the dialog itself if it should.
 */
public interface ButtonCallback {
	void onClick(DialogBuilder dialogBuilder);
}
