package com.dradatro.android.common.ui.layout;

/**
 * Action of a DialogBuilder dialog's third (neutral) button; it closes the dialog itself if it
 * should.
 */
public interface ExtraCallback {
	void onClick(DialogBuilder dialogBuilder);
}
