// Stand-in for the rewards SDK (com.obvefen.b.f): the SDK's internal state. q() refreshes it;
// o() is the screen the SDK shows now, none in the stand-in.
package com.obvefen.b;

public final class f {

	private static f instance;

	public static synchronized f a() {
		if (instance == null) {
			instance = new f();
		}
		return instance;
	}

	public void q() {
	}

	public Object o() {
		return null;
	}
}
