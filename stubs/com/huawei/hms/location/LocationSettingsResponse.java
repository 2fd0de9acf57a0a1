// Stand-in for Huawei HMS location (com.huawei.hms.location.LocationSettingsResponse): the answer of a
// settings check that found the settings satisfied.
package com.huawei.hms.location;

public class LocationSettingsResponse {
}
