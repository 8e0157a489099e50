package com.mivavik.csgoinventory.helpers

import com.google.gson.annotations.SerializedName

/**
 * data class for steam vanity url response.
 * success is how the server responds to
 * the requested steam vanity url.
 */
data class IDInfo(
    @SerializedName("steamid") val steamid: String,
    @SerializedName("success") val success: Int,
    @SerializedName("message") val message: String
)
