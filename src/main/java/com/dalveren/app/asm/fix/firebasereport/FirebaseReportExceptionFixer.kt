/*
 * Reads a JSON value from the app's remote config manager and parses it with Gson into
 * FirebaseReportCcmsData, exposed through configLazy. The loader runs on the first read of
 * configLazy.value, and that result is cached from then on. A missing config manager, a null or
 * blank value, or a parse exception each yield a default-constructed FirebaseReportCcmsData
 * instead.
 */
package com.dalveren.app.asm.fix.firebasereport

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.firebasereport.FirebaseReportCcmsData
import com.dalveren.sdk.util.GsonHolder

object FirebaseReportExceptionFixer {

    /**
     * Kotlin's lazy(initializer) uses synchronized mode, so the loader runs at most once even
     * under concurrent access, and a default object from a failed read stays cached as well.
     */
    val configLazy = lazy(FirebaseConfigLoader.instance)

    private class FirebaseConfigLoader : () -> FirebaseReportCcmsData {
        override fun invoke(): FirebaseReportCcmsData {
            // Without a config manager there is nothing to read or log
            val ccmsConfig =
                ShopeeApplication.getInstance().component?.ccmsConfig ?: return FirebaseReportCcmsData()
            val config =
                ccmsConfig.getStringConfig(
                    "spp_toggle-android",
                    "firebase_report_exception_fixer_config",
                    ""
                )

            AppLogger.d("FirebaseReportExceptionFixer [getFirebaseFixerConfig] config = $config")

            if (config.isNullOrBlank()) {
                return FirebaseReportCcmsData()
            }

            return try {
                GsonHolder.gson.fromJson<FirebaseReportCcmsData>(
                    config,
                    FirebaseReportCcmsData::class.java,
                )
            } catch (e: Exception) {
                FirebaseReportCcmsData()
            }
        }

        companion object {
            val instance = FirebaseConfigLoader()
        }
    }
}
