/*
 * Holds a single, unchangeable reference to a SkinSwitchFragment.
 */
package com.prilaren.camcorder.skin;

public final class SkinSwitchFragmentHolder {
    public final SkinSwitchFragment fragment;

    public SkinSwitchFragmentHolder(SkinSwitchFragment skinSwitchFragment) {
        this.fragment = skinSwitchFragment;
    }
}
