/*
 * Receives the parsed friends list, or an error with no detail.
 */
package com.dradatro.android.common.facebook;

public interface FriendsRequestListener {
    public void onSuccess(FacebookFriends friends);
    public void onError();
}
