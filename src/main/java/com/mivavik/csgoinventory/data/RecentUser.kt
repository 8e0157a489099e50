/*
 * Mutable holder for a user's id, name, avatar and custom URL.
 */
package com.mivavik.csgoinventory.data

data class RecentUser(
    var id: String = "",
    var name: String = "",
    var avatar: String = "",
    var customurl: String = ""
)
