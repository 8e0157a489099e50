package com.mivavik.csgoinventory.models

/**
 * Hex colour, without '#', of a rarity name, as Steam colours its tags. Names of the same tier
 * share a colour; "" and unknown names get a dark grey that keeps white text readable.
 */
fun findItemColor(rarity: String): String = when (rarity) {
    "Base Grade", "Consumer Grade" -> "b0c3d9"
    "Industrial Grade" -> "5e98d9"
    "High Grade", "Mil-Spec Grade" -> "4b69ff"
    "Restricted", "Remarkable" -> "8847ff"
    "Classified", "Exotic" -> "d32ce6"
    "Covert", "Extraordinary" -> "eb4b4b"
    "Contraband" -> "e4ae39"
    else -> "6a6a6a"
}
