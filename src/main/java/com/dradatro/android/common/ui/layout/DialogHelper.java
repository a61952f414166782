package com.dradatro.android.common.ui.layout;

import android.app.Activity;
import android.app.Dialog;

import com.dradatro.android.common.facebook.FacebookLoginListener;

/**
 * This Class is designed to help reusing blocks of code like creating dialogs
 * etc.
 */
public final class DialogHelper {


	/**
	 * Creates a new Dialog with onclick = dismiss.
	 * 
	 * @return The single Button Dialog or null if activity is null
	 */
	public static final Dialog createDialog(final Activity activity, final String title,
			final String body, final String positiveBtnText) {
		// DismissCallback makes the single button only close the dialog.
		return activity != null ? createDialogWithCallback(activity, title, body, positiveBtnText,
				new DismissCallback()) : null;
	}

	/**
	 * This also returns null when configure builds nothing, for example with an empty title.
	 */
	public static final Dialog createDialogWithCallback(final Activity activity,
			final String title, final String body, final String positiveBtnText,
			final DialogActionListener callback) {
		if (activity != null) {
			final DialogBuilder builder = new DialogBuilder(activity);
			builder.configure(title, body, positiveBtnText, null, callback, null);
			return builder.getDialog();
		}
		return null;
	}

	public static final Dialog createDialogFromResources(final Activity activity,
			final int title, final int body, final int positiveBtnText) {
		return activity != null ? createDialog(activity, activity.getString(title),
				activity.getString(body), activity.getString(positiveBtnText)) : null;
	}

	/**
	 * Create a new dialog with two buttons.
	 * 
	 * @param activity
	 *            The current activity context to create the dialog in.
	 * @param title
	 *            The title of the dialog.
	 * @param body
	 *            The body text of the dialog.
	 * @param posBtnText
	 *            The text for the positive button.
	 * @param posBtnCallback
	 *            The click callback for the positive button.
	 * @param negBtnText
	 *            The text for the negative button.
	 * @param negBtnCallback
	 *            The click callback for the negative button.
	 * @return The created dialog or null if activity is null.
	 */
	public static final Dialog createDialogWithButtons(final Activity activity, final String title,
			final String body, final String posBtnText, final DialogActionListener posBtnCallback,
			final String negBtnText, final ButtonCallback negBtnCallback) {
		// The result is also null when configure rejects the title.
		if (activity == null) {
			return null;
		}
		final DialogBuilder builder = new DialogBuilder(activity);
		builder.configure(title, body, posBtnText, negBtnText, posBtnCallback, negBtnCallback);
		return builder.getDialog();
	}

	public static final Dialog createDialogFromResourcesWithButtons(final Activity activity,
			final int title, final int body, final int positiveBtnText,
			final DialogActionListener callback, final int negativeBtnText,
			final ButtonCallback negativeBtnCallback) {
		return activity != null ? createDialogWithButtons(activity, activity.getString(title),
				activity.getString(body), activity.getString(positiveBtnText), callback,
				activity.getString(negativeBtnText), negativeBtnCallback) : null;
	}

	/**
	 * Shows the given Dialog if it is not null and the activity is not
	 * finishing.
	 */
	public static void showDialog(final Activity activity, final Dialog dialog) {
		// activity must not be null when dialog is set. A null dialog is ignored, so results of
		// the create methods can be passed straight in.
		if (dialog != null) {
			if (activity.isFinishing()) {
				return;
			}

			dialog.show();
		}
	}

	/**
	 * Shows a simplye prepared dialog which tells the user that an unknown
	 * error occurred.
	 * 
	 * @param activity
	 */
	public static void showUnknownError(final Activity activity) {
		// The detail string fills a format argument of the message string.
		final String text = activity.getString(com.dradatro.android.common.ResourceIds.unknownErrorMessage,
				activity.getString(com.dradatro.android.common.ResourceIds.unknownErrorDetail));
		showDialog(
				activity,
				createDialog(activity, activity.getString(com.dradatro.android.common.ResourceIds.unknownErrorTitle), text,
						activity.getString(com.dradatro.android.common.ResourceIds.ok)));
	}

	/**
	 * activity must not be null and title must resolve to a non-empty string. Otherwise the dialog
	 * is null and setOnCancelListener throws. OK dismisses and starts the login, and cancelling
	 * reports a failed login.
	 */
	public static Dialog createLoginDialog(final Activity activity, final String body,
			final int title, final FacebookLoginListener callback) {
		final String htitle = activity.getString(title);
		final FacebookLoginCallback btncallback = new FacebookLoginCallback(activity, callback);
		final Dialog dialog = createDialogWithCallback(activity, htitle, body,
				activity.getString(com.dradatro.android.common.ResourceIds.ok), btncallback);
		dialog.setOnCancelListener(new FacebookCancelListener(callback));
		showDialog(activity, dialog);
		return dialog;
	}

	/**
	 * Safely dismiss a dialog.
	 * 
	 * @param activity
	 *            The activity on which the dialog was shown.
	 * @param dialog
	 *            The dialog to be dismissed.
	 */
	public static void dismissDialog(final Activity activity, final Dialog dialog) {
		// Dismissing is skipped when the activity is finishing or the dialog is not showing. An
		// IllegalArgumentException from dismiss is swallowed.
		if (activity != null && !(activity.isFinishing() || dialog == null || !dialog.isShowing())) {
			try {
				dialog.dismiss();
			} catch (final IllegalArgumentException e) {
				// ignore
			}
		}
	}

	/**
	 * Safely dismiss a dialog.
	 * 
	 * @param activity
	 *            The activity on which the dialog was shown.
	 * @param dialog
	 *            The dialog to be dismissed.
	 */
	public static void showBuilderDialog(final Activity activity, final DialogBuilder dialog) {
		// This dismisses the builder's dialog under the same guards as dismissDialog, without the
		// isShowing check.
		if (activity != null && !(activity.isFinishing() || dialog == null)) {
			try {
				dialog.dismiss();
			} catch (final IllegalArgumentException e) {
				// ignore
			}
		}
	}
}
