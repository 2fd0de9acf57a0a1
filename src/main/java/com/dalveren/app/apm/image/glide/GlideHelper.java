/*
 * Declares an empty final class with no members.
 */
package com.dalveren.app.apm.image.glide;

public final class GlideHelper {
}
