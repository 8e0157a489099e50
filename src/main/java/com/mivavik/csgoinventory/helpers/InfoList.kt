package com.mivavik.csgoinventory.helpers

/**
 * Data class that is wrapped by the InfoResponse data class.
 * it contains a list of players.
 */
data class InfoList(val players: List<Player>)
