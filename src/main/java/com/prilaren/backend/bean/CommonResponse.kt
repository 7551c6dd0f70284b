/*
 * Generic response envelope with a result code, an optional message and an optional typed payload.
 */
package com.prilaren.backend.bean

data class CommonResponse<T>(
    val resultCode: Int,
    val msg: String? = null,
    val data: T? = null
)
