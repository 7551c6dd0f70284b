/*
 * Row model for the project list: six final fields describing an entry plus a mutable selected
 * flag. Rows built from a Project are enabled and unselected, with id and prjId both set to the
 * project's id. The one-argument constructor makes a placeholder row. copy$default builds a new
 * row from an existing one under a bit mask. equals and hashCode compare every field, including
 * selected.
 */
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

    /**
     * The only non-final field. equals and hashCode both read it, so changing it changes the
     * item's equality and hash.
     */
    public boolean selected;

    public ProjectListMenuItem(long id, long prjId, boolean enable, String thumbPath, long duration, int type, boolean selected) {
        this.id = id;
        this.prjId = prjId;
        this.enable = enable;
        this.thumbPath = thumbPath;
        this.duration = duration;
        this.type = type;
        this.selected = selected;
    }

    /**
     * Copies with a keep-mask. Bits 1, 2, 4, 8, 16, 32 and 64 keep id, prjId, enable, thumbPath,
     * duration, type and selected from the source. A cleared bit gives enableIfCleared for enable,
     * selectedIfCleared for selected, and 0 or null for the rest. For example, mask 123 keeps
     * everything except enable, which becomes enableIfCleared.
     */
    public static ProjectListMenuItem copy$default(ProjectListMenuItem projectListMenuItem, boolean enableIfCleared, boolean selectedIfCleared, int keepMask) {
        long id;
        long prjId;
        long duration;
        boolean enable;
        ProjectListMenuItem projectListMenuItem2 = projectListMenuItem;
        int mask = keepMask;
        if ((mask & 1) != 0) {
            id = projectListMenuItem2.id;
        } else {
            id = 0;
        }
        if ((mask & 2) != 0) {
            prjId = projectListMenuItem2.prjId;
        } else {
            prjId = 0;
        }
        if ((mask & 4) != 0) {
            enable = projectListMenuItem2.enable;
        } else {
            enable = enableIfCleared;
        }
        String thumbPath = null;
        if ((mask & 8) != 0) {
            thumbPath = projectListMenuItem2.thumbPath;
        }
        // type falls back to 0 when bit 32 is cleared, not the -1 that the placeholder constructor
        // uses.
        int type = 0;
        if ((mask & 16) != 0) {
            duration = projectListMenuItem2.duration;
        } else {
            duration = 0;
        }
        if ((mask & 32) != 0) {
            type = projectListMenuItem2.type;
        }
        // selected starts from selectedIfCleared and only bit 64 replaces it. Mask 0 therefore
        // gives ids, duration and type of 0, no thumbnail, enableIfCleared and selectedIfCleared.
        boolean selected = selectedIfCleared;
        if ((mask & 64) != 0) {
            selected = projectListMenuItem2.selected;
        }
        // getClass throws a NullPointerException for a null source, even with mask 0 where no
        // field was read.
        projectListMenuItem.getClass();
        return new ProjectListMenuItem(id, prjId, enable, thumbPath, duration, type, selected);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order equals compares them, from id through selected, with
        // a null thumbPath contributing 0.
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
        // Fields are compared in declaration order, and the first mismatch returns false.
        // thumbPath is compared null-safely.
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

    public ProjectListMenuItem(boolean enable) {
        // Placeholder row with -1 for id, prjId and type, no thumbnail, zero duration and not
        // selected. Only enable is chosen by the caller.
        this(-1, -1, enable, (String) null, 0, -1, false);
    }

    public ProjectListMenuItem(Project project) {
        // id and prjId both take the project's id. The row is enabled and, through the
        // six-argument constructor, unselected.
        this(project.getId(), project.getId(), true, project.getThumbPath(), project.getDuration(), project.getType());
    }

    public ProjectListMenuItem(long id, long prjId, boolean enable, String thumbPath, long duration, int type) {
        // Same as the full constructor with selected set to false.
        this(id, prjId, enable, thumbPath, duration, type, false);
    }
}
