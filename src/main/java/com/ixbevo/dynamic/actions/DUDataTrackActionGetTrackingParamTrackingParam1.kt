/*
 * Gson TypeToken subclass carrying the TrackingItem type for parsing.
 */
package com.ixbevo.dynamic.actions

import com.google.gson.reflect.TypeToken
import com.ixbevo.dynamic.tracking.TrackingItem

class DUDataTrackActionGetTrackingParamTrackingParam1 : TypeToken<TrackingItem>() {}
