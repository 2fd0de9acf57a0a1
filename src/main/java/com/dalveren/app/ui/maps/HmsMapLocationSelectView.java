/*
 * Map screen that lets the user pick a place and turns it into an address. The map widget is built
 * by the "HmsModule" provider in ModuleRegistry. Once it is ready, MapInitCallback attaches the
 * camera-idle listener and starts device updates through locationListener. Each new point, whether
 * a device fix, a map touch or the camera coming to rest, is held in locationInfo and handed to an
 * AddressDetailsQueryRunner on ThreadManager. The runner tries the platform Geocoder first, then
 * LocationService.AddressParser, and posts the spinner and label update. onDestroy nulls
 * locationInfo, mapView and addressLabel, and runners compare against locationInfo to drop stale
 * results.
 */
package com.dalveren.app.ui.maps;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.camera.camera2.internal.MultiTaskRunnable2;

import com.renreren.common.ui.ClickListener;
import com.renreren.login.v2.ui.activity.RunnableTask;
import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.ixtefen.android.appkit.thread.ThreadManager2;
import com.ixtefen.android.appkit.thread.ThreadManager;
import com.ixtefen.android.appkit.tools.AppTools;
import com.ixtefen.location.LocationService;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.manager.ToastManager;
import com.dalveren.libdeviceinfo.network.NetworkUtils2;
import com.dalveren.app.spp.upgrade.UpgradeDialogClickListener;
import com.dalveren.intercom.ModuleProvider;
import com.dalveren.intercom.ModuleRegistry;
import com.dalveren.intercom.error.ModuleNotFoundException;
import com.dalveren.intercomprotocol.MapProtocol;
import com.dalveren.monitor.trace.Tracer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class HmsMapLocationSelectView extends MapBaseView {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Rows shown by addressAdapter. AddressItemClickListener reads it by list position.
     */
    public ArrayList<String> addressList = new ArrayList();
    public AddressAdapter addressAdapter;
    public ListView addressListView;
    public TextView addressLabel;
    public MapProtocol mapView;
    public ProgressBar progressBar;
    /**
     * The point now being resolved or offered for sending. queryAddress replaces it with a new
     * object, while the camera-idle listener edits it in place. onError and the permission-refused
     * paths create an empty one when it is null, and onDestroy sets it to null.
     */
    public LocationService.LocationInfo locationInfo;
    /**
     * Receives fixes and errors from LocationService.LocationClient once MapInitCallback or
     * ResetLocationClickListener registers it. onDestroy removes it.
     */
    public LocationService.LocationListener locationListener = new LocationService.LocationListener() {

        @Override
        public void onError(int errorCode) {
            AppLogger.error("error code %d", errorCode);
            int errorStringId;
            // Codes 4097 to 4100 and 4102 share the HMS-specific message. Any other code, 4101
            // included, gets the internal-error message.
            switch (errorCode) {
                case 4097:
                case 4098:
                case 4099:
                case 4100:
                case 4102:
                    errorStringId = R.string.sp_location_other_error_hms;
                    break;
                default:
                    errorStringId = R.string.sp_location_internal_error;
                    break;
            }
            ToastManager.show(null, o0.t(errorStringId));
            // The spinner is hidden and locationInfo is made non-null even though no point was
            // found.
            progressBar.setVisibility(GONE);
            if (locationInfo == null) {
                locationInfo = new LocationService.LocationInfo();
            }
        }

        @Override
        public void onGetNiceLocation(Location location) {
            // Ignored once onDestroy has nulled mapView or the map reports itself destroyed. The
            // map always moves to the fix first.
            if (mapView != null && !mapView.isDestroyed()) {
                mapView.setOnLocationChanged(location);
                // After a map touch, device fixes stop replacing the user's point.
                // ResetLocationClickListener clears the flag.
                if (manualLocation) {
                    return;
                }
                // Longitude comes first to match queryAddress(lng, lat). Both values are narrowed
                // from double to float.
                queryAddress((float) location.getLongitude(), (float) location.getLatitude());
                if (locationInfo != null) {
                    mapView.refreshLocation();
                }
            }
        }
    };

    /**
     * Each time the camera stops, its centre becomes the current point and a lookup starts.
     * Nothing happens until some locationInfo exists, and no lookup starts once onDestroy has
     * nulled addressLabel.
     */
    private void setOnCameraIdleListener(MapProtocol mapView) {
        mapView.setCameraIdleListener(new MapProtocol.CameraIdleListener() {

            @Override
            public void onCameraIdle(double latitude, double longitude) {
                if (locationInfo == null) {
                    return;
                }
                // The existing object is edited rather than replaced, so a runner already working
                // on it still passes its identity check and shows the newer result.
                locationInfo.latitude = (float) latitude;
                locationInfo.longitude = (float) longitude;
                if (addressLabel != null) {
                    // The label shows the loading text until the runner posts the address.
                    addressLabel.setText(o0.t(R.string.sp_label_loading));
                    ThreadManager.getInstance().execute(new AddressDetailsQueryRunner(locationInfo));
                }
            }
        });
    }

    /**
     * Static bridges that let AddressDetailsQueryRunner and MapInitCallback reach the private
     * methods.
     */
    public static String getGeoCoderAddress(HmsMapLocationSelectView view) {
        return view.getLocationFromGeoCoder();
    }

    public static void bindCameraIdleListener(HmsMapLocationSelectView view, MapProtocol mapView) {
        view.setOnCameraIdleListener(mapView);
    }

    /**
     * MapBaseView's constructor has already inflated getLayoutId(), so findViewById works here.
     * The spinner starts visible and stays so until a runner or onError hides it.
     */
    public HmsMapLocationSelectView(Context context) {
        super(context);
        progressBar = findViewById(R.id.progress);
        progressBar.setVisibility(VISIBLE);

        findViewById(R.id.location_close_window)
                .setOnClickListener(new UpgradeDialogClickListener(this, 2));
        findViewById(R.id.send_location).setOnClickListener(new ClickListener(this, 2));
        addressLabel = findViewById(R.id.address_label);
        addressAdapter = new AddressAdapter();
        addressListView = findViewById(R.id.list_address_result);
        addressListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        addressListView.setAdapter(addressAdapter);
        addressListView.setOnItemClickListener(new HmsAddressClickListener(this));

        // A failure anywhere in building the map is only logged and the constructor still
        // completes. mapView stays null if the provider could not be resolved or invoked.
        try {
            ViewGroup frameLayout = findViewById(R.id.location_frame_layout);
            getContext();
            ModuleRegistry registry = ModuleRegistry.instance;
            ModuleProvider provider;
            // The module is resolved and read while holding the registry's lock. A missing entry
            // becomes ModuleNotFoundException, which the catch below logs.
            synchronized (registry) {
                registry.resolveModule("HmsModule");
                provider = (ModuleProvider) ModuleRegistry.modulesByName.get("HmsModule");
                if (provider == null) {
                    throw new ModuleNotFoundException();
                }
            }
            mapView = (MapProtocol) provider.invoke();
            // Inserted at index 0, so it is drawn before, and therefore under, the frame's other
            // children.
            frameLayout.addView(mapView, 0);
            new MapInitCallback(this);
            mapView.initialize();
        } catch (Throwable e) {
            AppLogger.exception(e);
        }
    }

    /**
     * Called from AddressDetailsQueryRunner, because getFromLocation blocks on network I/O. It
     * returns the first candidate's address lines joined by spaces, or an empty string when there
     * is no Geocoder, no point, no result or an IOException.
     */
    private String getLocationFromGeoCoder() {
        if (Geocoder.isPresent()) {
            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
            try {
                LocationService.LocationInfo info = locationInfo;
                // Asks for up to 10 candidates. onDestroy may clear locationInfo at any time, so
                // the local copy is checked first.
                if (info == null) {
                    return "";
                }
                List<Address> addresses = geocoder.getFromLocation(info.latitude, info.longitude, 10);
                StringBuilder builder = new StringBuilder();
                if (addresses != null && addresses.size() > 0) {
                    if (addressList != null) {
                        // The full candidate list is handed to a posted MultiTaskRunnable2, while
                        // the returned text uses only the first address.
                        ThreadManager2.getInstance().post(new MultiTaskRunnable2(5, this, addresses));
                    }
                    Address address = addresses.get(0);
                    // getAddressLine returns null past the last index, which ends the loop.
                    for (int line = 0; address.getAddressLine(line) != null; line++) {
                        builder.append(address.getAddressLine(line));
                        builder.append(" ");
                    }
                }
                // Evens out comma spacing. For example, "A,B, C " trims to "A,B, C", drops the
                // spaces after commas to "A,B,C", and becomes "A, B, C".
                return builder.toString().trim().replace(", ", ",").replace(",", ", ");
            } catch (IOException e) {
            }
        }
        return "";
    }

    @Override
    public final int getLayoutId() {
        return R.layout.hms_location_selection_view;
    }

    @Override
    public final void onResume2() {
        // Only warns with a toast when offline. Nothing is retried here.
        if (!NetworkUtils2.isNetworkConnected(getContext())) {
            ToastManager.show(null, "Please check the network connection.");
        }
    }

    @Override
    public final void onLocationSelected(float lat, float lon, String country, String countryCode) {
        if (TextUtils.isEmpty(countryCode)) countryCode = o0.t(R.string.sp_shop_location);
        // Resets the map with clearOverlays and then setUp, and hides the center panel.
        mapView.clearOverlays();
        mapView.setUp();
        findViewById(R.id.center_panel).setVisibility(GONE);
    }

    @Override
    public final void onPause2() {

    }

    @Override
    public final void onMapTouched(float lat, float lon) {
        super.onMapTouched(lat, lon);
        queryAddress(lon, lat);
    }

    /**
     * A new LocationInfo is made on every call rather than editing the old one. A runner still
     * working on an earlier object then fails the identity check in its posted update.
     */
    public final void queryAddress(float lng, float lat) {
        locationInfo = new LocationService.LocationInfo();
        locationInfo.longitude = lng;
        locationInfo.latitude = lat;
        progressBar.setVisibility(VISIBLE);
        ThreadManager.getInstance().execute(new AddressDetailsQueryRunner(locationInfo));
    }

    @Override
    public final void onDestroy() {
        LocationService.LocationClient.getInstance().listeners.remove(locationListener);
        mapView = null;
        addressLabel = null;
        locationInfo = null;
    }

    /**
     * Shows addressList as CheckedTextView rows. getItem returns the position itself and every id
     * is 0, so callers index addressList by position.
     */
    public class AddressAdapter extends BaseAdapter {

        private AddressAdapter() {
        }

        @Override
        public int getCount() {
            return addressList == null ? 0 : addressList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Rows 0 and 2 get the special 40dp style and all other rows the 50dp one. Reporting
            // two view types keeps ListView from recycling a row into the other style.
            return position == 0 || position == 2 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckedTextView view;
            // Styling is applied only when a row is first created. A recycled convertView already
            // carries the style of its view type, because getItemViewType uses the same position
            // test as the branch below.
            if (convertView == null) {
                view = new CheckedTextView(getContext());
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setCheckMarkDrawable(null);
                view.setPadding(AppTools.dp(20), 0, AppTools.dp(10), 0);
                if (position == 0 || position == 2) {
                    view.setMinHeight(AppTools.dp(40));
                    view.setTextAppearance(getContext(), R.style.location_special_text);
                    view.setBackgroundResource(R.drawable.popmenu_item_bg_default);
                } else {
                    view.setMinHeight(AppTools.dp(50));
                    view.setTextAppearance(getContext(), R.style.whisper_text_light);
                    view.setBackgroundResource(R.drawable.address_item_bg_style);
                }
            } else {
                view = (CheckedTextView) convertView;
            }

            // The text is set on every call, whether the row is new or recycled.
            view.setText(addressList.get(position));
            return view;
        }

    }


    /**
     * Plain field holders for a map response. Data carries address parts and a Region made of a
     * centre and its latitude and longitude deltas.
     */
    public static class HmsMapResponse {
        public String data;
        private int count = -1;

        public static class Data {
            public String country;
            public String streetName;
            public String streetNumber;
            public String locality;
            public String postalCode;
            public String formattedAddress;
            public Region region;

            public static class Region {
                public double latitude;
                public double longitude;
                private double latitudeDelta;
                private double longitudeDelta;
            }
        }
    }

    /**
     * Resolves one LocationInfo to an address. It writes only to the object it was given. It reads
     * the outer locationInfo just to notice destruction or a newer query.
     */
    public class AddressDetailsQueryRunner implements Runnable {
        private LocationService.LocationInfo mLocationInfo;

        public AddressDetailsQueryRunner(LocationService.LocationInfo locationInfo) {
            mLocationInfo = locationInfo;
        }

        @Override
        public void run() {
            // Tracer spans are opened only when the runner happens to run on the main thread, and
            // each return path closes the span it opened.
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
                Tracer.begin("run",
                        "com/dalveren/app/ui/maps/HmsMapLocationSelectView$AddressDetailsQueryRunner", "runnable");
            }
            // Stops early once onDestroy has cleared locationInfo.
            if (locationInfo == null) {
                if (onMainThread) {
                    Tracer.end("run",
                            "com/dalveren/app/ui/maps/HmsMapLocationSelectView$AddressDetailsQueryRunner", "runnable");
                }
                return;
            }
            // Writes to mLocationInfo, the point this runner was started for.
            mLocationInfo.address = getGeoCoderAddress(HmsMapLocationSelectView.this);
            // When the Geocoder gave nothing, candidates come from LocationService.AddressParser.
            // The first candidate's address becomes the result only if it is non-empty.
            if (TextUtils.isEmpty(mLocationInfo.address)) {
                List<LocationService.AddressResult.AddressItem> ret
                        = LocationService.AddressParser.parse(mLocationInfo);
                if (ret.size() > 10) {
                    ret = ret.subList(0, 9);
                }
                if (addressList != null) {
                    // As in the Geocoder path, the candidate list goes to a posted task, here
                    // RunnableTask.
                    ThreadManager2.getInstance().post(new RunnableTask(5, HmsMapLocationSelectView.this, ret));
                }
                String location = ret.get(0).address;
                if (!TextUtils.isEmpty(location)) {
                    mLocationInfo.address = location;
                }
            }
            // UI changes are posted. locationInfo is checked again because onDestroy or a newer
            // query may have run in between.
            ThreadManager2.getInstance().post(() -> {
                // The spinner is hidden whichever query finished. Only the label waits for the
                // identity match below.
                progressBar.setVisibility(GONE);
                // For example, a touch at A starts runner RA and a touch at B starts RB. If RA
                // finishes last, locationInfo is B's object, so RA hides the spinner and the label
                // keeps B's address. After onDestroy the field is null, so the nulled addressLabel
                // is never touched.
                if (locationInfo == mLocationInfo) {
                    addressLabel.setText(mLocationInfo.address);
                }
            });
            if (onMainThread) {
                Tracer.end("run",
                        "com/dalveren/app/ui/maps/HmsMapLocationSelectView$AddressDetailsQueryRunner", "runnable");
            }
        }
    }
}
