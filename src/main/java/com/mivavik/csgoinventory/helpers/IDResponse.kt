package com.mivavik.csgoinventory.helpers

import com.google.gson.annotations.SerializedName

/**
 * Data class for api call that response contains information about
 * a players vanity url.
 */
data class IDResponse(
    @SerializedName("response") val response: IDInfo
)
