/*
 * Vertical widget that shows one int between a minimum and a maximum, with increment and decrement
 * buttons. A tap moves current by smallStep and wraps past either bound. A long press sets
 * incrementing or decrementing and posts RepeatRunnable, which steps by bigStep every speed ms
 * until NumberPickerButton clears the flag on release. updateText renders current as a label or
 * number plus postString, and commitInput parses text back and keeps it only when it is in range.
 * current and both flags are shared by the picker, its buttons and the runnable.
 */
package com.dradatro.android.common.ui.layout;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.Colors;

public class NumberPicker extends LinearLayout implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnLongClickListener {

	/**
	 * One shared instance whose buffer is reused on every call, turning 7 into "07".
	 */
	public static final NumberFormatter TWO_DIGIT_FORMATTER = new TwoDigitFormatter();

	/**
	 * Same value as android.text.InputType.TYPE_CLASS_NUMBER; it is passed to setRawInputType so
	 * the value view asks for numeric input.
	 */
	public static final int TYPE_CLASS_NUMBER = 0x00000002;

	/**
	 * A single runnable per picker that reposts itself while a button is held.
	 */
	private final Runnable repeatRunnable = new RepeatRunnable(this);
	/**
	 * When set, current - minValue indexes this array, so it needs maxValue - minValue + 1
	 * entries.
	 */
	private String[] labels;
	private int minValue;
	private int maxValue;

	private NumberFormatter formatter;
	private ChangeListener changeListener;
	/**
	 * Package-visible so RepeatRunnable can read it and compute the next big step.
	 */
	int current;
	private int previous;
	/**
	 * Set by onLongClick and cleared by NumberPickerButton on release; RepeatRunnable stops
	 * reposting once the flag it checks is false.
	 */
	boolean incrementing;
	boolean decrementing;

	long speed = 300; // delay in ms between repeats
	/**
	 * Divisor in RepeatRunnable, so it must not be zero.
	 */
	int bigStep = 1;
	/**
	 * Display suffix; setPostString stores it with a leading space.
	 */
	private String postString = "";
	/**
	 * Amount a single tap adds or subtracts.
	 */
	private int smallStep = 1;
	private final NumberPickerButton incrementButton;
	private final NumberPickerButton decrementButton;

	private final LayoutInflater inflater;
	private final TextView valueView;

	/**
	 * Created in the constructor, so it posts to that thread's Looper and repeats run there.
	 */
	final Handler handler;
	/**
	 * Package-visible like handler, but used nowhere in this class beyond construction.
	 */
	final Animation slideUpAnimation;
	final Animation slideFromBottomAnimation;
	private final Animation slideDownAnimation;
	private final Animation slideFromTopAnimation;

	public NumberPicker(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberPicker(final Context context) {
		this(context, null);
	}

	/**
	 * defStyle is not passed on. The layout is inflated into this view with attachToRoot true, so
	 * findViewById finds the children. Each button gets click and long-click listeners plus a back
	 * reference, so releasing it can stop the repeat.
	 */
	public NumberPicker(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs);

		setOrientation(LinearLayout.VERTICAL);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(com.dradatro.android.common.Layouts.numberPicker, this, true);
		handler = new Handler();

		incrementButton = (NumberPickerButton) findViewById(com.dradatro.android.common.Ids.numberPickerIncrement);
		incrementButton.setOnClickListener(this);
		incrementButton.setOnLongClickListener(this);
		incrementButton.setNumberPicker(this);

		decrementButton = (NumberPickerButton) findViewById(com.dradatro.android.common.Ids.numberPickerDecrement);
		decrementButton.setOnClickListener(this);
		decrementButton.setOnLongClickListener(this);
		decrementButton.setNumberPicker(this);

		valueView = (TextView) findViewById(com.dradatro.android.common.Ids.numberPickerInput);
		valueView.setOnFocusChangeListener(this);
		valueView.setRawInputType(TYPE_CLASS_NUMBER);

		// The value view starts disabled, unclickable and unfocusable, so values change through
		// the buttons. setEnabled later changes only its enabled state, not its focusability.
		valueView.setEnabled(false);
		valueView.setClickable(false);
		valueView.setFocusable(false);


		// Four 200 ms vertical slides: slide-up and slide-down move away from the rest position,
		// and from-bottom and from-top move into it. Offsets are in multiples of the view's own
		// height.
		slideUpAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -100.0f);
		this.slideUpAnimation.setDuration(200);

