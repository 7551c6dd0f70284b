/*
 * Captures the generic type P so Jackson can deserialize into it.
 */
package com.prilaren.camcorder.wx

import com.fasterxml.jackson.core.type.TypeReference
import com.prilaren.camcorder.model.pro.P

class ProUnlocksTypeReference : TypeReference<P>() {
}
