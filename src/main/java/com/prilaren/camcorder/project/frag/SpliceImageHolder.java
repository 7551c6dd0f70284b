/*
 * Holds a splice image fragment reference and nothing else.
 */
package com.prilaren.camcorder.project.frag;

public final class SpliceImageHolder {
    public final SpliceImageFragment fragment;

    public SpliceImageHolder(SpliceImageFragment fragment) {
        this.fragment = fragment;
    }
}
