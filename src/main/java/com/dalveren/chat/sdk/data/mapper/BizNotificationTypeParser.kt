package com.dalveren.chat.sdk.data.mapper

import com.squareup.wire.Wire

/**
 * The Wire argument is a constructor parameter only, not stored.
 */
internal class BizNotificationTypeParser constructor(wire: Wire)
