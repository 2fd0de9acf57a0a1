package com.dalveren.leego.context.service

import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.render.common.DreContextInfo
import com.dalveren.leego.render.common.IDreContextInfo

/** The context info of a page: its bundle's info, kept with the page it was opened for. */
class DREContextInfoImpl(override val dreContextInfo: DreContextInfo, val page: NavPage?) : IDreContextInfo
