// Stand-in for the rewards SDK (com.obvefen.api.a): the session listener the app registers.
package com.obvefen.api;

public interface a {

	/** The session or portal state changed. */
	void a(e state, Object... params);

	/** An achievement was unlocked. */
	void a(String achievementId);
}
