package com.dalveren.chat.sdk.di.module

import com.dalveren.chat.sdk.ui.base.BaseContentActivity

/**
 * The star projection accepts an activity of any content type.
 */
class ActivityModule(@JvmField val activity: BaseContentActivity<*>) {
    /** The activity, under the name the action bar's provider reads. */
    @JvmField
    val host: BaseContentActivity<*> = activity
}
