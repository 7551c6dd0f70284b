package com.prilaren.camcorder.camerakit.manager

import com.fasterxml.jackson.databind.ObjectMapper
import com.prilaren.utils.JsonMapperHolder

/** The value as JSON text. */
fun ObjectMapper.toJson(value: Any?): String = JsonMapperHolder.toJson(this, value)
