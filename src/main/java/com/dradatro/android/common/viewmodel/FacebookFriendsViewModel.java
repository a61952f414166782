package com.dradatro.android.common.viewmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's Facebook friends as the friends list shows them.
 */
public class FacebookFriendsViewModel {

    /**
     * One friend and the number of devices the friend uses the apps on.
     */
    public static class FriendViewModel implements Comparable<FriendViewModel> {
        public final String id;
        public final String firstName;
        public final String lastName;
        public final int deviceCount;

        public FriendViewModel(String id, String firstName, String lastName, int deviceCount) {
            this.id = id;
            this.firstName = firstName;
            this.lastName = lastName;
            this.deviceCount = deviceCount;
        }

        /**
         * Friends who use the apps come first, then by name.
         */
        @Override
        public int compareTo(FriendViewModel other) {
            if ((deviceCount > 0) != (other.deviceCount > 0)) {
                return deviceCount > 0 ? -1 : 1;
            }
            return name().compareToIgnoreCase(other.name());
        }

        private String name() {
            return String.valueOf(firstName) + " " + String.valueOf(lastName);
        }
    }

    public final List<FriendViewModel> contacts = new ArrayList<FriendViewModel>();
}
