/*
 * Immutable value for one shape within a group, identified by id and linked to its group through
 * groupId; equality, hashing and text cover all five fields.
 */
package app.shape;

import android.support.v4.media.ExpressionHelpers;

import kotlin.jvm.internal.Intrinsics;

/**
 * 形状信息
 */
public final class ShapeItem {

    // 唯一标识
    public final int id;

    // 形状标识
    public final String innerName;

    // 所属group id
    public final int groupId;

    // 排序值
    public final int sort;

    // 是否双向
    public final boolean bidirection;

    /**
     * The full constructor takes innerName before id, the reverse of the shorter constructor's
     * order, so callers must match the argument order to the signature.
     */
    public ShapeItem(String innerName, int id, int groupId, int sort, boolean bidirection) {
        this.id = id;
        this.innerName = innerName;
        this.groupId = groupId;
        this.sort = sort;
        this.bidirection = bidirection;
    }

    /**
     * Shorthand that sets bidirection to true, for example new ShapeItem(3, "arc", 1, 0) equals
     * new ShapeItem("arc", 3, 1, 0, true).
     */
    public ShapeItem(int id, String innerName, int groupId, int sort) {
        this(innerName, id, groupId, sort, true);
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when all five fields match, with innerName compared null-safely.
        if (this == other)
            return true;
        else if (!(other instanceof ShapeItem))
            return false;
        else {
            final ShapeItem item = (ShapeItem) other;
            if (this.id != item.id)
                return false;
            else if (!Intrinsics.areEqual(this.innerName, item.innerName))
                return false;
            else if (this.groupId != item.groupId)
                return false;
            else if (this.sort != item.sort)
                return false;
            else
                return this.bidirection != item.bidirection ? false : true;
        }
    }

    @Override
    public int hashCode() {
        // Folds innerName, groupId and sort into id times 31, then adds the hash of the
        // bidirection flag.
        int result = Integer.hashCode(this.id) * 31;
        result = androidx.compose.ui.node.SharedHelpers.hashStep(this.innerName, result, 31);
        result = androidx.compose.animation.ValueHelpers.hashStep(this.groupId, result, 31);
        result = androidx.compose.animation.ValueHelpers.hashStep(this.sort, result, 31);
        return Boolean.hashCode(this.bidirection) + result;
    }

    @Override
    public String toString() {
        // The text lists the fields in declaration order and hands the bidirection value and the
        // closing parenthesis to the helper.
        return ExpressionHelpers.finishToString(new StringBuilder("ShapeItem(id=")
                .append(this.id)
                .append(", innerName=")
                .append(this.innerName)
                .append(", groupId=")
                .append(this.groupId)
                .append(", sort=")
                .append(this.sort)
                .append(", bidirection="), this.bidirection, ')');
    }

}
