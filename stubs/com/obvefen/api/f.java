// Stand-in for the rewards SDK (com.obvefen.api.f): a custom event handed to the listener.
package com.obvefen.api;

public final class f {
}
