/*
 * Maps string keys to version numbers beside one config version; fromAssets is mutable and
 * defaults to false.
 */
package com.prilaren.camcorder.model.ver

data class VersionConfig(
    val versions: Map<String, Int>,
    val configVersion: Int,
    var fromAssets: Boolean = false,
)
