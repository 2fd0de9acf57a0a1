/*
 * Empty final class with no fields or methods.
 */
package com.dalveren.core.imageloader.glide;

public final class GlideAppModule {
}
