package com.dalveren.app.ui.maps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.ui.base.BaseActivity2;

/**
 * Map screen over HmsMapLocationSelectView (the location picker on the HMS map module), set up
 * from the extras MapRoute and NavigateHelper put: BUNDLE_TITLE_KEY the title,
 * BUNDLE_HOME_ACTION_ID the close icon, BUNDLE_SEND_ACTION_KEY true hides the send button (a
 * location shown to look at), BUNDLE_LATITUDE_KEY and BUNDLE_LONGITUDE_KEY a point to show (each
 * left out when missing), BUNDLE_ADDRESS an address to find. A picked location comes back in the
 * "location" result extra (SendLocationClickListener's click).
 */
public final class BBMapLocationActivity extends BaseActivity2 {
    public HmsMapLocationSelectView mapView;

    @Override
    public void injectComponent(AppUserComponent appUserComponent) {
        // The map view takes nothing from the user component.
    }

    @Override
    public void onCreateUI(Bundle savedInstanceState) {
        // MapBaseView needs this activity as its context (a FragmentActivity).
        mapView = new HmsMapLocationSelectView(this);
        setContentView(mapView);

        Intent intent = getIntent();
        String title = intent.getStringExtra("BUNDLE_TITLE_KEY");
        if (title != null) {
            mapView.setTitle(title);
        }
        // -1 keeps the view's own close icon.
        mapView.setHomeAction(intent.getIntExtra("BUNDLE_HOME_ACTION_ID", -1));
        mapView.setSendAction(intent.getBooleanExtra("BUNDLE_SEND_ACTION_KEY", false));
        // A given point counts as picked, so later device fixes do not move it.
        if (intent.hasExtra("BUNDLE_LATITUDE_KEY") && intent.hasExtra("BUNDLE_LONGITUDE_KEY")) {
            mapView.onMapTouched(intent.getFloatExtra("BUNDLE_LATITUDE_KEY", 0F),
                    intent.getFloatExtra("BUNDLE_LONGITUDE_KEY", 0F));
        }
        String address = intent.getStringExtra("BUNDLE_ADDRESS");
        if (!TextUtils.isEmpty(address)) {
            mapView.setLocation(address);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume2();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause2();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}
