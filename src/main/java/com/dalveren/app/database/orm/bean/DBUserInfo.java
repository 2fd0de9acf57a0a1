package com.dalveren.app.database.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user's stored info by user id: whether the e-mail is verified, whether that flag still waits
 * for an update from the server, and when the row was last updated (unix seconds).
 */
@DatabaseTable(tableName = "sp_user_info")
public final class DBUserInfo {
    @DatabaseField(id = true, columnName = "userid")
    private long userId;

    @DatabaseField(columnName = "email_verified")
    private boolean emailVerified;

    @DatabaseField(columnName = "email_verify_pending")
    private boolean emailVerifyPending;

    @DatabaseField(columnName = "last_update_time")
    private int lastUpdateTime;

    public DBUserInfo() {
    }

    public DBUserInfo(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerifiedFlag(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    /** Whether the verified flag is marked as waiting for an update. */
    public boolean needsEmailVerifyUpdate() {
        return emailVerifyPending;
    }

    public void setEmailVerifyPending(boolean pending) {
        this.emailVerifyPending = pending;
    }

    public void resetPendingFlag() {
        this.emailVerifyPending = false;
    }

    public int getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(int lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
