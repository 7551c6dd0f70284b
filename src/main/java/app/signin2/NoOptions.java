/*
 * Singleton options value. equals treats any two NoOptions as equal as long as
 * AbstractOrigin.isEqual returns true for nulls, and hashCode is a constant.
 */
package app.signin2;

import java.util.Arrays;

import app.objects.AbstractOrigin;

public final class NoOptions implements com.google.android.gms.common.api.a_2 {

    public static final NoOptions INSTANCE = new NoOptions();

    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof NoOptions)) {
            return false;
        }
        return AbstractOrigin.isEqual(null, null) && AbstractOrigin.isEqual(null, null) && AbstractOrigin.isEqual(null, null) && AbstractOrigin.isEqual(null, null) && AbstractOrigin.isEqual(null, null);
    }

    public final int hashCode() {
        // The hash comes from a fixed array, so every instance hashes the same, which is
        // consistent with equals.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
