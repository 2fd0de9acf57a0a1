/*
 * Callback that receives a non-null list of loaded contacts.
 */
package com.ixbevo.basesdk.api.contactmanager;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ContactListCallback {
  void onContactsLoaded(@NotNull List<UserModel> contacts);
}
