package com.dalveren.app.util.imagerescale;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class ThumbnailUrlRewriter extends ImageRescaler {

    // Rewrites the URL to the sized thumbnail path when the size is set and the domain matches.
    @Override
    @NotNull
    public final String rescaleUrl(int w, int h, boolean multiplyForSharp, @NotNull String url) {
        // Any non-positive size or a sharpness request returns the URL unchanged. For w=200, h=300
        // the inserted path is "/img/p/tn200x300-limit/file/". The 'x' char joins as text because
        // the left side is already a String.
        return (w <= 0 || h <= 0 || multiplyForSharp || !ImageRescaleDomains.allowedDomains.getValue().matchesDomain(url)) ? url : StringsKt.replace(url, "/file/", "/img/p/tn" + w + 'x' + h + "-limit/file/", false);
    }

}
