/*
 * Builds the V2 phone-number addon around a PhoneNumberFormatter made from the same application
 * and region environment.
 */
package com.dalveren.addon.phonenumber.impl

import com.dalveren.addon.phonenumber.PhoneNumberAddonV2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.phonenumber.RegionUrls

class PhoneNumberAddonImpl(
    context: ShopeeApplication,
    environmentInfo: RegionUrls.RegionEnvironment
) : PhoneNumberAddonV2(
    PhoneNumberFormatter(context, environmentInfo)
)
