/*
 * Exposes a shared ApiOptions built with 1. The static block also constructs ApiOptions(2) and
 * Scope objects for "profile" and "email".
 */
package app.signin2;

import com.google.android.gms.common.api.Scope;

import app.telemetry.ApiOptions;

public abstract class AuthScopes {

    public static final ApiOptions OPTIONS = new ApiOptions(1);

    static {
        new ApiOptions(2);
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
