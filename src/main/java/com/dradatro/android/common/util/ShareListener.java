/*
 * Receives sharing updates: a code, a per-network message, and a final success result.
 */
package com.dradatro.android.common.util;

public interface ShareListener {
	public void notifyCode(int code);
	public void notifyMessage(int network, String message);
	public void notifyResult(int network, boolean status, String message);
}
