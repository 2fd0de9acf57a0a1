/*
 * Contract for downloading an image from a URL into a target file, given a path, MD5, sizing
 * limits, a mode and a listener. It may throw IOException.
 */
package com.ixbevo.dfmodulecommon;

import com.dalveren.app.application.ShopeeApplication;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface ImageSaver {
    void downloadImage(@NotNull ShopeeApplication application, @NotNull String url, @NotNull File targetFile, @NotNull String path, @NotNull String md5, double aspectRatio, int width, int height, int maxWidth, int maxHeight, @NotNull String mode, ModuleInstallListener viewMode) throws IOException;
}
