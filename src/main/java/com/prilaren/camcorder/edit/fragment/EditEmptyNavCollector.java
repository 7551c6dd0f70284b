/*
 * Turns flow emissions into navigation away from an EditEmptyOverlayFragment. The constructor's
 * type chooses how each emitted value is cast and where to go. For types 0 to 3, emit delegates to
 * navigateTo, which switches on the same type. Types 4 to 6 and above build their directions in
 * emit itself. Purchase routes first write savedTag and savedState on the fragment. Every route
 * goes through NavControllerUtils.navigateToDirections with the fragment's NavController.
 */
package com.prilaren.camcorder.edit.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.NavEditOverlayDirections;
import com.prilaren.camcorder.util.ktx.NavControllerUtils;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class EditEmptyNavCollector implements FlowCollector {
    public final int type;
    public final EditEmptyOverlayFragment fragment;

    public EditEmptyNavCollector(EditEmptyOverlayFragment editEmptyOverlayFragment, int type) {
        this.type = type;
        this.fragment = editEmptyOverlayFragment;
    }

    /**
     * Because it switches on this.type, the string goes to camera detail for type 0, camera
     * preview for 1 and record-to-unlock for 2. For those three, a null string skips navigation
     * and still returns Unit.
     */
    public final Object navigateTo(String str, Continuation continuation) {
        Unit unitValue = Unit.INSTANCE;
        int type = this.type;
        EditEmptyOverlayFragment editEmptyOverlayFragment = this.fragment;
        switch (type) {
            case 0:
                if (str != null) {
                    NavControllerUtils.navigateToDirections(FragmentKt.findNavController(editEmptyOverlayFragment),
                            new EditEmptyOverlayFragmentDirections.ActionEditEmptyFragmentToEditCameraDetail(str));
                }
                return unitValue;
            case 1:
                if (str != null) {
                    NavControllerUtils.navigateToDirections(FragmentKt.findNavController(editEmptyOverlayFragment),
                            new EditEmptyOverlayFragmentDirections.ActionEditEmptyFragmentToEditCameraPreview(str));
                }
                return unitValue;
            case 2:
                if (str != null) {
                    NavControllerUtils.navigateToDirections(FragmentKt.findNavController(editEmptyOverlayFragment),
                            new EditEmptyOverlayFragmentDirections.ActionEditEmptyFragmentToEditRecordToUnlock(str));
                }
                return unitValue;
            default:
                // Reached from emit's type 3: this branch ignores str and opens the switch-camera
                // action even when str is null.
                NavControllerUtils.navigateToDirections(FragmentKt.findNavController(editEmptyOverlayFragment),
                        new ActionOnlyNavDirections(R.id.action_edit_empty_fragment_to_edit_switch_camera));
                return unitValue;
        }
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Unit unitValue = Unit.INSTANCE;
        int type = this.type;
        EditEmptyOverlayFragment editEmptyOverlayFragment = this.fragment;
        switch (type) {
            case 0:
                navigateTo((String) obj, continuation);
                return unitValue;
            case 1:
                navigateTo((String) obj, continuation);
                return unitValue;
            case 2:
                navigateTo((String) obj, continuation);
                return unitValue;
            case 3:
                navigateTo((String) obj, continuation);
                return unitValue;
            // Type 4 receives a number and opens export. The cast throws ClassCastException for
            // non-numbers, but the value does not change the destination.
            case 4:
                ((Number) obj).longValue();
                NavControllerUtils.navigateToDirections(FragmentKt.findNavController(editEmptyOverlayFragment), new ActionOnlyNavDirections(R.id.action_edit_empty_fragment_to_edit_export));
                return unitValue;
            case 5:
                Pair pair = (Pair) obj;
                // savedTag is overwritten even when the tag is null, but savedState and the
                // purchase navigation only follow a non-null tag.
                editEmptyOverlayFragment.savedTag = (String) pair.getSecond();
                if (pair.getSecond() != null) {
                    editEmptyOverlayFragment.savedState = true;

                    // The purchase title wraps the tag between a fixed prefix and suffix. For
                    // example, a tag "gold" gives the prefix, then "gold", then the suffix.
                    String title = "会员边框" + (String) pair.getSecond() + "_内购";
                    NavController controller = FragmentKt.findNavController(editEmptyOverlayFragment);
                    NavEditOverlayDirections.ActionGlobalPurchase navDirections =
                            new NavEditOverlayDirections.ActionGlobalPurchase(title);
                    // cause_category is added to the directions' arguments map after construction,
                    // so it travels alongside the title argument.
                    navDirections.arguments.put("cause_category", "pay_frame");
                    NavControllerUtils.navigateToDirections(controller, navDirections);
                }
                return unitValue;
            case 6:
                boolean show = (Boolean) obj;
                // Type 6 clears any tag left by an earlier type 5 purchase, so savedTag is null
                // while savedState is true.
                editEmptyOverlayFragment.savedTag = null;
                editEmptyOverlayFragment.savedState = true;

                // The emitted boolean only picks between two fixed titles.
                String title = show ? "编辑人像图_开启_内购" : "编辑人像图_提醒_内购";
                NavController controller = FragmentKt.findNavController(editEmptyOverlayFragment);
                NavEditOverlayDirections.ActionGlobalPurchase navDirections =
                        new NavEditOverlayDirections.ActionGlobalPurchase(title);
                HashMap arguments = navDirections.arguments;
                arguments.put("cause_category", "portrait_pay");
                // portrait_purchase is always TRUE here, whichever title was chosen.
                arguments.put("portrait_purchase", Boolean.TRUE);
                NavControllerUtils.navigateToDirections(controller, navDirections);
                return unitValue;
            default:
                HashMap args = (HashMap) obj;
                // Any type above 6 receives a HashMap and opens the trial-time screen with
                // argument 0; the map's entries are not read.
                NavControllerUtils.navigateToDirections(FragmentKt.findNavController(editEmptyOverlayFragment), new EditEmptyOverlayFragmentDirections.ActionEditEmptyFragmentToEditTrialTimeLackFragment(0));
                return unitValue;
        }
    }
}
