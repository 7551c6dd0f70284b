/*
 * Orders camera objects by the position of their id in a given list, so a sort follows that list's
 * order. The int given at construction picks the cast: 0 treats both items as AnalogCamera, any
 * other value as CommonCamera.
 */
package com.prilaren.camcorder.camerakit.view;

import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.camera.CommonCamera;

import java.util.Comparator;
import java.util.List;

public final class CameraIdOrderComparator implements Comparator {
    public final int kind;
    public final List order;

    public CameraIdOrderComparator(List list, int i) {
        this.kind = i;
        this.order = list;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int i = this.kind;
        List list = this.order;
        switch (i) {
            case 0:
                // List.indexOf returns -1 for an id not in the list, so such cameras sort before
                // every listed one and tie with each other.
                return Integer.compare(list.indexOf(((AnalogCamera) obj).getId()), list.indexOf(((AnalogCamera) obj2).getId()));
            default:
                return Integer.compare(list.indexOf(((CommonCamera) obj).getId()), list.indexOf(((CommonCamera) obj2).getId()));
        }
    }
}
