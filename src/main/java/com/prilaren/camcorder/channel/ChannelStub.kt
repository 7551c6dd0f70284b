package com.prilaren.camcorder.channel

import kotlin.jvm.internal.l_2

/**
 * Declares no members of its own; all behaviour comes from the base class.
 */
class ChannelStub : l_2()
