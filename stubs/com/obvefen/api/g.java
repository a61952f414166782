// Stand-in for the rewards SDK (com.obvefen.api.g): a message handed to the listener.
package com.obvefen.api;

public final class g {
}
