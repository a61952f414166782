package com.dradatro.android.common.ui.layout;

/**
 * Action of a DialogBuilder dialog's positive button. The builder is handed over so the action can
 * close the dialog (the buttons do not close it themselves).
 */
public interface DialogActionListener {
	void onAction(DialogBuilder dialogBuilder);
}
