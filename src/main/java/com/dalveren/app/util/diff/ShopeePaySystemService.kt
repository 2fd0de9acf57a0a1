package com.dalveren.app.util.diff

/**
 * The ShopeePay system state of the region: the auth code that the partner marketplace app handed
 * back on the last connect-with-Shopee redirect (null when that redirect carried none).
 */
object ShopeePaySystemService {
    var oCPCGroupUserKey: String? = null
}
