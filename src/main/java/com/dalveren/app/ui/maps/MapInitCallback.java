/*
 * Reacts to HmsMapLocationSelectView's map finishing its setup. On success it wires the
 * camera-idle listener and refreshes the map if a point already exists. It then posts a step that
 * asks for fine and coarse location permission and calls mapView.setUp. Available permission
 * registers the view's locationListener with LocationService.LocationClient, while a refusal shows
 * a toast and leaves an empty locationInfo. A failure is only logged.
 */
package com.dalveren.app.ui.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.ixtefen.android.appkit.thread.ThreadManager2;
import com.ixtefen.location.LocationService;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.helper.PermissionHelper;
import com.dalveren.app.manager.ToastManager;
import com.dalveren.monitor.trace.Tracer;

class MapInitCallback {

    /**
     * The view whose mapView, locationInfo and locationListener these callbacks read and write.
     */
    public final HmsMapLocationSelectView view;

    public MapInitCallback(HmsMapLocationSelectView view) {
        this.view = view;
    }

    public void onMapInitSuccess() {
        // Reads view.mapView when called, so the map must already be built.
        HmsMapLocationSelectView.bindCameraIdleListener(view, view.mapView);

        if (view.locationInfo != null) {
            view.mapView.refreshLocation();
        }

        // Both location permissions are requested together in one prompt.
        ThreadManager2.getInstance().post(() -> {
            //location permission check
            PermissionHelper.requestPermissionWithRationale(view.getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    194, R.string.msg_permission_location_nearby,
                    R.string.sp_no_location_access,
                    R.string.sp_to_allow_location_hint, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPopupNegative() {
                            // For a declined prompt, the view gets an empty LocationInfo.
                            // SendLocationClickListener then finds a point without an address and
                            // does nothing.
                            ToastManager.show(null, o0.t(R.string.sp_location_other_error_hms));

                            if (view.locationInfo == null) {
                                view.locationInfo = new LocationService.LocationInfo();
                            }

                        }

                        @Override
                        public void permissionAction() {
                            // These are the same three steps ResetLocationClickListener takes: the
                            // shared client's GPS and network flags are turned off, then the
                            // listener is added.
                            LocationService.LocationClient.getInstance().useGps = false;
                            LocationService.LocationClient.getInstance().useNetwork = false;
                            LocationService.LocationClient.getInstance().addListener(view.locationListener);

                        }

                        @Override
                        public void onPopupPositive() {
                            // check if user toggled location permission on
                            ThreadManager2.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                                    if (onMainThread) {
                                        Tracer.begin("run", "com/dalveren/app/ui/maps/HmsMapLocationSelectView$4$1", "runnable");
                                    }
                                    if (ContextCompat.checkSelfPermission(view.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                            && ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                        LocationService.LocationClient.getInstance().useGps = false;
                                        LocationService.LocationClient.getInstance().useNetwork = false;
                                        LocationService.LocationClient.getInstance().addListener(view.locationListener);
                                    } else {
                                        ToastManager.show(null, o0.t(R.string.sp_location_other_error_hms));

                                        if (view.locationInfo == null) {
                                            view.locationInfo = new LocationService.LocationInfo();
                                        }

                                    }
                                    if (onMainThread) {
                                        Tracer.end("run", "com/dalveren/app/ui/maps/HmsMapLocationSelectView$4$1", "runnable");
                                    }
                                }
                            }, 10000);

                        }
                    });
            // Runs as soon as the request call returns, whatever the user later chooses.
            view.mapView.setUp();
        });
    }

    public void onMapInitFailed(String errorMessage) {
        // Only logs. No listener is registered, so the view's spinner stays visible.
        AppLogger.error(errorMessage);
    }

}
