/*
 * A binder returned by onBind that holds the service it was created with.
 */
package com.dradatro.android.pushup.service;

import android.app.Service;
import android.os.Binder;

public final class ServiceBinder<T extends Service> extends Binder {
	private T service;
	
	public ServiceBinder(T service) {
		this.service = service;
	}
}
