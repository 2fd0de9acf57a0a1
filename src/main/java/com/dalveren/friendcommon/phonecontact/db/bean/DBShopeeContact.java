package com.dalveren.friendcommon.phonecontact.db.bean;

import androidx.annotation.Keep;

import com.dalveren.friendcommon.external.module.ContactMeta;
import com.dalveren.friendcommon.external.module.FriendModules;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One phone contact or email of the address book (accountType 1 phone, 3 email) and the user id
 * the server matched it to: 0 not uploaded yet, -1 uploaded without a match. The row id is the
 * account, "_" and the account type.
 */
@Keep
@DatabaseTable(tableName = "sp_contact_list_2")
public class DBShopeeContact {

    @DatabaseField(columnName = "id", id = true)
    private String id;

    @DatabaseField(columnName = "key")
    private String key;

    @DatabaseField(columnName = "account")
    private String account;

    @DatabaseField(columnName = "accountType")
    private int accountType;

    @DatabaseField(columnName = "displayAccount")
    private String displayAccount;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "contactId")
    private String contactId;

    @DatabaseField(columnName = "sourceType")
    private int sourceType;

    @DatabaseField(columnName = "userId")
    private long userId;

    /** For ORMLite. */
    public DBShopeeContact() {
    }

    public DBShopeeContact(String account, int accountType, String displayAccount, String name,
            String contactId, int sourceType) {
        this.account = account;
        this.accountType = accountType;
        this.displayAccount = displayAccount;
        this.name = name;
        this.contactId = contactId;
        this.sourceType = sourceType;
        this.key = account;
        this.id = account + "_" + accountType;
    }

    /**
     * A copy whose account (and so its row id) is encrypted with the registered codec; the key
     * keeps the plain account.
     */
    public DBShopeeContact doEncrypted() {
        FriendModules.INSTANCE.getCrypto().clearCache();
        String encrypted = FriendModules.INSTANCE.getCrypto().encryptAccount(account == null ? "" : account);
        DBShopeeContact copy = new DBShopeeContact(encrypted, accountType, displayAccount, name, contactId, sourceType);
        copy.key = key;
        copy.userId = userId;
        return copy;
    }

    public ContactMeta toContactMeta() {
        return new ContactMeta(key != null ? key : account, name);
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAccount() {
        return account;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getDisplayAccount() {
        return displayAccount;
    }

    public String getName() {
        return name;
    }

    public String getContactId() {
        return contactId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
