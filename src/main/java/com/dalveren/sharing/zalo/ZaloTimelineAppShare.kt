/*
 * Shares a single URL to com.zing.zalo through shareText with its flag set to true. Data counts as
 * valid only when url is neither null nor empty.
 */
package com.dalveren.sharing.zalo

import android.app.Activity
import com.dalveren.sharing.AppShareTarget
import com.dalveren.sharing.model.ShareResult
import com.dalveren.sharing.shareText

internal class ZaloTimelineAppShare : AppShareTarget<ZaloTimelineAppShareData>("com.zing.zalo") {

    override fun getDataClass() = ZaloTimelineAppShareData::class.java

    override fun isValid(data: ZaloTimelineAppShareData) = data.url.isNullOrEmpty().not()

    override suspend fun share(
        activity: Activity,
        data: ZaloTimelineAppShareData
    ): ShareResult {
        return shareText(activity, packageName, data.url, true)
    }
}
