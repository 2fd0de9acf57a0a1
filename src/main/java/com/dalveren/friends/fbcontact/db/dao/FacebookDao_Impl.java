/*
 * Stores and reads FBContact rows in the fb_contact table for a Room database. Writes go through a
 * shared insertion adapter that issues INSERT OR REPLACE, or through DELETE statements, each
 * wrapped in its own transaction that commits only if the statement finishes. Reads run SELECT
 * queries and map each cursor row to an FBContact, turning the nullable 0/1 integer columns
 * is_mask and is_seller back into Boolean. Each public method calls assertNotSuspendingTransaction
 * before touching the database, and every acquired statement or cursor is released in a finally
 * block.
 */
package com.dalveren.friends.fbcontact.db.dao;

import text.LogHelper;
import text.SqlTransportHelper;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalveren.friends.fbcontact.db.bean.FBContact;

import java.util.ArrayList;
import java.util.List;

public final class FacebookDao_Impl implements FacebookDao {
    /**
     * The one database every method runs its statements and transactions on.
     */
    private final RoomDatabase __db;
    /**
     * Compiles the INSERT statement from createQuery and fills it per entity through bind; used by
     * both add methods.
     */
    private final EntityInsertionAdapter<FBContact> __insertionAdapterOfFBContact;
    /**
     * A reusable compiled DELETE; callers must pair each acquire with a release.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearFBContacts;

    public FacebookDao_Impl(final RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfFBContact = new EntityInsertionAdapter<FBContact>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that conflicts on a unique key is overwritten instead of
                // failing the insert, which is how the add methods also update.
                return "INSERT OR REPLACE INTO `fb_contact` (`user_id`,`username`,`is_mask`,`portrait`,`is_seller`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FBContact value) {
                // Bind positions 1 to 5 must follow the column order listed in the INSERT text.
                statement.bindLong(1, value.getUserId());
                if (value.getUserName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getUserName());
                }
                final Integer _tmp;
                // A Boolean is stored as 1 or 0 and a null Boolean as SQL NULL, for example TRUE
                // becomes 1 and FALSE becomes 0.
                _tmp = value.isMask() == null ? null : (value.isMask() ? 1 : 0);
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, _tmp);
                }
                if (value.getPortrait() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getPortrait());
                }
                final Integer _tmp_1;
                _tmp_1 = value.isSeller() == null ? null : (value.isSeller() ? 1 : 0);
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp_1);
                }
            }
        };
        this.__preparedStmtOfClearFBContacts = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM fb_contact";
            }
        };
    }

    @Override
    public void addOrUpdateFBContact(final FBContact fbContact) {
        __db.assertNotSuspendingTransaction();
        // setTransactionSuccessful must run before endTransaction for the write to commit; if
        // insert throws, endTransaction rolls it back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfFBContact.insert(fbContact);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void addOrUpdateFBContact(final List<FBContact> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All rows share one transaction, so an exception on any element rolls back the whole
            // list.
            __insertionAdapterOfFBContact.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearFBContacts() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in the finally
        // block so it is returned even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearFBContacts.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearFBContacts.release(_stmt);
        }
    }

    @Override
    public void deleteFBContact(final List<Long> userIds) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = new StringBuilder();
        // The IN list needs one placeholder per id because its length varies with the argument
        // list.
        _stringBuilder.append("DELETE FROM fb_contact WHERE USER_ID IN(");
        final int _inputSize = userIds.size();
        // The placeholder count passed here must equal the number of ids bound in the loop below,
        // or binding goes out of step with the SQL.
        LogHelper.appendPlaceholders(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled on each call rather than shared, since the SQL text changes with the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids are bound in list order from index 1, so for ids 5 and 9, index 1 gets 5 and index 2
        // gets 9.
        for (Long _item : userIds) {
            if (_item == null) {
                // A null id binds SQL NULL, which IN never matches, so it deletes nothing.
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public FBContact getFBContact(final long userId) {
        final String _sql = "SELECT * FROM fb_contact WHERE user_id = ?";
        // Takes a pooled query with one argument slot; release in the finally block returns it to
        // the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement, null);
        try {
            // Columns are found by name since SELECT * does not fix their order in this code; a
            // missing column throws.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
            final int _cursorIndexOfIsMask = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mask");
            final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait");
            final int _cursorIndexOfIsSeller = CursorUtil.getColumnIndexOrThrow(_cursor, "is_seller");
            final FBContact _result;
            // Only the first matching row is read; with no match the method returns null rather
            // than throwing.
            if(_cursor.moveToFirst()) {
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                final String _tmpUserName;
                // getString yields null for a NULL column, so username and portrait may be null.
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                final Boolean _tmpIsMask;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsMask)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsMask);
                }
                // Any non-zero value reads back as true, so a stored 2 gives true; NULL stays
                // null.
                _tmpIsMask = _tmp == null ? null : _tmp != 0;
                final String _tmpPortrait;
                _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait);
                final Boolean _tmpIsSeller;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsSeller)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsSeller);
                }
                _tmpIsSeller = _tmp_1 == null ? null : _tmp_1 != 0;
                _result = new FBContact(_tmpUserId,_tmpUserName,_tmpIsMask,_tmpPortrait,_tmpIsSeller);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FBContact> getFBContactList() {
        final String _sql = "SELECT * FROM fb_contact";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
            final int _cursorIndexOfIsMask = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mask");
            final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait");
            final int _cursorIndexOfIsSeller = CursorUtil.getColumnIndexOrThrow(_cursor, "is_seller");
            // Sized from the row count so the list does not grow while rows are added.
            final List<FBContact> _result = new ArrayList<FBContact>(_cursor.getCount());
            // moveToNext starts before the first row, so an empty table yields an empty list.
            while (_cursor.moveToNext()) {
                final FBContact _item;
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                final Boolean _tmpIsMask;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsMask)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsMask);
                }
                _tmpIsMask = _tmp == null ? null : _tmp != 0;
                final String _tmpPortrait;
                _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait);
                final Boolean _tmpIsSeller;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsSeller)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsSeller);
                }
                _tmpIsSeller = _tmp_1 == null ? null : _tmp_1 != 0;
                _item = new FBContact(_tmpUserId,_tmpUserName,_tmpIsMask,_tmpPortrait,_tmpIsSeller);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FBContact> getFBContactListByUid(final List<Long> list) {
        // Starts the query text; the IN list is completed below with one placeholder per requested
        // id.
        final StringBuilder _stringBuilder = SqlTransportHelper.concatThree("SELECT ", "*", " FROM fb_contact WHERE USER_ID IN(");
        final int _inputSize = list.size();
        LogHelper.appendPlaceholders(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The query has no fixed arguments, so the slot count is just the number of ids.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Long _item_1 : list) {
            // Null ids are bound as NULL and match no row, so the result can hold fewer contacts
            // than ids requested.
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item_1);
            }
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
            final int _cursorIndexOfIsMask = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mask");
            final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait");
            final int _cursorIndexOfIsSeller = CursorUtil.getColumnIndexOrThrow(_cursor, "is_seller");
            final List<FBContact> _result = new ArrayList<FBContact>(_cursor.getCount());
            // Rows come back in whatever order the database returns them, not the order of the id
            // list.
            while (_cursor.moveToNext()) {
                final FBContact _item_2;
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                final Boolean _tmpIsMask;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsMask)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsMask);
                }
                _tmpIsMask = _tmp == null ? null : _tmp != 0;
                final String _tmpPortrait;
                _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait);
                final Boolean _tmpIsSeller;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsSeller)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsSeller);
                }
                _tmpIsSeller = _tmp_1 == null ? null : _tmp_1 != 0;
                _item_2 = new FBContact(_tmpUserId,_tmpUserName,_tmpIsMask,_tmpPortrait,_tmpIsSeller);
                _result.add(_item_2);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Long> getFBContactIds() {
        final String _sql = "SELECT user_id FROM fb_contact";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement, null);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
                // Column 0 is user_id, the only selected column; a NULL value is kept as a null
                // list element.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor before releasing the statement frees both even when row mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
