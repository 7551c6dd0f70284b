/*
 * Mutable response holder whose message and payload are both optional strings.
 */
package com.prilaren.backend.bean

data class ResponseBean(
    var resultCode: Int,
    var msg: String? = null,
    var data: String? = null
)
