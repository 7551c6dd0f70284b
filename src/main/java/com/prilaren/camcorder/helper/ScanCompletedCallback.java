package com.prilaren.camcorder.helper;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Tells the gallery about a file once the media scanner has indexed it.
 */
public final class ScanCompletedCallback implements MediaScannerConnection.OnScanCompletedListener {

    private final Context context;

    public ScanCompletedCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }
}
