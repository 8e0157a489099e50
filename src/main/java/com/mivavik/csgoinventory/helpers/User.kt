/*
 * Search-result user: profile id, display name, avatar URL and alias text.
 */
package com.mivavik.csgoinventory.helpers

data class User(val id: String, val name: String, val avatar: String, val info: String)
