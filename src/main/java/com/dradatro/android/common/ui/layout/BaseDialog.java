package com.dradatro.android.common.ui.layout;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * A title-less dialog whose whole content comes from createView. The content is built once, at the
 * latest when the dialog is created; performAction builds it earlier, so its views can be changed
 * before the dialog is shown. pushView replaces the content.
 */
public abstract class BaseDialog extends Dialog {

	protected final Activity activity;
	protected View contentView;

	protected BaseDialog(final Activity activity) {
		super(activity);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected abstract View createView();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		performAction();
	}

	/**
	 * Builds and sets the content view unless that was done already.
	 */
	public final void performAction() {
		if (contentView == null) {
			contentView = createView();
			setContentView(contentView);
		}
	}

	public final void pushView(final View view) {
		contentView = view;
		setContentView(view);
	}
}
