/*
 * Builds a lambda that left-pads an Int with spaces, so 7 at length 3 becomes "  7".
 */
package com.dalveren.leego.packagemanager

@Suppress("NOTHING_TO_INLINE")
internal inline fun PaddedVersionPart(partLength: Int) =
  { i: Int -> i.toString().padStart(partLength) }
