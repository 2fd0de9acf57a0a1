package com.dalveren.shopeetracker.mmp

import android.net.Uri
import com.facebook.FacebookSdk
import com.google.gson.annotations.SerializedName
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.utils.Logger

/**
 * Reads the Meta install referrer that the Facebook, Instagram and Facebook Lite apps hand out
 * through their InstallReferrerProvider content providers (one row, keyed by the app's Facebook
 * app id), for the DDL request's meta_install_referrer.
 */
internal object ThirdReferrerHandler {

    private val PROVIDERS = listOf(
        "com.facebook.katana.provider.InstallReferrerProvider",
        "com.instagram.contentprovider.InstallReferrerProvider",
        "com.facebook.lite.provider.InstallReferrerProvider"
    )

    private val COLUMNS = arrayOf("install_referrer", "is_ct", "actual_timestamp")

    /**
     * The referrer with the latest actual_timestamp among the providers that answer, or null when
     * no Facebook app id is set or no provider has a referrer for it.
     */
    @JvmStatic
    fun queryMetaReferrer(): MetaInstallReferrer? {
        val appId = FacebookSdk.getApplicationId()
        if (appId.isNullOrEmpty()) return null
        val resolver = ShopeeTracker.getInstance().context.contentResolver
        var latest: MetaInstallReferrer? = null
        for (authority in PROVIDERS) {
            try {
                resolver.query(Uri.parse("content://$authority/$appId"), COLUMNS, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val referrer = cursor.getString(cursor.getColumnIndexOrThrow("install_referrer"))
                        if (!referrer.isNullOrEmpty()) {
                            val found = MetaInstallReferrer(
                                referrer,
                                cursor.getInt(cursor.getColumnIndexOrThrow("is_ct")),
                                cursor.getLong(cursor.getColumnIndexOrThrow("actual_timestamp")),
                                authority
                            )
                            if (latest == null || found.actualTimestamp > latest!!.actualTimestamp) {
                                latest = found
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // A missing app or a provider that refuses the query just has no referrer.
                Logger.debug(e)
            }
        }
        return latest
    }

    data class MetaInstallReferrer(
        @SerializedName("install_referrer")
        val installReferrer: String,
        @SerializedName("is_ct")
        val isCt: Int,
        @SerializedName("actual_timestamp")
        val actualTimestamp: Long,
        @SerializedName("source")
        val source: String
    )
}
