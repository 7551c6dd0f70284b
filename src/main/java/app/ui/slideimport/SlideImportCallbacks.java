/*
 * Holds two optional callbacks, one taking a string and one taking two integers, each nullable.
 */
package app.ui.slideimport;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SlideImportCallbacks {
    public Function1<String, kotlin.Unit> primaryCallback;
    public Function2<Integer, Integer, kotlin.Unit> secondaryCallback;
}
