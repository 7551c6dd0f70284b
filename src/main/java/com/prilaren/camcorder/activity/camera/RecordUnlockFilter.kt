/*
 * Transform for combine that keeps only the cameras flagged recordToUnlock, in their input order,
 * and only when isPro() holds for the state.
 */
package com.prilaren.camcorder.activity.camera

import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.pro.P
import com.prilaren.camcorder.model.pro.isPro

internal class RecordUnlockFilter : suspend (P, List<AnalogCamera>) -> List<AnalogCamera> {
    override suspend operator fun invoke(
        p: P,
        cameras: List<AnalogCamera>
    ) : List<AnalogCamera> {
        // A non-pro state gives an empty list whatever comes in, so three flagged cameras give
        // none.
        return if (p.isPro()) {
            cameras.filter { it.recordToUnlock }
        } else {
            emptyList()
        }
    }
}
