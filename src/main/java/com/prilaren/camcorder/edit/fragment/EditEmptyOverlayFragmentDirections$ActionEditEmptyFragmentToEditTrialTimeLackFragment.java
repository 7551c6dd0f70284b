package com.prilaren.camcorder.edit.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

/**
 * Navigation arguments for the trial-time-lack screen. No argument is required, and the only key
 * read is p_cause_category.
 */
public class EditEmptyOverlayFragmentDirections$ActionEditEmptyFragmentToEditTrialTimeLackFragment implements NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * The int is discarded. This constructor only delegates to the private no-argument one, so the
     * map starts empty.
     */
    public EditEmptyOverlayFragmentDirections$ActionEditEmptyFragmentToEditTrialTimeLackFragment(int ignored) {
        this();
    }

    private EditEmptyOverlayFragmentDirections$ActionEditEmptyFragmentToEditTrialTimeLackFragment() {
    }

    @Override
    public final int getActionId() {
        return R.id.action_edit_empty_fragment_to_editTrialTimeLackFragment;
    }

    /**
     * When nothing is stored under p_cause_category in the public map, the Bundle gets "pay".
     */
    @Override
    public final Bundle getArguments() {
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("p_cause_category")) {
            __result.putString("p_cause_category", (String) this.arguments.get("p_cause_category"));
        } else {
            __result.putString("p_cause_category", "pay");
        }
        return __result;
    }

    /**
     * Returns null unless the key was put into the map, even though the Bundle carries "pay" in
     * that case.
     */
    public final String getPCauseCategory() {
        return (String) this.arguments.get("p_cause_category");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        EditEmptyOverlayFragmentDirections$ActionEditEmptyFragmentToEditTrialTimeLackFragment that = (EditEmptyOverlayFragmentDirections$ActionEditEmptyFragmentToEditTrialTimeLackFragment) object;
        if (this.arguments.containsKey("p_cause_category") != that.arguments.containsKey("p_cause_category")) {
            return false;
        }
        if (getPCauseCategory() != null ? !getPCauseCategory().equals(that.getPCauseCategory()) : that.getPCauseCategory() != null) {
            return false;
        }
        if (getActionId() != that.getActionId()) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (((1 * 31) + (getPCauseCategory() != null ? getPCauseCategory().hashCode() : 0)) * 31) + getActionId();
    }

    @Override
    public final String toString() {
        return "ActionEditEmptyFragmentToEditTrialTimeLackFragment(actionId=" + getActionId() + "){pCauseCategory=" + getPCauseCategory() + "}";
    }
}
