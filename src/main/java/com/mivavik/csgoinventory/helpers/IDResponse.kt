package com.mivavik.csgoinventory.helpers

import e.b.c.x.c_2

/**
 * Data class for api call that response contains information about
 * a players vanity url.
 */
data class IDResponse(
    @c_2("response") val response: IDInfo
)
