/*
 * A size selector that rejects every candidate, returning an empty list whatever it is given.
 * updateSize uses it for the preview stream when the size is SCREEN_SIZE.
 */
package com.dalveren.multifunctionalcamera;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.size.SizeSelector;

import java.util.Collections;
import java.util.List;

public final class EmptySizeSelector implements SizeSelector {
  @NonNull @Override
  public final List<Size> select(@NonNull List<Size> list) {
    return Collections.emptyList();
  }
}
