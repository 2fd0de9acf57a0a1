package com.dalveren.chat.sdk.data.store.spx;

import com.dalveren.chat.sdk.data.api.request.SPXDeliveryCardActionData;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The SPX pay-in-advance card actions fetched this session, by message id; a later fetch for the
 * same message replaces its entry.
 */
public final class BizChatSpxPayInAdvanceStore {
    public final ConcurrentHashMap<String, SPXDeliveryCardActionData> payInAdvanceStore = new ConcurrentHashMap<>();
}
