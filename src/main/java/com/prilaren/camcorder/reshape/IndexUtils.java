/*
 * Builds static lookup tables for face-shape adjustments once, in the static initializer. It
 * defines seven part groups and an ordered list of adjustment items; each item's third argument
 * matches the id of one of those groups. Three maps then index them: groups by id, items by id,
 * and each item id by its position in the list. getIndexById reads that last map.
 */
package com.prilaren.camcorder.reshape;

import app.shape.ShapeGroupItem;
import app.shape.ShapeItem;
import app.refund.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class IndexUtils {

    /**
     * Order matters: an item's position in this list is the index that getIndexById returns.
     */
    public static final ArrayList adjustments;
    public static final HashMap indexById;
    public static final HashMap adjustmentsById;
    public static final HashMap partsById;

    static {
        ArrayList groups = new ArrayList();
        groups.add(new ShapeGroupItem(0, "head", 0, 2));
        groups.add(new ShapeGroupItem(1, "shape", 1, 0));
        groups.add(new ShapeGroupItem(2, "face", 2, 0));
        groups.add(new ShapeGroupItem(3, "nose", 3, 0));
        groups.add(new ShapeGroupItem(4, "lips", 4, 0));
        groups.add(new ShapeGroupItem(5, "eye", 5, 0));
        groups.add(new ShapeGroupItem(6, "eyebrow", 6, 0));

        ArrayList items = new ArrayList();
        adjustments = items;
        items.add(new ShapeItem(0, "round", 1, 0));
        items.add(new ShapeItem(1, "natural", 1, 1));
        items.add(new ShapeItem(2, "oval", 1, 2));
        items.add(new ShapeItem(3, "rectangle", 1, 3));
        items.add(new ShapeItem(4, "jawline", 1, 4));
        items.add(new ShapeItem(100, "facewidth", 2, 0));
        items.add(new ShapeItem(101, "facecheek", 2, 1));
        items.add(new ShapeItem(102, "faceslim", 2, 2));
        items.add(new ShapeItem(103, "facejaw", 2, 3));
        items.add(new ShapeItem(104, "facechin", 2, 4));
        items.add(new ShapeItem(105, "facecheekbone", 2, 5));
        items.add(new ShapeItem(106, "facev", 2, 6));
        items.add(new ShapeItem(107, "facehairline", 2, 7));
        items.add(new ShapeItem(108, "faceforehead", 2, 8));
        items.add(new ShapeItem(109, "facetemple", 2, 9));
        items.add(new ShapeItem(110, "facesharp", 2, 10));
        items.add(new ShapeItem("facetop", 111, 2, 11, false));
        items.add(new ShapeItem(200, "nosesize", 3, 0));
        items.add(new ShapeItem(201, "nosewidth", 3, 1));
        items.add(new ShapeItem(202, "nosebridge", 3, 2));
        items.add(new ShapeItem(203, "nosenarrow", 3, 3));
        items.add(new ShapeItem(204, "nosetip", 3, 4));
        items.add(new ShapeItem(205, "nosenasion", 3, 5));
        items.add(new ShapeItem(206, "nosephiltrum", 3, 6));
        items.add(new ShapeItem(207, "noseheight", 3, 7));
        items.add(new ShapeItem(208, "noseposition", 3, 8));
        items.add(new ShapeItem(300, "lipssize", 4, 0));
        items.add(new ShapeItem(301, "lipsupper", 4, 1));
        items.add(new ShapeItem(302, "lipslower", 4, 2));
        items.add(new ShapeItem(303, "lipsheight", 4, 3));
        items.add(new ShapeItem(304, "lipssmile", 4, 4));
        items.add(new ShapeItem(305, "lipswidth", 4, 5));
        items.add(new ShapeItem(400, "eyessize", 5, 0));
        items.add(new ShapeItem(401, "eyesheight", 5, 1));
        items.add(new ShapeItem(402, "eyesangle", 5, 2));
        items.add(new ShapeItem(403, "eyesrise", 5, 3));
        items.add(new ShapeItem(404, "eyeswidth", 5, 4));
        items.add(new ShapeItem(405, "eyesdistance", 5, 5));
        items.add(new ShapeItem(406, "eyesdown", 5, 6));
        items.add(new ShapeItem(407, "eyespupil", 5, 7));
        items.add(new ShapeItem(408, "eyesinner", 5, 8));
        items.add(new ShapeItem(409, "eyesouter", 5, 9));
        items.add(new ShapeItem(410, "eyesposition", 5, 10));
        items.add(new ShapeItem("eyessmiley", 411, 5, 11, false));
        items.add(new ShapeItem(500, "eyebrowthick", 6, 0));
        items.add(new ShapeItem(501, "eyebrowlift", 6, 1));
        items.add(new ShapeItem(502, "eyebrowtilt", 6, 2));
        items.add(new ShapeItem(503, "eyebrowshape", 6, 3));
        items.add(new ShapeItem(504, "eyebrowlength", 6, 4));
        items.add(new ShapeItem(505, "eyebrowdistance", 6, 5));
        items.add(new ShapeItem(506, "eyebrowraise", 6, 6));
        // These two entries come last, so they take positions 51 and 52 even though their group is
        // listed first.
        items.add(new ShapeItem(600, "shrink", 0, 0));
        items.add(new ShapeItem(601, "neck", 0, 1));

        HashMap allShapeMap = new HashMap();
        for (Object shapeGroup : groups) {
            // A later group with the same id would replace an earlier one in this map.
            allShapeMap.put(((ShapeGroupItem) shapeGroup).id, shapeGroup);
        }
        partsById = allShapeMap;

        HashMap shapeAdjustmentMap = new HashMap();
        adjustmentsById = shapeAdjustmentMap;

        new HashMap();

        HashMap shapeActiveParameterMap = new HashMap();
        indexById = shapeActiveParameterMap;

        int index = 0;
        for (Object adjustment : items) {
            // This guards the counter against int overflow; with 53 items it never goes negative.
            if (index < 0) {
                FileUtils.throwIndexOverflow();
                throw null;
            }
            ShapeItem shapeItemInstance = (ShapeItem) adjustment;
            // A duplicated item id would keep only the later item here and only its later position
            // in the index map.
            adjustmentsById.put(shapeItemInstance.id, shapeItemInstance);
            Integer element = index;
            shapeActiveParameterMap.put(shapeItemInstance.id, element);
            index++;
        }
    }

    /**
     * Returns the item's position in adjustments, or -1 for an unknown id. For example, 0 gives 0,
     * 200 gives 17, 601 gives 52, and 7 gives -1.
     */
    public static int getIndexById(int id) {
        Integer intValue = (Integer) indexById.get(id);
        int i = -1;
        if (intValue != null) {
            i = intValue;
        }
        return i;
    }
}
