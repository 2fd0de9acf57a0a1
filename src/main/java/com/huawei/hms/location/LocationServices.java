// Stand-in for Huawei HMS location (com.huawei.hms.location.LocationServices), left out with the app's own
// copy of the HMS tasks classes like SettingsClient: hands out the settings client.
package com.huawei.hms.location;

import android.app.Activity;
import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
