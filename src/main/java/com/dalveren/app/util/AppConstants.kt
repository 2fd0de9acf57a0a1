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

    /**
     * Where DdlHandler asks for the deferred deep link: the tracker's client sends it to this path
     * on its own base URL (E2eApiWhitelist lists the same path).
     */
    const val DDL_URL: String = "/mmp/v1/ddl"

    /**
     * Where QuicRulesLoader fetches the QUIC url rules (a query string is expected; the loader
     * appends the timestamp): the setting `quic.rules.url`, else this machine.
     */
    @JvmField
    val QUIC_RULE_URL: String = System.getProperty("quic.rules.url", "http://localhost/quic/rules?platform=android")

    /**
     * The key that QuicRulesLoader signs its rule requests with (X-Sign): the setting
     * `quic.rules.sign.key`, else the built-in one.
     */
    @JvmField
    val QUIC_RULE_SIGN_KEY: String = System.getProperty("quic.rules.sign.key", "YOUR_SIGN_KEY")

    /**
     * The bugs-and-feedback web page that the rating panel opens: the setting `feedback.url`, else
     * this machine.
     */
    @JvmField
    val FEEDBACK_URL: String = System.getProperty("feedback.url", "http://localhost/feedback")
}
