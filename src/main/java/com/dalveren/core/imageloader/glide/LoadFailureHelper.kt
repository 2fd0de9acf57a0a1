package com.dalveren.core.imageloader.glide

/**
 * The image loader's load-failure metrics helper, created lazily by GlideImageLoader before a URL
 * is rewritten. Nothing reads from it yet.
 */
class LoadFailureHelper
