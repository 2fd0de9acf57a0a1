package com.dalveren.app.ui.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.apprl.routes.MapRoute;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BBMapLocationActivityTest {

    /** The map route's page shows a place to look at: its title, a back icon, no send button; back closes it. */
    @Test
    public void theMapRoutePageShowsThePlaceAndCloses() {
        JsonObject params = new JsonObject();
        params.addProperty("latitude", 1.5);
        params.addProperty("longitude", 103.5);
        params.addProperty("pageTitle", "Shop address");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new MapRoute().createIntent(caller, null, params, false);

        BBMapLocationActivity activity = Robolectric.buildActivity(BBMapLocationActivity.class, intent).setup().get();

        assertEquals("Shop address", ((TextView) activity.findViewById(R.id.map_view_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.send_location).getVisibility());
        assertTrue(activity.mapView.manualLocation);
        activity.findViewById(R.id.location_close_window).performClick();
        assertTrue(activity.isFinishing());
    }
}
