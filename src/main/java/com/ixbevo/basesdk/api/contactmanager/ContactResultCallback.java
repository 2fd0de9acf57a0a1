/*
 * Callback receiving the non-null list of contacts matched by searchContacts.
 */
package com.ixbevo.basesdk.api.contactmanager;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ContactResultCallback {
  void onContactsResult(@NotNull List<ContactResultModelV2> contacts);
}
