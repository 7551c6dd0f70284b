package com.prilaren.camcorder.channel

/**
 * The app's channel bridge; it declares no members.
 */
class ChannelStub
