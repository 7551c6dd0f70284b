/*
 * One unlock record: the unlocked item key and its time limit, where 0 counts as permanent.
 */
package com.prilaren.camcorder.model.pro

data class U(
    val unlockItem: String,
    val timeLimit: Long
)
