/*
 * Common contract: export reports its outcome through the listener, and destroy frees held
 * resources.
 */
package com.prilaren.camcorder.exporter;

import app.asset.ExportListener;

public interface Exporter {

    void export(ExportListener callback);

    void destroy();
}
