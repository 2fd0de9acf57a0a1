// Stand-in for React Native's image fallback link hook as the host's fork has it
// (com.facebook.react.views.image.ImageFallbackLinkRetriever): the host hands the image view a
// retriever that maps a bundled image path to a downloadable url (null when it has none). The
// stand-in image view loads local uris only, so nothing asks it.
package com.facebook.react.views.image;

import androidx.annotation.Nullable;

public interface ImageFallbackLinkRetriever {
    @Nullable
    String getImageUrl(@Nullable String path);
}
