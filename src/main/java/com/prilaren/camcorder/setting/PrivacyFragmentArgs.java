/*
 * Rebuilds the web page arguments on the receiving side from a Bundle that carries privacy_url and
 * title. The constructor is private, so fromBundle is the only way to create an instance. It
 * copies both strings into the map that the getters read.
 */
package com.prilaren.camcorder.setting;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Web page arguments: the page address and its title, both required.
 */
public class PrivacyFragmentArgs implements NavArgs {
    public final HashMap values;

    private PrivacyFragmentArgs() {
        this.values = new HashMap();
    }

    @NonNull
    public static PrivacyFragmentArgs fromBundle(@NonNull Bundle bundle) {
        PrivacyFragmentArgs privacyFragmentArgs = new PrivacyFragmentArgs();
        bundle.setClassLoader(PrivacyFragmentArgs.class.getClassLoader());
        // A missing key throws at once and has no default, so a caller that leaves out either
        // string fails on arrival.
        if (!bundle.containsKey("privacy_url")) {
            throw new IllegalArgumentException("Required argument \"privacy_url\" is missing and does not have an android:defaultValue");
        }
        // Bundle.getString returns null both for a stored null and for a value that is not a
        // String, so both cases end in the exception below.
        String privacyUrl = bundle.getString("privacy_url");
        if (privacyUrl == null) {
            throw new IllegalArgumentException("Argument \"privacy_url\" is marked as non-null but was passed a null value.");
        }
        privacyFragmentArgs.values.put("privacy_url", privacyUrl);
        if (!bundle.containsKey("title")) {
            throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
        }
        String title = bundle.getString("title");
        if (title == null) {
            throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
        }
        privacyFragmentArgs.values.put("title", title);
        return privacyFragmentArgs;
    }

    @NonNull
    public final String getPrivacyUrl() {
        return (String) this.values.get("privacy_url");
    }

    @NonNull
    public final String getTitle() {
        return (String) this.values.get("title");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PrivacyFragmentArgs that = (PrivacyFragmentArgs) obj;
        if (getPrivacyUrl() == null ? that.getPrivacyUrl() != null : !getPrivacyUrl().equals(that.getPrivacyUrl())) {
            return false;
        }
        return getTitle() == null ? that.getTitle() == null : getTitle().equals(that.getTitle());
    }

    @Override
    public final int hashCode() {
        // Computes (31 + address hash) * 31 + title hash. With hashes 1 and 2 this is 32 * 31 + 2
        // = 994. Unlike the navigation action classes, it mixes in no action id.
        return ((31 + (getPrivacyUrl() != null ? getPrivacyUrl().hashCode() : 0)) * 31) + (getTitle() != null ? getTitle().hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "PrivacyFragmentArgs{privacyUrl=" + getPrivacyUrl() + ", title=" + getTitle() + "}";
    }
}
