package com.dalveren.multifunctionalcamera;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.size.SizeSelector;

import java.util.Objects;

/**
 * What a camera function asks of the camera view: lens, flash, audio, mode, picture size, preview
 * stream size, zoom, orientation and, for scanning, the region to read. FunctionalCameraView
 * applies it and keeps a copy to compare the next one with.
 */
public class CameraConfig {
    /** Picture size that stands for "derive from the real screen size". */
    public static final Size SCREEN_SIZE = new Size(-1, -1);

    /** Back camera, picture mode, screen-derived size: what QR and barcode scanning uses. */
    public static final CameraConfig SCAN_QR_CONFIG = new CameraConfig();

    public Facing facing = Facing.BACK;
    public Flash flash = Flash.OFF;
    public Audio audio = Audio.OFF;
    public Mode mode = Mode.PICTURE;
    public Size size = SCREEN_SIZE;
    public SizeSelector previewSize;
    public float zoomFactor = 0f;
    /** 1 to 4 fix the orientation; any other value allows any orientation. */
    public int orientation = 0;
    public boolean useMaxSize = false;
    public boolean hasRegion = false;
    public Rect region;

    public CameraConfig() {
    }

    public CameraConfig(@NonNull CameraConfig other) {
        this.facing = other.facing;
        this.flash = other.flash;
        this.audio = other.audio;
        this.mode = other.mode;
        this.size = other.size;
        this.previewSize = other.previewSize;
        this.zoomFactor = other.zoomFactor;
        this.orientation = other.orientation;
        this.useMaxSize = other.useMaxSize;
        this.hasRegion = other.hasRegion;
        this.region = other.region == null ? null : new Rect(other.region);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CameraConfig)) {
            return false;
        }
        CameraConfig that = (CameraConfig) o;
        return Float.compare(that.zoomFactor, zoomFactor) == 0
                && orientation == that.orientation
                && useMaxSize == that.useMaxSize
                && hasRegion == that.hasRegion
                && facing == that.facing
                && flash == that.flash
                && audio == that.audio
                && mode == that.mode
                && Objects.equals(size, that.size)
                && Objects.equals(previewSize, that.previewSize)
                && Objects.equals(region, that.region);
    }

    @Override
    public int hashCode() {
        return Objects.hash(facing, flash, audio, mode, size, previewSize, zoomFactor, orientation,
                useMaxSize, hasRegion, region);
    }
}
