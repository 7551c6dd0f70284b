/*
 * Routes a click on an adapter item to one of two callbacks in the adapter's PhotoCallbacks,
 * chosen by the item position given at construction.
 */
package app.ui.slideimport;

import android.view.View;

import kotlin.jvm.functions.Function0;
import com.prilaren.camcorder.camerakit.adapter.SlideImportPagePhotoAdapter;

public final class PhotoClickListener  implements View.OnClickListener {
    /**
     * Final, so each position needs its own listener instance.
     */
    public final int position;
    public final SlideImportPagePhotoAdapter adapter;

    public PhotoClickListener(SlideImportPagePhotoAdapter adapter, int position) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Function0 onCameraClick;
        int position = this.position;
        SlideImportPagePhotoAdapter adapter = this.adapter;
        // Position 0 calls onCameraClick; every other position, for example 3, calls
        // onImportClick. A missing config or callback makes the click do nothing.
        switch (position) {

            case 0:
                PhotoCallbacks local = adapter.getConfig();
                if (local != null) {
                    onCameraClick = local.onCameraClick;
                    if (onCameraClick != null) {
                        onCameraClick.invoke();
                    }
                }
                break;
            default:
                PhotoCallbacks cfg = adapter.getConfig();
                if (cfg != null) {
                    Function0 cb = cfg.onImportClick;
                    if (cb != null) {
                        cb.invoke();
                    }
                }
                break;
        }
    }

}
