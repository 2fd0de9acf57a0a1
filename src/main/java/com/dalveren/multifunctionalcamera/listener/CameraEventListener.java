/*
 * Base listener whose onError hook does nothing unless a subclass overrides it.
 */
package com.dalveren.multifunctionalcamera.listener;

import androidx.annotation.NonNull;

public abstract class CameraEventListener {

  public void onError(@NonNull com.otaliastudios.cameraview.CameraException error) {}
}
