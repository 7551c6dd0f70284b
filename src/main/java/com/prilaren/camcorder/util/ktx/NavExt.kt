/*
 * Kotlin extensions on NavController for navigating by directions or by destination id. Each one
 * passes the controller to NavControllerUtils. toId makes the same call as navigateToId.
 */
@file:JvmName("NavExt")

package com.prilaren.camcorder.util.ktx

import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Kotlin forms of NavControllerUtils: a failed navigation is swallowed.
 */
fun NavController.navigateToDirections(direction: NavDirections) = NavControllerUtils.navigateToDirections(this, direction)

fun NavController.navigateToId(id: Int) = NavControllerUtils.navigateToId(this, id)

fun NavController.toId(id: Int) = NavControllerUtils.navigateToId(this, id)
