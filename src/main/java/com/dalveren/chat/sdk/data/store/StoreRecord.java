/*
 * An empty type with no state; its instances differ only by identity.
 */
package com.dalveren.chat.sdk.data.store;

public final class StoreRecord {
}
