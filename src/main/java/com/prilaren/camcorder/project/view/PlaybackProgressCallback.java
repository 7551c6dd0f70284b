/*
 * Empty marker type that the progress gesture listener casts to ProjectCaptureCallback to reach
 * the fragment.
 */
package com.prilaren.camcorder.project.view;

public interface PlaybackProgressCallback {
}
