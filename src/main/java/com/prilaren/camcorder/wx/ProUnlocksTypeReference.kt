package com.prilaren.camcorder.wx

import com.fasterxml.jackson.core.type.TypeReference
import com.prilaren.camcorder.model.pro.ProUnlocks

/**
 * Subclassing captures the generic type ProUnlocks for Jackson deserialisation.
 */
class ProUnlocksTypeReference : TypeReference<ProUnlocks>() {
}
