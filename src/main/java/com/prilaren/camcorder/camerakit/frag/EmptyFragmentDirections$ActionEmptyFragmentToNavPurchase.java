package com.prilaren.camcorder.camerakit.frag;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

/**
 * Navigation action from the empty fragment to the purchase graph; it defines no arguments of its
 * own.
 */
public class EmptyFragmentDirections$ActionEmptyFragmentToNavPurchase implements NavDirections {
  public EmptyFragmentDirections$ActionEmptyFragmentToNavPurchase() {
  }

  @SuppressWarnings("unchecked")
  @Override
  public final int getActionId() {
    // The navigation controller looks this id up in the graph, so it has to match the action
    // declared there.
    return R.id.action_emptyFragment_to_nav_purchase;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Bundle getArguments() {
    Bundle __result = new Bundle();
    throw null;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // Only the exact same class can be equal; a subclass instance is never equal to this one.
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    EmptyFragmentDirections$ActionEmptyFragmentToNavPurchase that = (EmptyFragmentDirections$ActionEmptyFragmentToNavPurchase) object;
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }

  @Override
  public final String toString() {
    getActionId();
    throw null;
  }
}
