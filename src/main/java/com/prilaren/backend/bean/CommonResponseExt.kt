package com.prilaren.backend.bean

/**
 * resultCode 0 is the server's success code.
 */
fun CommonResponse<*>.success(): Boolean = resultCode == 0
