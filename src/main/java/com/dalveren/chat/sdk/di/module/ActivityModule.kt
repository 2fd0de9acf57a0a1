package com.dalveren.chat.sdk.di.module

import com.dalveren.chat.sdk.ui.base.BaseContentActivity

/**
 * The star projection accepts an activity of any content type.
 */
class ActivityModule(@JvmField val activity: BaseContentActivity<*>)
