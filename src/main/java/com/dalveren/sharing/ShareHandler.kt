package com.dalveren.sharing

import android.app.Activity
import com.google.gson.Gson
import com.dalveren.core.context.BaseContext
import com.dalveren.sharing.model.ShareResult

/**
 * Base for a share target: subclasses give the data class to parse JSON into, validate it and
 * share it. The companion context holder is static.
 */
abstract class ShareHandler<T> {

    val gson = Gson()

    companion object {
        @JvmField
        var contextHolder: BaseContext? = null
    }

    abstract fun getDataClass(): Class<T>

    abstract fun isValid(data: T): Boolean

    abstract suspend fun share(activity: Activity, data: T): ShareResult

    /**
     * Defaults to available; subclasses override this to check the device.
     */
    open fun isAvailable(activity: Activity): Boolean = true
}
