package com.dalveren.leego.comp.live.utils

import android.content.Context

/**
 * What a live player view is built with: the Android context and the sender of its events.
 */
class DREViewContext(val context: Context, val eventSender: LPEventSender)
