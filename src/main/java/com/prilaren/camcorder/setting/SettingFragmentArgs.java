/*
 * Reads the settings page's one optional argument from a Bundle into a map. fromBundle is the only
 * factory, and each instance it returns holds the key, set either to the passed string or to the
 * default.
 */
package com.prilaren.camcorder.setting;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Settings page arguments; toWhichItem names an item to open on arrival and is "none" when absent.
 */
public class SettingFragmentArgs implements NavArgs {
    public final HashMap values;

    private SettingFragmentArgs() {
        this.values = new HashMap();
    }

    @NonNull
    public static SettingFragmentArgs fromBundle(@NonNull Bundle bundle) {
        SettingFragmentArgs settingFragmentArgs = new SettingFragmentArgs();
        bundle.setClassLoader(SettingFragmentArgs.class.getClassLoader());
        // Only an absent key falls back to the default. A key that is present with a null or
        // non-String value throws, because getString returns null in both cases.
        if (bundle.containsKey("toWhichItem")) {
            String string = bundle.getString("toWhichItem");
            if (string == null) {
                throw new IllegalArgumentException("Argument \"toWhichItem\" is marked as non-null but was passed a null value.");
            }
            settingFragmentArgs.values.put("toWhichItem", string);
        } else {
            settingFragmentArgs.values.put("toWhichItem", "none");
        }
        return settingFragmentArgs;
    }

    @NonNull
    public final String getToWhichItem() {
        return (String) this.values.get("toWhichItem");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SettingFragmentArgs that = (SettingFragmentArgs) obj;
        // Presence of the key is compared before its value. Instances from fromBundle always have
        // the key, so this check matters only after the public map is edited.
        if (this.values.containsKey("toWhichItem") != that.values.containsKey("toWhichItem")) {
            return false;
        }
        return getToWhichItem() == null ? that.getToWhichItem() == null : getToWhichItem().equals(that.getToWhichItem());
    }

    @Override
    public final int hashCode() {
        // Adds the string's hash to 31; a string hashing to 4 gives 35.
        return 31 + (getToWhichItem() != null ? getToWhichItem().hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "SettingFragmentArgs{toWhichItem=" + getToWhichItem() + "}";
    }
}
