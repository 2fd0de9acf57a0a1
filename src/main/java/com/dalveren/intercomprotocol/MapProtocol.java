package com.dalveren.intercomprotocol;

import android.content.Context;
import android.location.Location;
import android.widget.FrameLayout;

/**
 * The map view that the map module ("HmsModule", loaded through ModuleRegistry) hands the app: the
 * location picker adds it to its layout and drives it through these calls. The module implements
 * it; the app only calls it.
 */
public abstract class MapProtocol extends FrameLayout {

    /** Told where the map's centre is each time the camera stops moving. */
    public interface CameraIdleListener {
        void onCameraIdle(double latitude, double longitude);
    }

    public MapProtocol(Context context) {
        super(context);
    }

    /** Starts the map; the module reports back when it is ready. */
    public abstract void initialize();

    /** Sets the map up once it is ready and location may be asked. */
    public abstract void setUp();

    public abstract boolean isDestroyed();

    /** Moves the device's marker to a new fix. */
    public abstract void setOnLocationChanged(Location location);

    /** Centres the map on the current location again. */
    public abstract void refreshLocation();

    public abstract void setCameraIdleListener(CameraIdleListener listener);

    /** Removes the markers and shapes drawn on the map. */
    public abstract void clearOverlays();
}
