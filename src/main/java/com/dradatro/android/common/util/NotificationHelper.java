package com.dradatro.android.common.util;

import android.content.Context;

/**
 * The notification builder under the name the sharing service uses; see
 * com.dradatro.android.common.notification.NotificationHelper.
 */
public final class NotificationHelper extends com.dradatro.android.common.notification.NotificationHelper {

	public NotificationHelper(Context context) {
		super(context);
	}
}
