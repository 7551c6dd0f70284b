/*
 * Holds one toast's text, icon ids and display duration, with equals, hashCode and toString over
 * all four fields, so two items with the same values compare equal.
 */
package com.prilaren.camcorder.view.toast;

import androidx.compose.animation.ValueHelpers;

import java.util.Objects;

/**
 * 一条待显示的 toast 数据。
 */
public final class ToastItem {

    public final String content;
    public final int drawableEndId;
    public final int drawableStartId;
    public final int duration;

    public ToastItem(String content, int drawableStartId, int drawableEndId, int duration) {
        this.content = content;
        this.drawableStartId = drawableStartId;
        this.drawableEndId = drawableEndId;
        this.duration = duration;
    }

    @Override
    public final int hashCode() {
        // Null content adds 0 to the hash, so a toast without text can still be hashed.
        String String = this.content;
        // Content's hash is multiplied by 31, the two icon ids are folded in with
        // ValueHelpers.hashStep, and the duration's hash is added last.
        return Integer.hashCode(this.duration) + ValueHelpers.hashStep(this.drawableEndId, ValueHelpers.hashStep(this.drawableStartId, (String == null ? 0 : String.hashCode()) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ToastItem(content=");
        sb.append(this.content);
        sb.append(", drawableStartId=");
        sb.append(this.drawableStartId);
        sb.append(", drawableEndId=");
        sb.append(this.drawableEndId);
        sb.append(", duration=");
        // ValueHelpers.finishToString receives the duration and the closing parenthesis to finish
        // the text.
        return ValueHelpers.finishToString(sb, this.duration, ')');
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof ToastItem)) {
            return false;
        }
        ToastItem toastItem = (ToastItem) obj;
        String str = toastItem.content;
        // Objects.equals lets two items with null content compare equal when their ids and
        // durations match.
        return Objects.equals(this.content, str) && this.drawableStartId == toastItem.drawableStartId && this.drawableEndId == toastItem.drawableEndId && this.duration == toastItem.duration;
    }
}
