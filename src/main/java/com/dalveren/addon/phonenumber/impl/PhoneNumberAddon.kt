/*
 * Passes a PhoneNumberFormatter built from the application and region environment to its
 * phone-number addon base class.
 */
package com.dalveren.addon.phonenumber.impl

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.phonenumber.RegionUrls

class PhoneNumberAddon(context: ShopeeApplication, environmentInfo: RegionUrls.RegionEnvironment) :
    com.dalveren.addon.phonenumber.PhoneNumberAddon(PhoneNumberFormatter(context, environmentInfo))
