/*
 * Accepts a Wire instance in its constructor without storing it.
 */
package com.dalveren.chat.sdk.data.file

import com.squareup.wire.Wire

internal class WireProvider(wire: Wire)
