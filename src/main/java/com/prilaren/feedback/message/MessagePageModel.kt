package com.prilaren.feedback.message

/** The chat page's model is the message manager. */
typealias MessagePageModel = MessageManager
