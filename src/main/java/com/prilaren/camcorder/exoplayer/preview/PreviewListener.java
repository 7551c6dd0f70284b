/*
 * Empty interface with no methods to implement.
 */
package com.prilaren.camcorder.exoplayer.preview;

public interface PreviewListener {

}
