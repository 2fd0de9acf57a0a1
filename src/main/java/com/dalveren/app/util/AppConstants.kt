package com.dalveren.app.util

import com.google.android.gms.wallet.WalletConstants

/**
 * Fixed values of this build of the app that several features share.
 */
object AppConstants {

    /**
     * Google Pay environment that both web bridges (availability check and payment request) and
     * the React Native Google Pay module hand to Wallet, so all of them talk to one environment.
     */
    const val GOOGLE_PAY_ENVIRONMENT: Int = WalletConstants.ENVIRONMENT_PRODUCTION

    /** Where DDLUtil asks for the deferred deep link of a first launch (DdlHandler.getUrl). */
    const val DDL_URL: String = "https://mmp.tracker.example/api/v1/ddl"
}
