package com.dalveren.chat.sdk.data.repository

import com.dalveren.chat.sdk.data.store.GalleryAlbumProvider

/**
 * The provider is only a constructor parameter; no member keeps it.
 */
internal class GalleryAlbumDataSource(
    galleryAlbumProvider: GalleryAlbumProvider
)
