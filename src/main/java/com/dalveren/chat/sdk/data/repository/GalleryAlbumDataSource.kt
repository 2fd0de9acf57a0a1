/*
 * Declares an internal class constructed from a single StoreRecord argument, with no members.
 */
package com.dalveren.chat.sdk.data.repository

import com.dalveren.chat.sdk.data.store.StoreRecord

internal class GalleryAlbumDataSource(
    galleryAlbumProvider: StoreRecord
)
