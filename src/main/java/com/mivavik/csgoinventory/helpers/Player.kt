package com.mivavik.csgoinventory.helpers

/**
 * data class for a player, contains information about a player
 * from the steam api,
 * some variables are handled as constants, for example Int to tell
 *  if the player has his profile as public or private.
 */
data class Player(
    val avatar: String,
    val avatarfull: String,
    val avatarmedium: String,
    val commentpermission: Int,
    val communityvisibilitystate: Int,
    val lastlogoff: Int,
    val loccountrycode: String,
    val personaname: String,
    val personastate: Int,
    val personastateflags: Int,
    val primaryclanid: String,
    val profilestate: Int,
    val profileurl: String,
    val steamid: String,
    val timecreated: Int
)
