package com.mivavik.csgoinventory.helpers

import com.google.gson.annotations.SerializedName

/**
 * Data class for steam web api call for retrieving friend list.
 */
data class FriendsResponse(val friendslist: FriendsList) {
    /**
     * Nested to mirror the response shape, where friendslist wraps the friends array.
     */
    data class FriendsList(val friends: List<Friend>) {
        data class Friend(
            @SerializedName("friend_since")
            val friendSince: Int,
            val relationship: String,
            val steamid : String
        )
    }
}
