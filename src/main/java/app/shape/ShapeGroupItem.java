/*
 * Immutable value for one shape group, with equality, hashing and text all built from its four
 * fields.
 */
package app.shape;

import kotlin.jvm.internal.Intrinsics;

/**
 * 形状分组信息
 */
public final class ShapeGroupItem {

    // 唯一表示
    public final int id;

    // 当前分组标识
    public final String innerName;

    // 在所有group中排序顺序
    public final int sort;

    // 当前分组资源生效设备类型
    public final int deviceRestrict;

    public ShapeGroupItem(int id, String innerName, int sort, int deviceRestrict) {
        this.id = id;
        this.innerName = innerName;
        this.sort = sort;
        this.deviceRestrict = deviceRestrict;
    }

    @Override
    public boolean equals(Object object) {
        // Two items are equal only when id, innerName, sort and deviceRestrict all match;
        // innerName is compared with a null-safe check, so two null names count as equal.
        if (this == object)
            return true;
        else if (!(object instanceof ShapeGroupItem))
            return false;
        else {
            ShapeGroupItem other = (ShapeGroupItem) object;
            if (this.id != other.id)
                return false;
            else if (!Intrinsics.areEqual(this.innerName, other.innerName))
                return false;
            else if (this.sort != other.sort)
                return false;
            else
                return this.deviceRestrict != other.deviceRestrict ? false : true;
        }
    }

    @Override
    public int hashCode() {
        // Starts from id times 31 and folds in innerName, sort and deviceRestrict, the same fields
        // equals compares.
        int result = Integer.hashCode(this.id) * 31;
        result = androidx.compose.ui.node.SharedHelpers.hashStep(this.innerName, result, 31);
        result = androidx.compose.animation.ValueHelpers.hashStep(this.sort, result, 31);
        return Integer.hashCode(this.deviceRestrict) + result;
    }

    @Override
    public String toString() {
        // Produces text of the form ShapeGroupItem(id=..., innerName=..., sort=...,
        // deviceRestrict= with the last value and the closing parenthesis passed to the helper.
        return androidx.compose.animation.ValueHelpers.finishToString(new StringBuilder("ShapeGroupItem(id=")
                .append(this.id)
                .append(", innerName=")
                .append(this.innerName)
                .append(", sort=")
                .append(this.sort)
                .append(", deviceRestrict="), this.deviceRestrict, ')');
    }
}