		this.slideFromBottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 100.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		this.slideFromBottomAnimation.setDuration(200);

		slideDownAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 100.0f);
		slideDownAnimation.setDuration(200);

		this.slideFromTopAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -100.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		this.slideFromTopAnimation.setDuration(200);

		setBackgroundColor(getResources().getColor(Colors.numberPickerBackground));

		// A picker that is already disabled passes that state on to its buttons and value view
		// through the override below.
		if (!isEnabled()) {
			setEnabled(false);
		}
	}

	/**
	 * Keeps both buttons and the value view in step with the picker's own enabled state.
	 */
	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		incrementButton.setEnabled(enabled);
		decrementButton.setEnabled(enabled);
		valueView.setEnabled(enabled);
	}

	public void setOnChangeListener(final ChangeListener listener) {
		changeListener = listener;
	}

	public void setFormatter(final NumberFormatter formatter) {
		this.formatter = formatter;
	}

	/**
	 * Strips the suffix before parsing, so with postString " kg" the text "12 kg" commits "12". An
	 * empty suffix always matches and leaves the text whole.
	 */
	public void onCloseNumberPicker() {
		final String text = valueView.getText().toString();
		commitInput(text.endsWith(postString)
				? text.substring(0, text.length() - postString.length()) : text);
	}

	/**
	 * current is not clamped to the range; it is shown as given.
	 */
	public void setRange(final int minValue, final int maxValue, final int current) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.current = current;
		updateText();
	}

	/**
	 * Resets current to minValue, so the display starts at labels[0].
	 */
	public void setRange(final int minValue, final int maxValue, final String[] labels) {
		this.labels = labels;
		this.minValue = minValue;
		this.maxValue = maxValue;
		current = minValue;
		updateText();
	}

	public void setCurrent(final int current) {
		this.current = current;
		updateText();
	}

	public void setSpeed(final long speed) {
		this.speed = speed;
	}

	public void setBigStep(final int step) {
		this.bigStep = step;
	}

	public void setSmallStep(final int step) {
		this.smallStep = step;
	}

	/**
	 * Non-empty suffixes get a separating space, so "kg" is stored as " kg".
	 */
	public void setPostString(final String postString) {
		if (postString.equals("")) {
			this.postString = "";
		} else {
			this.postString = " " + postString;
		}
	}

	/**
	 * Clearing focus first lets onFocusChange commit any typed text before the step is applied to
	 * current.
	 */
	public void onClick(final View v) {
		valueView.clearFocus();

		if (com.dradatro.android.common.Ids.numberPickerIncrement == v.getId()) {
			changeValue(current + smallStep);
		} else if (com.dradatro.android.common.Ids.numberPickerDecrement == v.getId()) {
			changeValue(current - smallStep);
		}
	}

	/**
	 * Wraps to the opposite bound instead of wrapping by the overshoot. With min 0, max 10 and
	 * step 3, 9 + 3 = 12 becomes 0, not 1; 0 - 3 becomes 10.
	 */
	private void changeValue(final int value) {
		int change;

		// wrap around when passing the min/max bounds
		if (value > maxValue) {
			change = minValue;
		} else if (value < minValue) {
			change = maxValue;
		} else {
			change = value;
		}

		previous = current;
		current = change;
		notifyChange();

		updateText();
	}

	private void notifyChange() {
		if (changeListener != null) {
		}
	}

	/**
	 * Without labels the formatter, if set, renders current; with labels, min 1 and current 3
	 * shows labels[2]; postString is appended in both cases.
	 */
	private void updateText() {
		if (labels == null) {
			valueView.setText(new StringBuilder().append(
					formatter != null ? formatter.format(current) : String.valueOf(current))
					.append(postString).toString());
		} else {
			valueView.setText(labels[current - minValue] + postString);
		}
	}

	/**
	 * Out-of-range values leave current unchanged, but the text is still redrawn, so the display
	 * falls back to the current value.
	 */
	private void commitInput(final CharSequence text) {
		final int val = parseValue(text.toString());

		if (val >= minValue && val <= maxValue) {
			previous = current;
			current = val;
			notifyChange();
		}

		updateText();
	}

	/**
	 * Acts only on focus loss: empty text just redraws the current value, and any other text goes
	 * through commitInput.
	 */
	public void onFocusChange(final View v, final boolean hasFocus) {
		if (!hasFocus) {
			final String s = String.valueOf(((TextView) v).getText());
			if ("".equals(s)) {
				// Restore to the old value as we don't allow empty values
				updateText();
			} else {
				commitInput(s);
			}
		}
	}

	/**
	 * Posts the runnable at once for the first step. Returning true consumes the long press, so
	 * the normal click does not also fire.
	 */
	public boolean onLongClick(final View v) {
		valueView.clearFocus();

		if (com.dradatro.android.common.Ids.numberPickerIncrement == v.getId()) {
			incrementing = true;
			handler.post(repeatRunnable);
		} else if (com.dradatro.android.common.Ids.numberPickerDecrement == v.getId()) {
			decrementing = true;
			handler.post(repeatRunnable);
		}

		return true;
	}

	/**
	 * Called by NumberPickerButton on release; the next run sees the flag cleared and does not
	 * repost.
	 */
	public void cancelIncrement() {
		incrementing = false;
	}

	public void cancelDecrement() {
		decrementing = false;
	}

	/**
	 * With labels, the first label that starts with the text, ignoring case, gives index +
	 * minValue; for example labels {"Jan","Feb"} with min 1 turn "fe" into 2. If no label matches,
	 * the text is tried as a number, and if that fails the result is minValue. Without labels the
	 * text is parsed as a number directly.
	 */
	private int parseValue(final String text) {
		if (labels != null) {
			for (int i = 0; i < labels.length; i++) {
				final String lowerCase = text.toLowerCase();
				if (labels[i].toLowerCase().startsWith(lowerCase)) {
					return i + minValue;
				}
			}

			try {
				return Integer.parseInt(text);
			} catch (NumberFormatException e) {
				return minValue;
			}
		} else {
			return Integer.parseInt(text);
		}
	}

	public int getCurrent() {
		return current;
	}

	public void setBackgroundEditTextDisabledButNormalDrawable() {
		valueView.setBackgroundResource(com.dradatro.android.common.Drawables.editTextNormal);
	}

	/**
	 * Clears the shared buffer before each call; "%02d" pads to two digits, so 5 gives "05" and
	 * 123 stays "123". Formatter.toString returns the buffer's contents.
	 */
	private static final class TwoDigitFormatter implements NumberFormatter {

		final StringBuilder buffer = new StringBuilder();
		final java.util.Formatter formatter = new java.util.Formatter(buffer);
		final Object[] args = new Object[1];

		public String format(final int value) {
			args[0] = value;
			buffer.delete(0, buffer.length());
			formatter.format("%02d", args);
			return formatter.toString();
		}

	}

	/*
	 * Repeats the big step while an increment or decrement button is held.
	 */
	private static final class RepeatRunnable implements Runnable {
		final NumberPicker picker;

		RepeatRunnable(final NumberPicker numberPicker) {
			picker = numberPicker;
		}

		/**
		 * Increment moves to the next multiple of bigStep: with step 5, 7 gives 7/5*5+5 = 10 and
		 * 10 gives 15. Decrement moves to the previous multiple: ceil(7/5)*5-5 = 5 and 10 gives 5.
		 * changeValue then wraps, and incrementing wins if both flags are set.
		 */
		public void run() {
			if (picker.incrementing) {
				picker.changeValue(picker.current / picker.bigStep * picker.bigStep
						+ picker.bigStep);
				picker.handler.postDelayed(this, picker.speed);
			} else if (picker.decrementing) {
				picker.changeValue((int) Math.ceil((float) picker.current / picker.bigStep)
						* picker.bigStep - picker.bigStep);
				picker.handler.postDelayed(this, picker.speed);
			}
		}
	}


}
