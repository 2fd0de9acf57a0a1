/*
 * Declares an empty class whose constructor takes a Wire and stores nothing.
 */
package com.dalveren.chat.sdk.data.mapper

import com.squareup.wire.Wire

class BizNotificationTypeParser constructor(wire: Wire)
