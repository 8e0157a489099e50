package com.mivavik.csgoinventory.helpers

import e.b.c.x.c_2

/**
 * data class for steam vanity url response.
 * success is how the server responds to
 * the requested steam vanity url.
 */
data class IDInfo(
    @c_2("steamid") val steamid: String,
    @c_2("success") val success: Int,
    @c_2("message") val message: String
)
