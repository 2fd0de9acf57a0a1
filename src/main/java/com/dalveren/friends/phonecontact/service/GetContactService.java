/*
 * Reads the device phonebook's phone numbers and email addresses, compares them with the rows held
 * in a local contact store, and hands additions, removals and retries to the friend module for
 * upload. An execute call records the request id or the forced-update flag in shared fields and
 * moves work off the main thread. onExecute then checks the feature toggle and the contact
 * permission before importPhoneContacts builds the diff. Without permission, stored contacts are
 * wiped locally and remotely. Results and failures go to ContactFriendEventHandler, keyed by
 * requestId.
 */
package com.dalveren.friends.phonecontact.service;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.friendcommon.external.module.ContactMeta;
import com.dalveren.friendcommon.external.module.FriendModules;
import com.dalveren.friends.phonecontact.db.store.ShopeeContactStore;
import com.dalveren.friendcommon.phonecontact.db.bean.DBShopeeContact;
import com.dalveren.friends.ContactFriendEventHandler;
import com.dalveren.friends.UpdateContactsStartEvent;
import com.dalveren.friends.base.config.FriendFeatureEnabled;
import com.dalveren.friends.base.config.FriendInitializer;
import com.dalveren.friends.bizcommon.ContextHolder;
import com.dalveren.friends.bizcommon.logger.Logger;
import com.dalveren.friends.relation.FriendRelationHelper;
import com.dalveren.friends.relation.phone_contact_relation.service.FriendRelationUpdateService;
import com.dalveren.friends.relation.shopee_friend_relation.service.ShopeeFriendRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GetContactService {

    private static final int MAX_PHONE_BATCH_NUMBER = 200;
    private static final int MAX_EMAIL_BATCH_NUMBER = 100;
    private final ShopeeContactStore mShopeeContactStore;
    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    private static GetContactService instance;
    /**
     * Set by execute(String) and read later by onExecute, possibly on a worker thread;
     * execute(boolean) leaves it as the previous call set it.
     */
    private String requestId;

    /**
     * Set only by execute(boolean); execute(String) keeps whatever value an earlier call left
     * here.
     */
    private boolean isForceUpdateRelation;

    private GetContactService(ShopeeContactStore store) {
        mShopeeContactStore = store;
    }

    public static synchronized GetContactService getInstance() {
        if (instance == null) {
            // The store is read from FriendInitializer once, on the first call, and kept for the
            // singleton's lifetime.
            instance = new GetContactService(FriendInitializer.INSTANCE.getShopeeContactStore());
        }
        return instance;
    }

    /**
     * Clears the relation helper's contacts, then the store's phonebook; any Throwable is logged
     * and swallowed, so deleteAllContacts still goes on to the remote deletion.
     */
    private void deleteAllContactLocal() {
        try {
            FriendRelationHelper.INSTANCE.clearContacts();
            mShopeeContactStore.clearPhonebook();
        } catch (Throwable t) {
            Logger.e(t, "deleteAllContactLocal");
        }
    }

    private void deleteAllContactRemote() {
        FriendModules.INSTANCE.getModule().deleteRemoteContacts();
    }

    private void deleteAllContacts() {
        deleteAllContactLocal();
        deleteAllContactRemote();
    }

    public void execute(String requestId) {
        this.requestId = requestId;
        // Compares the main looper's thread with the current one: from the main thread the work is
        // queued on a worker and execute returns at once, otherwise onExecute runs synchronously
        // on the caller's thread.
        final Looper currentThreadLooper = Looper.getMainLooper();
        if (currentThreadLooper.getThread() == Thread.currentThread()) {
            ThreadPoolRunner.runOnWorker(() -> onExecute());
        } else {
            onExecute();
        }
    }

    public void execute(boolean isForceUpdate) {
        this.isForceUpdateRelation = isForceUpdate;
        final Looper currentThreadLooper = Looper.getMainLooper();
        if (currentThreadLooper.getThread() == Thread.currentThread()) {
            ThreadPoolRunner.runOnWorker(() -> onExecute());
        } else {
            onExecute();
        }
    }

    public void onExecute() {
        if (FriendFeatureEnabled.INSTANCE.isFriendsContactDisabled()) {
            Logger.log("DecoupleFriend", "Friends contact is disabled");
            ContactFriendEventHandler.INSTANCE.onGetContactInteractorError(requestId, "Feature toggle friends_contact_disabled is on");
            return;
        }

        // The friend sync is queued on every path past the toggle check, including the
        // no-permission path below, and runs alongside the import.
        ThreadPoolRunner.runOnWorker(() -> runSyncShopeeFriends());
        if (!(FriendModules.INSTANCE.getModule().hasContactPermission())) {
            // The wipe runs only while the store reports more than zero rows for source 0; with
            // none, only the error is reported.
            if (mShopeeContactStore.getContactCountBySource(0) > 0) {
                deleteAllContacts();
            }
            ContactFriendEventHandler.INSTANCE.onGetContactInteractorError(requestId, "No permission");
            return;
        }
        importPhoneContacts();
    }

    private void importPhoneContacts() {
        AppLogger.log("Import Phone Contacts");
        Logger.log("DecoupleFriend", "call importPhoneContacts");
        // A null selection makes the query return every phone data row the resolver exposes.
        final ContentResolver cr = ContextHolder.INSTANCE.getContext().getContentResolver();
        String[] columns = new String[]{
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        Cursor phones = null;
        try {
            phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    columns, null, null, null);

            // Holds every valid digits-only number seen in this pass, including ones already
            // stored, so it serves both for de-duplication and as the keep-set when removals are
            // computed further down.
            HashSet<String> localPhoneBook = new HashSet<>();
            ArrayList<ContactMeta> newPhoneMembers = new ArrayList<>();
            ArrayList<DBShopeeContact> newContactList = new ArrayList<>();

            if (phones != null) {
                while (phones.moveToNext()) {
                    final String contactName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    final String contactId = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    final String contactNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Rows without a number are skipped, and a missing display name falls back to
                    // the number itself.
                    if (TextUtils.isEmpty(contactNumber)) {
                        continue;
                    }
                    String name = TextUtils.isEmpty(contactName) ? contactNumber : contactName;
                    // The number is normalized, formatted by the module, then stripped to digits,
                    // e.g. a formatted "+12 345-678" gives the key "12345678"; the key is
                    // validated and de-duplicated, while the formatted form is saved alongside it.
                    String formattedNumber = FriendModules.INSTANCE.getModule().formatPhoneNumber(ContextHolder.INSTANCE.getContext(), FriendModules.INSTANCE.getModule().normalizePhoneNumber(contactNumber));
                    String digitsOnlyNumber = formattedNumber.replaceAll("[^\\d]", "");

                    if (FriendModules.INSTANCE.getModule().isValidPhoneNumber(digitsOnlyNumber) && !localPhoneBook.contains(digitsOnlyNumber)) {
                        ContactMeta item = new ContactMeta(digitsOnlyNumber, name);
                        localPhoneBook.add(digitsOnlyNumber);

                        // The key is recorded in localPhoneBook either way; only when the store
                        // does not report this key, type 1 and name as existing is the contact
                        // saved and uploaded.
                        boolean exists = mShopeeContactStore.contactExists(digitsOnlyNumber, 1, name);
                        if (!exists) {
                            newContactList.add(new DBShopeeContact(digitsOnlyNumber, 1, formattedNumber, name, contactId, 0));
                            newPhoneMembers.add(item);
                        }
                    }
                }
            }

            // Closing the phone cursor here releases it before the email query, and nulling it
            // stops the finally block from closing it again.
            if (phones != null) {
                phones.close();
                phones = null;
            }

            ArrayList<ContactMeta> newEmailMembers = new ArrayList<>();
            ArrayList<DBShopeeContact> newEmailList = new ArrayList<>();
            HashSet<String> emailSet = new HashSet<>();
            Cursor emails = null;
            String[] cols = new String[]{
                    ContactsContract.CommonDataKinds.Email._ID,
                    ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Email.DATA,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID
            };

            // The selection drops empty and null addresses at query level; the TextUtils check
            // below still guards each row.
            emails = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, cols,
                    ContactsContract.CommonDataKinds.Email.DATA + " != '' AND " +
                            ContactsContract.CommonDataKinds.Email.DATA + " IS NOT NULL", null, null);
            if (emails != null) {
                try {
                    while (emails.moveToNext()) {
                        String contactName = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));

                        // A missing name becomes an empty string for emails, unlike phones, where
                        // the number stands in.
                        if (contactName == null) {
                            contactName = "";
                        }
                        String contactEmail = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                        if (TextUtils.isEmpty(contactEmail)) {
                            continue;
                        }
                        contactEmail = contactEmail.toLowerCase();
                        String contactId = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID));

                        if (!emailSet.contains(contactEmail) &&
                                FriendModules.INSTANCE.getModule().isValidEmail(contactEmail)) {
                            ContactMeta item = new ContactMeta(contactEmail, contactName);
                            emailSet.add(contactEmail);

                            boolean exists = mShopeeContactStore.contactExists(contactEmail, 3, contactName);
                            if (!exists) {
                                newEmailList.add(new DBShopeeContact(contactEmail, 3, contactEmail, contactName, contactId, 0));
                                newEmailMembers.add(item);
                            }
                        }
                    }
                } finally {
                    // The finally closes the email cursor even when reading a row throws.
                    emails.close();
                }
            }

            // Copying into a LinkedHashMap lets removeAll on its key set leave the store's map
            // alone. Example: stored keys {111, 222} and phonebook {222, 333} leave only 111's
            // entry, which becomes a removal, while 333 goes into the new list if it isn't stored
            // yet.
            Map<String, ContactMeta> accountMap = new java.util.LinkedHashMap<>(mShopeeContactStore.getAccountMapByType(1));
            accountMap.keySet().removeAll(localPhoneBook);
            ArrayList<ContactMeta> memberContactsToRemove = new ArrayList<>(accountMap.values());
            Logger.log("DecoupleFriend", "nembersToRemove:" + memberContactsToRemove.size());

            Map<String, ContactMeta> shopeeEmailMessages = new java.util.LinkedHashMap<>(mShopeeContactStore.getAccountMapByType(3));
            shopeeEmailMessages.keySet().removeAll(emailSet);
            ArrayList<ContactMeta> emailsToRemove = new ArrayList<>(shopeeEmailMessages.values());

            // Rows the store reports as not uploaded are appended to the upload lists. They are
            // read before this pass's new rows are saved, so those new rows are not added twice.
            List<DBShopeeContact> retryPhone = mShopeeContactStore.getNotUploadedContacts(1);
            for (DBShopeeContact dbShopeeContact : retryPhone) {
                newPhoneMembers.add(dbShopeeContact.toContactMeta());
            }
            List<DBShopeeContact> retryEmail = mShopeeContactStore.getNotUploadedContacts(3);
            for (DBShopeeContact dbShopeeContact : retryEmail) {
                newEmailMembers.add(dbShopeeContact.toContactMeta());
            }

            // New rows are saved before the upload call, so they are already stored when the
            // upload request starts.
            mShopeeContactStore.save(newContactList);
            Logger.log("DecoupleFriend", "newPhoneList:" + newContactList.size());
            mShopeeContactStore.save(newEmailList);

            // With nothing to add, remove or retry, success is reported right away, and the
            // relation update runs only for a forced update. uploadContacts below still sends the
            // updated-contacts request and, for empty lists, fires the sync success event once.
            if (newPhoneMembers.isEmpty() && newEmailMembers.isEmpty() &&
                    memberContactsToRemove.isEmpty() && emailsToRemove.isEmpty()) {
                //no need to handle any contact, so it's like synced contacts now
                if (isForceUpdateRelation) {
                    FriendRelationUpdateService.INSTANCE.process();
                }
                Logger.log("DecoupleFriend", "importPhoneContacts onSyncContactSuccess, andRequestId:" + requestId);
                ContactFriendEventHandler.INSTANCE.onGetContactInteractorDone(requestId);
            }

            // Upload runs even when all four lists are empty, passing the request id, the forced
            // flag and the last sync time from the initializer's store; the ids it returns are
            // forwarded in the start event.
            ArrayList<String> requestIds = FriendModules.INSTANCE.getModule().uploadContacts(newPhoneMembers, newEmailMembers, memberContactsToRemove, emailsToRemove, requestId, isForceUpdateRelation, FriendInitializer.INSTANCE.getShopeeContactStore().getLastContactSyncTime());
            ContactFriendEventHandler.INSTANCE.onStartUpdatingContacts(new UpdateContactsStartEvent(requestId, requestIds, isForceUpdateRelation));
        } catch (SQLiteException e) {
            ContactFriendEventHandler.INSTANCE.onGetContactInteractorError(requestId, e.toString());
            Logger.e(e, "importPhoneContacts SQL error");
        } catch (SecurityException e) {
            ContactFriendEventHandler.INSTANCE.onGetContactInteractorError(requestId, e.toString());
            Logger.e(e, "importPhoneContacts. No contact permission");
        } catch (Exception e) {
            ContactFriendEventHandler.INSTANCE.onGetContactInteractorError(requestId, e.toString());
            Logger.e(e, "importPhoneContacts error");
        } finally {
            // The phone cursor is still open here only when an exception was thrown before it was
            // closed above.
            if (phones != null) {
                phones.close();
            }
        }
    }

    /**
     * Static, and does nothing unless the by-account toggle is on; when on, it runs the
     * repository's friend sync.
     */
    public static void runSyncShopeeFriends() {
        if (FriendFeatureEnabled.INSTANCE.isFriendsContactsByAccountEnabled()) {
            ShopeeFriendRepository.Companion.getInstance().syncShopeeFriends();
        }
    }
}
