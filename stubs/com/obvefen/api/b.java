// Stand-in for the rewards SDK (com.obvefen.api.b): the event and message listener the app
// registers.
package com.obvefen.api;

public interface b {

	void a(f customEvent);

	/** The portal was closed. */
	void b();

	void a(g message);
}
