package com.dalveren.app.react.modules.ui.contactpicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;

import com.dalveren.addon.contactpicker.impl.BaseContactPicker;
import com.dalveren.friendcommon.external.module.baseinterface.ContactStore2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The app's contact picker: pickContact opens the system list of phone numbers, and the chosen
 * one is read by BaseContactPicker. contactStore holds the synced phone-book contacts that the
 * contact-list requests are answered from.
 */
public final class ContactPickerImpl extends BaseContactPicker {
    public static final int REQUEST_CODE_PICK_CONTACT = 1001;

    public final ContactStore2 contactStore;

    public ContactPickerImpl(ContactStore2 contactStore) {
        this.contactStore = contactStore;
    }

    /** Without a contacts app to answer the pick, onDismiss runs at once. */
    @Override
    public void pickContact(Activity activity, Function0<Unit> onDismiss) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_PICK_CONTACT);
        } catch (ActivityNotFoundException e) {
            onDismiss.invoke();
        }
    }

    /** The system picker closes itself; nothing of this picker stays open. */
    @Override
    public void dismiss(Activity activity) {
    }
}
