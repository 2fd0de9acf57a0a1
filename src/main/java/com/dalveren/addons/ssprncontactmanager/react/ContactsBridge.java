/*
 * Contract for loading contacts: prepare takes a Context, fetchContacts hands a ContactsInfo to
 * its callback, and requestContacts hands a ContactsInfoV2 to its callback given an extra string.
 */
package com.dalveren.addons.ssprncontactmanager.react;

import android.content.Context;

import com.dalveren.addons.ssprncontactmanager.react.model.ContactsInfo;
import com.dalveren.addons.ssprncontactmanager.react.model.ContactsInfoV2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface ContactsBridge {
    void fetchContacts(@NotNull Context context, @NotNull Function1<? super ContactsInfo, Unit> function1);

    void prepare(@NotNull Context context);

    void requestContacts(@NotNull Context context, @NotNull Function1<? super ContactsInfoV2, Unit> function1, @NotNull String str);
}
