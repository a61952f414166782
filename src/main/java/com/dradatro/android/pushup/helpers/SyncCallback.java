/*
 * Notified by SyncSessionListener once synced sessions have moved the active stage day.
 */
package com.dradatro.android.pushup.helpers;

public interface SyncCallback {
	public void onSynced();
}
