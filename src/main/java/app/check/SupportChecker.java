/*
 * Declares one check of whether something is supported, given an Android Context.
 */
package app.check;

import android.content.Context;

public interface SupportChecker {

    boolean isSupported(Context context);

}
