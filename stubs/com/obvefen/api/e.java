// Stand-in for the rewards SDK (com.obvefen.api.e): parts of the SDK's user interface.
package com.obvefen.api;

public enum e {
	PORTAL
}
