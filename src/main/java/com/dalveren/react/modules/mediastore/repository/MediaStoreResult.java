package com.dalveren.react.modules.mediastore.repository;

import com.dalveren.react.modules.model.AlbumInfo;

import java.util.List;

/**
 * Mutable holder for a list of AlbumInfo items, null until assigned.
 */
public final class MediaStoreResult {
    public List<AlbumInfo> items;
}
