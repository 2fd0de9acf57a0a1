package com.dalveren.datacollection.clipboard.event;

import com.dalveren.datacollection.clipboard.data.ClipboardCollectionData;
import com.dalveren.datacollection.common.core.CollectionHolder;

/**
 * Clipboard event for clipboard collection
 */
public final class ClipboardEvent extends CollectionHolder<ClipboardCollectionData> {
}
