/*
 * Immutable holder pairing an HTML string with search page, count, text, filter and success
 * values.
 */
package com.mivavik.csgoinventory.helpers

data class UserResults(
    val html: String,
    val search_filter: Boolean,
    val search_page: Int,
    val search_result_count: Int,
    val search_text: String,
    val success: Int
)
