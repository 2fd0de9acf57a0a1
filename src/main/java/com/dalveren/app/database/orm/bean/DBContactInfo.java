package com.dalveren.app.database.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One contact as stored locally: the user and shop ids, names, avatar, whether the user follows
 * the shop, and which contact list it came from.
 */
@DatabaseTable(tableName = "sp_contact_info")
public final class DBContactInfo {
    @DatabaseField(id = true, columnName = "userid")
    private long userId;

    @DatabaseField(columnName = "shopid")
    private long shopId;

    @DatabaseField(columnName = "username")
    private String username;

    @DatabaseField(columnName = "avatar")
    private String avatar;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "shop_is_followed")
    private boolean shopIsFollowed;

    @DatabaseField(columnName = "type")
    private int type;

    public DBContactInfo() {
    }

    public void setUserID(long userId) {
        this.userId = userId;
    }

    public void setShopID(long shopId) {
        this.shopId = shopId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShopIsFollowed(boolean shopIsFollowed) {
        this.shopIsFollowed = shopIsFollowed;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
