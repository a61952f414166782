// Stand-in for the Facebook SDK 3 (GraphUser): the "me" reply as a user.
package com.facebook.model;

public interface GraphUser extends GraphObject {

	String getId();
}
