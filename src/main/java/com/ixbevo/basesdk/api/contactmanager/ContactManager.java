/*
 * Contact access contract with an init call, plus load and text search methods that hand results
 * to callbacks instead of returning them.
 */
package com.ixbevo.basesdk.api.contactmanager;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface ContactManager {

  void init(@NotNull Context context);

  void loadContacts(@NotNull Context context, @NotNull ContactListCallback callback);

  void searchContacts(
      @NotNull Context context, @NotNull String searchText, @NotNull ContactResultCallback callback
  );
}
