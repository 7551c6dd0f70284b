package com.prilaren.camcorder.project.view;

import com.prilaren.camcorder.model.Project;

import kotlin.jvm.internal.Intrinsics;

public final class ProjectListMenuItem {

    public final long id;

    public final long prjId;

    public final boolean enable;

    public final String thumbPath;

    public final long duration;

    public final int type;

    public boolean selected;

    public ProjectListMenuItem(long j7, long j8, boolean z2, String str, long j9, int i8, boolean z8) {
        this.id = j7;
        this.prjId = j8;
        this.enable = z2;
        this.thumbPath = str;
        this.duration = j9;
        this.type = i8;
        this.selected = z8;
    }

    /**
     * Copies with a keep-mask. Bits 1, 2, 4, 8, 16, 32 and 64 keep id, prjId, enable, thumbPath,
     * duration, type and selected from the source. A cleared bit gives z2 for enable, z8 for
     * selected, and 0 or null for the rest. For example, mask 123 keeps everything except enable,
     * which becomes z2.
     */
    public static ProjectListMenuItem copy$default(ProjectListMenuItem projectListMenuItem, boolean z2, boolean z8, int i8) {
        long j7;
        long j8;
        long j9;
        boolean z9;
        ProjectListMenuItem projectListMenuItem2 = projectListMenuItem;
        int i9 = i8;
        if ((i9 & 1) != 0) {
            j7 = projectListMenuItem2.id;
        } else {
            j7 = 0;
        }
        if ((i9 & 2) != 0) {
            j8 = projectListMenuItem2.prjId;
        } else {
            j8 = 0;
        }
        if ((i9 & 4) != 0) {
            z9 = projectListMenuItem2.enable;
        } else {
            z9 = z2;
        }
        String str = null;
        if ((i9 & 8) != 0) {
            str = projectListMenuItem2.thumbPath;
        }
        int i10 = 0;
        if ((i9 & 16) != 0) {
            j9 = projectListMenuItem2.duration;
        } else {
            j9 = 0;
        }
        if ((i9 & 32) != 0) {
            i10 = projectListMenuItem2.type;
        }
        boolean z10 = z8;
        if ((i9 & 64) != 0) {
            z10 = projectListMenuItem2.selected;
        }
        // This throws on a null source even when no mask bit read from it.
        projectListMenuItem.getClass();
        return new ProjectListMenuItem(j7, j8, z9, str, j9, i10, z10);
    }

    @Override
    public final int hashCode() {
        // selected is mutable but part of equals and hashCode, so changing it changes the item's
        // hash.
        return Boolean.hashCode(this.selected) + androidx.compose.animation.ValueHelpers.hashStep(this.type, (Long.hashCode(this.duration) + ((androidx.compose.animation.ValueHelpers.hashStep(this.enable, (Long.hashCode(this.prjId) + (Long.hashCode(this.id) * 31)) * 31, 31) + (this.thumbPath == null ? 0 : this.thumbPath.hashCode())) * 31)) * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ProjectListMenuItem(id=");
        sb.append(this.id);
        sb.append(", prjId=");
        sb.append(this.prjId);
        sb.append(", enable=");
        sb.append(this.enable);
        sb.append(", thumbPath=");
        sb.append(this.thumbPath);
        sb.append(", duration=");
        sb.append(this.duration);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", selected=");
        return android.support.v4.media.ExpressionHelpers.finishToString(sb, this.selected, ')');
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProjectListMenuItem)) {
            return false;
        }
        ProjectListMenuItem projectListMenuItem = (ProjectListMenuItem) obj;
        if (this.id != projectListMenuItem.id) {
            return false;
        }
        if (this.prjId != projectListMenuItem.prjId) {
            return false;
        }
        if (this.enable != projectListMenuItem.enable) {
            return false;
        }
        if (!Intrinsics.areEqual(this.thumbPath, projectListMenuItem.thumbPath)) {
            return false;
        }
        if (this.duration != projectListMenuItem.duration) {
            return false;
        }
        if (this.type != projectListMenuItem.type) {
            return false;
        }
        return this.selected == projectListMenuItem.selected;
    }

    /**
     * Placeholder item with ids and type -1, no thumbnail, zero duration and not selected; only
     * enable is chosen by the caller.
     */
    public ProjectListMenuItem(boolean z2) {
        this(-1, -1, z2, (String) null, 0, -1, false);
    }

    public ProjectListMenuItem(Project project) {
        // id and prjId both take the project id.
        this(project.getId(), project.getId(), true, project.getThumbPath(), project.getDuration(), project.getType());
    }

    public ProjectListMenuItem(long j7, long j8, boolean z2, String str, long j9, int i8) {
        this(j7, j8, z2, str, j9, i8, false);
    }
}
