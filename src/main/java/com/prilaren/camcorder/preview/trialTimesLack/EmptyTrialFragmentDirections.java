/*
 * Builds the navigation request from the empty-trial page to the import trial page. The factory
 * passes both required strings, the camera id and the needed number of uses, to the action's
 * constructor, which rejects null for either. getArguments copies them into a Bundle with no
 * defaults, since neither is optional, and the page reads them back through
 * ImportTrialTimeLackFragmentArgs under the same two keys.
 */
package com.prilaren.camcorder.preview.trialTimesLack;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

public class EmptyTrialFragmentDirections {
    private EmptyTrialFragmentDirections() {
    }

    /**
     * Both arguments are required; a null in either throws IllegalArgumentException from the
     * constructor.
     */
    @NonNull
    public static ActionEmptyTrialFragmentToImportTrialTimeLackFragment actionEmptyTrialFragmentToImportTrialTimeLackFragment(String cameraId, String needTimes) {
        return new ActionEmptyTrialFragmentToImportTrialTimeLackFragment(cameraId, needTimes);
    }

    public static class ActionEmptyTrialFragmentToImportTrialTimeLackFragment implements NavDirections {
        public final HashMap arguments = new HashMap();

        /**
         * camera_id is checked and stored before need_times, so when both are null the error names
         * camera_id; an object that throws here is never returned.
         */
        public ActionEmptyTrialFragmentToImportTrialTimeLackFragment(String cameraId, String needTimes) {
            if (cameraId == null) {
                throw new IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("camera_id", cameraId);
            if (needTimes == null) {
                throw new IllegalArgumentException("Argument \"need_times\" is marked as non-null but was passed a null value.");
            }
            // need_times is kept as the caller's string; it is not parsed or range-checked here.
            this.arguments.put("need_times", needTimes);
        }

        @Override
        public final int getActionId() {
            return R.id.action_emptyTrialFragment_to_importTrialTimeLackFragment;
        }

        /**
         * Both keys are always in the map because the constructor requires them, so the Bundle
         * always carries both and there is no default branch.
         */
        @Override
        public final Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("camera_id")) {
                bundle.putString("camera_id", (String) this.arguments.get("camera_id"));
            }
            if (this.arguments.containsKey("need_times")) {
                bundle.putString("need_times", (String) this.arguments.get("need_times"));
            }
            return bundle;
        }

        public final String getCameraId() {
            return (String) this.arguments.get("camera_id");
        }

        public final String getNeedTimes() {
            return (String) this.arguments.get("need_times");
        }

        /**
         * Equal when both strings and the action id match; hashCode below uses the same inputs.
         */
        @Override
        public final boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionEmptyTrialFragmentToImportTrialTimeLackFragment that = (ActionEmptyTrialFragmentToImportTrialTimeLackFragment) object;
            return this.arguments.equals(that.arguments) && getActionId() == that.getActionId();
        }

        @Override
        public final int hashCode() {
            return this.arguments.hashCode() * 31 + getActionId();
        }

        @Override
        public final String toString() {
            return "ActionEmptyTrialFragmentToImportTrialTimeLackFragment(actionId=" + getActionId() + "){" + this.arguments + "}";
        }
    }
}
