/*
 * Exposure-compensation slider. It inflates view_exposure, checks that the exposureBar and
 * tv_exposure children exist, adds the layout as its child and hooks the bar to an
 * ExposureController built around this view. setExposureState stores the camera's compensation
 * range and step, then recentres the bar through updateProgress, which reset also calls. Until a
 * state arrives the range is (0, 0), so an updateProgress call at that point puts the bar at 0.5.
 */
package com.prilaren.camcorder.camerakit.view.exposure;

import android.content.Context;
import android.graphics.Color;
import android.util.Range;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.core.ExposureState;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.databinding.ViewExposureBinding;
import com.prilaren.camcorder.view.textview.GradientTextView;

import kotlin.jvm.internal.Intrinsics;

public final class ExposureView extends FrameLayout {
    public final ViewExposureBinding binding;
    public ExposureCallback callback;
    public Range<Integer> exposureRange;
    public float exposureStep;
    public int exposureIndex;

    public final void updateProgress() {
        ViewExposureBinding b = binding;
        // The label goes back to zero together with the bar, since both then show zero
        // compensation.
        b.tvExposure.setText("0.0");
        ExposureBar exposureBar = b.exposureBar;
        // Place the bar at zero compensation within the available range.
        float lower = -1f * ((Number) exposureRange.getLower()).intValue();
        int upper = ((Number) exposureRange.getUpper()).intValue();
        Comparable lowerBound = exposureRange.getLower();
        int span = upper - ((Number) lowerBound).intValue();
        // An empty range (0, 0) has only zero compensation, placed at the centre.
        float progress = span == 0 ? 0.5F : 1.0F - lower / (float) span;
        exposureBar.setProgress(progress);
    }

    /** Puts the slider back to 0 for a new focus point. */
    public final void reset() {
        updateProgress();
    }

    public final ExposureCallback getCallback() {
        return this.callback;
    }

    public final void setCallback(ExposureCallback callback) {
        this.callback = callback;
    }

    public final void setExposureState(ExposureState state) {
        Range exposureCompensationRange = state.getExposureCompensationRange();
        Intrinsics.checkNotNullExpressionValue(exposureCompensationRange, "getExposureCompensationRange(...)");
        // The range is stored before updateProgress runs because updateProgress reads
        // exposureRange to place the bar; the step is not read there, so setting it afterwards is
        // enough.
        this.exposureRange = exposureCompensationRange;
        this.updateProgress();
        this.exposureStep = ((Number)state.getExposureCompensationStep()).floatValue();
    }

    public ExposureView(Context context) {
        super(context);

        View root = LayoutInflater.from(context).inflate(R.layout.view_exposure,
                null, false);

        // missingId holds the ID of the lookup being tried, so the exception below names the first
        // required child that was not found.
        int missingId = R.id.exposureBar;
        ExposureBar exposureBar = ViewBindings.findChildViewById(root, R.id.exposureBar);
        if (exposureBar != null) {
            missingId = R.id.tv_exposure;
            GradientTextView tvExposure = ViewBindings.findChildViewById(root, R.id.tv_exposure);
            if (tvExposure != null) {
                ViewExposureBinding binding = ViewExposureBinding.bind(root);
                this.addView((View) binding.getRoot());
                this.binding = binding;
                exposureBar.setCallback(new ExposureController(this));
                tvExposure.setColorInfo(new int[]{Color.parseColor("#BCD5ED"), Color.WHITE});
                // Starting at (0, 0) keeps exposureRange non-null before any setExposureState
                // call.
                this.exposureRange = new Range(0, 0);
                return;
            }
        }

        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
