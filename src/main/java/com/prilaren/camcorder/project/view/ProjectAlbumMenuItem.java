/*
 * Value type for an album entry in the project list: an id, an optional camera, a count and an
 * optional thumbnail path. equals, hashCode and toString all cover the four fields, so two items
 * with the same values compare equal and hash alike. Only id is null-checked, so camera and
 * thumbPath may be null.
 */
package com.prilaren.camcorder.project.view;

import com.prilaren.camcorder.model.camera.AnalogCamera;

import kotlin.jvm.internal.Intrinsics;

public final class ProjectAlbumMenuItem {

    public final String id;

    public final AnalogCamera camera;

    public final int num;

    public final String thumbPath;

    public ProjectAlbumMenuItem(String id, AnalogCamera camera, int num, String thumbPath) {
        // A null id throws here, before any field is set.
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.camera = camera;
        this.num = num;
        this.thumbPath = thumbPath;
    }

    @Override
    public final int hashCode() {
        // Fields are combined in the same order equals compares them, so equal items hash equally.
        // thumbPath may be null, as in equals and toString; a null thumbPath hashes as 0.
        int hashCode = this.id.hashCode() * 31;
        AnalogCamera analogCamera = this.camera;
        String thumbPath = this.thumbPath;
        return (thumbPath == null ? 0 : thumbPath.hashCode()) + androidx.compose.animation.ValueHelpers.hashStep(this.num, (hashCode + (analogCamera == null ? 0 : analogCamera.hashCode())) * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ProjectAlbumMenuItem(id=");
        sb.append(this.id);
        sb.append(", camera=");
        // camera is appended as is, so a null camera prints as null.
        sb.append(this.camera);
        sb.append(", num=");
        sb.append(this.num);
        sb.append(", thumbPath=");
        return androidx.compose.animation.ValueHelpers.finishToString(sb, this.thumbPath, ')');
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so instanceof matches exactly this type. Any other type, and null,
        // compares unequal.
        if (!(obj instanceof ProjectAlbumMenuItem)) {
            return false;
        }
        ProjectAlbumMenuItem projectAlbumMenuItem = (ProjectAlbumMenuItem) obj;
        if (!Intrinsics.areEqual(this.id, projectAlbumMenuItem.id)) {
            return false;
        }
        AnalogCamera analogCamera = this.camera;
        AnalogCamera analogCamera2 = projectAlbumMenuItem.camera;
        // Camera equality uses AnalogCamera's own equals, and two null cameras count as equal.
        if (!Intrinsics.areEqual(analogCamera, analogCamera2)) {
            return false;
        }
        if (this.num != projectAlbumMenuItem.num) {
            return false;
        }
        // thumbPath is compared last and null-safely, so two null paths match.
        return Intrinsics.areEqual(this.thumbPath, projectAlbumMenuItem.thumbPath);
    }
}
