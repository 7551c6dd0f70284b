/*
 * Reads the camera panel's one navigation argument, a boolean, out of a Bundle and writes it back
 * into a new Bundle. Because the constructor is private, fromBundle is the only way to get an
 * instance, so every instance holds the key and the getter always has a Boolean to unbox. equals,
 * hashCode and toString all go through that getter, so they agree with what toBundle writes.
 */
package com.prilaren.camcorder.camerakit.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Camera panel arguments; fromBundle always fills auto_open_frame_panel, false when absent.
 */
public class CameraPanelArgs implements NavArgs {
    public final HashMap values;

    private CameraPanelArgs() {
        this.values = new HashMap();
    }

    @NonNull
    public static CameraPanelArgs fromBundle(@NonNull Bundle bundle) {
        CameraPanelArgs cameraPanelArgs = new CameraPanelArgs();
        // Points the bundle at this class's class loader before any key is read, so unparcelling
        // uses the app's classes.
        bundle.setClassLoader(CameraPanelArgs.class.getClassLoader());
        if (bundle.containsKey("auto_open_frame_panel")) {
            cameraPanelArgs.values.put("auto_open_frame_panel", Boolean.valueOf(bundle.getBoolean("auto_open_frame_panel")));
        } else {
            cameraPanelArgs.values.put("auto_open_frame_panel", Boolean.valueOf(false));
        }
        return cameraPanelArgs;
    }

    public final boolean getAutoOpenFramePanel() {
        // Unboxes the stored Boolean; fromBundle is the only code shown that fills the map, and it
        // always puts this entry.
        return ((Boolean) this.values.get("auto_open_frame_panel")).booleanValue();
    }

    @NonNull
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Always true for instances from fromBundle; the false branch writes the same default
        // fromBundle assumes, so a round trip through a bundle keeps the value.
        if (this.values.containsKey("auto_open_frame_panel")) {
            bundle.putBoolean("auto_open_frame_panel", ((Boolean) this.values.get("auto_open_frame_panel")).booleanValue());
        } else {
            bundle.putBoolean("auto_open_frame_panel", false);
        }
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CameraPanelArgs cameraPanelArgs = (CameraPanelArgs) obj;
        if (this.values.containsKey("auto_open_frame_panel") != cameraPanelArgs.values.containsKey("auto_open_frame_panel")) {
            return false;
        }
        return getAutoOpenFramePanel() == cameraPanelArgs.getAutoOpenFramePanel();
    }

    @Override
    public final int hashCode() {
        // Gives 31 for false and 32 for true, so equal objects hash equally.
        return 31 + (getAutoOpenFramePanel() ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "CameraPanelArgs{autoOpenFramePanel=" + getAutoOpenFramePanel() + "}";
    }
}
