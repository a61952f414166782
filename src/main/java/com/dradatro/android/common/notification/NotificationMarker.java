/*
 * Declares no methods; implementing it adds only the type.
 */
package com.dradatro.android.common.notification;

public interface NotificationMarker {
}
