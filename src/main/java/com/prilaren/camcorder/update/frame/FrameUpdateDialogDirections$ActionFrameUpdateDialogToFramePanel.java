package com.prilaren.camcorder.update.frame;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

/**
 * Navigation action from the frame update dialog to the frame panel. It carries one boolean
 * argument, auto_open_frame_panel.
 */
public class FrameUpdateDialogDirections$ActionFrameUpdateDialogToFramePanel implements NavDirections {
    public final HashMap arguments;

    private FrameUpdateDialogDirections$ActionFrameUpdateDialogToFramePanel() {
        this.arguments = new HashMap();
    }

    @Override
    public int getActionId() {
        return R.id.action_frameUpdateDialog_to_framePanel;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        HashMap hashMap = this.arguments;
        // When the key was never put, the bundle still carries true, so the destination always
        // receives the key.
        if (hashMap.containsKey("auto_open_frame_panel")) {
            bundle.putBoolean("auto_open_frame_panel", ((Boolean) hashMap.get("auto_open_frame_panel")).booleanValue());
        } else {
            bundle.putBoolean("auto_open_frame_panel", true);
        }
        return bundle;
    }

    /**
     * Reads the map directly and has no default of its own. The default of true applies only in
     * getArguments.
     */
    public boolean getAutoOpenFramePanel() {
        return ((Boolean) this.arguments.get("auto_open_frame_panel")).booleanValue();
    }

    @Override
    public int hashCode() {
        // Example: with autoOpenFramePanel true, the hash is (1 + 31) * 31 + actionId = 992 +
        // actionId.
        return ((getAutoOpenFramePanel() ? 1 : 0) + 31) * 31 + getActionId();
    }

    @Override
    public String toString() {
        return "ActionFrameUpdateDialogToFramePanel(actionId=" + getActionId() + "){autoOpenFramePanel=" + getAutoOpenFramePanel() + "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            FrameUpdateDialogDirections$ActionFrameUpdateDialogToFramePanel actionFrameUpdateDialogToFramePanel = (FrameUpdateDialogDirections$ActionFrameUpdateDialogToFramePanel) obj;
            // Two actions are equal only when both have or both lack the key, their values match
            // and their action ids match.
            return this.arguments.containsKey("auto_open_frame_panel") == actionFrameUpdateDialogToFramePanel.arguments.containsKey("auto_open_frame_panel") && getAutoOpenFramePanel() == actionFrameUpdateDialogToFramePanel.getAutoOpenFramePanel() && getActionId() == actionFrameUpdateDialogToFramePanel.getActionId();
        }
        return false;
    }
}
