// Stand-in for the rewards SDK (com.obvefen.net.Request2): a stored request.
package com.obvefen.net;

public class Request2 {
}
