package com.dradatro.android.common.notification;

public final class NotificationHelper {
}
