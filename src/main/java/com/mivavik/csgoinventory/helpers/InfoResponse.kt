package com.mivavik.csgoinventory.helpers

/**
 * Data class for response from steam api that contains information
 * about a player.
 */
data class InfoResponse(val response: InfoList) {
    /**
     * True when no player was returned, so indexing players without this check would throw.
     */
    fun isEmpty(): Boolean {
        return response.players.isEmpty()
    }
}
