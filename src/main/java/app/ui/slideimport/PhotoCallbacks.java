/*
 * Holds optional Kotlin function callbacks for a photo import page; any field may be null, and
 * PhotoClickListener invokes onCameraClick or onImportClick only when set.
 */
package app.ui.slideimport;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PhotoCallbacks {
    public Function0 onCameraClick;
    public Function0 onImportClick;
    public Function1<String, kotlin.Unit> primaryCallback;
    public Function0<Integer> onRetry;
    public Function2<Integer, Integer, kotlin.Unit> secondaryCallback;
    /** Removes the photo at the given index of the list. */
    public Function1<Integer, kotlin.Unit> deleteCallback;
    public Function1<Integer, kotlin.Unit> deleteIndexCallback;
}
