/*
 * ImageButton that tells its NumberPicker to stop a held-button repeat. Touch or trackball up and
 * cancel events, and key-up of DPAD center or Enter, go to stopRepeat, which chooses
 * cancelIncrement or cancelDecrement by the button's own id. setNumberPicker has to run before
 * these events, and NumberPicker's constructor does this.
 */
package com.dradatro.android.common.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

/*
 * Routes ACTION_UP/ACTION_CANCEL and key-up events to the NumberPicker to
 * stop auto increment/decrement when the button is released.
 */
public class NumberPickerButton extends ImageButton {

	private NumberPicker picker;

	public NumberPickerButton(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public NumberPickerButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public NumberPickerButton(final Context context) {
		super(context);
	}

	public void setNumberPicker(final NumberPicker picker) {
		this.picker = picker;
	}

	/**
	 * The event still goes to super, so normal click and long-click detection keeps working.
	 */
	public boolean onTouchEvent(final MotionEvent event) {
		handleTouch(event);
		return super.onTouchEvent(event);
	}

	public boolean onTrackballEvent(final MotionEvent event) {
		handleTouch(event);
		return super.onTrackballEvent(event);
	}

	/**
	 * Only the keys that trigger a press end the repeat; other keys pass straight through.
	 */
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			stopRepeat();
		}
		return super.onKeyUp(keyCode, event);
	}

	private void handleTouch(final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP) {
			stopRepeat();
		}
	}

	/**
	 * A button whose id matches neither picker id stops nothing.
	 */
	private void stopRepeat() {
		if (com.dradatro.android.common.Ids.numberPickerIncrement == this.getId()) {
			picker.cancelIncrement();
		} else if (com.dradatro.android.common.Ids.numberPickerDecrement == this.getId()) {
			picker.cancelDecrement();
		}
	}
}
