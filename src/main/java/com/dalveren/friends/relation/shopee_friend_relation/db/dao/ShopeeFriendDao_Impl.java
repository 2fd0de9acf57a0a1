/*
 * Stores and loads friend rows in a Room database table, with writes of whole entities, partial
 * updates, status changes, deletes and several filtered reads. Every write method opens a
 * transaction, runs its statement, marks the transaction successful and ends it in a finally
 * block, so a throw partway through leaves no partial batch. Read methods build an IN query sized
 * to the argument lists, bind every element in list order, and map each cursor row back into a
 * friend entity column by column. Every public method first asserts that it is not running inside
 * a suspending transaction.
 */
package com.dalveren.friends.relation.shopee_friend_relation.db.dao;

import text.LogHelper;
import text.SqlTransportHelper;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalveren.friendcommon.relation.shopee_friend_relation.db.bean.ShopeeFriend;
import com.dalveren.friends.relation.shopee_friend_relation.db.bean.ShopeeFriendUpdate;

import java.util.ArrayList;
import java.util.List;

public final class ShopeeFriendDao_Impl implements ShopeeFriendDao {
  /**
   * Database that every adapter and statement below is built against in the constructor; all
   * transactions and queries go through it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole entities with INSERT OR REPLACE, so a row that conflicts on a unique key is
   * replaced by all seven new column values instead of raising an error.
   */
  private final EntityInsertionAdapter<ShopeeFriend> __insertionAdapterOfShopeeFriend;

  /**
   * Writes update objects into the friend table; only five columns are set, so source and status
   * keep their stored values.
   */
  private final EntityDeletionOrUpdateAdapter<ShopeeFriendUpdate> __updateAdapterOfShopeeFriendUpdateAsShopeeFriend;

  /**
   * One compiled delete-by-uid statement shared across calls; each use must acquire it and then
   * release it so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteShopeeFriend;

  public ShopeeFriendDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShopeeFriend = new EntityInsertionAdapter<ShopeeFriend>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the meaning of bind indices 1 to 7 in bind below; reordering one
        // without the other writes values into the wrong columns.
        return "INSERT OR REPLACE INTO `shopee_friend` (`friend_uid`,`source`,`friend_name`,`username`,`is_seller`,`portrait`,`status`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ShopeeFriend value) {
        // friend_uid is bound without a null check, while each of the other six fields binds SQL
        // NULL when its getter returns null.
        stmt.bindLong(1, value.getFriendUid());
        if (value.getSource() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSource());
        }
        if (value.getFriendName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFriendName());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserName());
        }
        // The nullable flag is stored as an integer: true becomes 1, false 0 and null stays NULL,
        // which the read methods turn back into the same three states.
        final Integer _tmp;
        if (value.isSeller() == null) {
          _tmp = null;
        } else {
          _tmp = value.isSeller() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.getPortrait() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPortrait());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getStatus());
        }
      }
    };
    this.__updateAdapterOfShopeeFriendUpdateAsShopeeFriend = new EntityDeletionOrUpdateAdapter<ShopeeFriendUpdate>(__db) {
      @Override
      public String createQuery() {
        // friend_uid appears twice, as a value set and as the WHERE key; both bind the same uid,
        // so the key itself never changes. With OR ABORT a constraint failure aborts the statement
        // and raises an error.
        return "UPDATE OR ABORT `shopee_friend` SET `friend_uid` = ?,`username` = ?,`friend_name` = ?,`portrait` = ?,`is_seller` = ? WHERE `friend_uid` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ShopeeFriendUpdate value) {
        stmt.bindLong(1, value.getFriendUid());
        // The name getter fills the username column and the portrait id fills portrait, so field
        // names and column names differ on this path.
        if (value.getShopeeName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getShopeeName());
        }
        if (value.getFriendName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFriendName());
        }
        if (value.getPortraitId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPortraitId());
        }
        // No null check is made here, unlike the insert path, so is_seller is always written as 0
        // or 1 and never NULL.
        final int _tmp;
        _tmp = value.isSeller() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // Index 6 is the WHERE key; an update whose uid matches no row changes nothing and raises
        // no error.
        stmt.bindLong(6, value.getFriendUid());
      }
    };
    this.__preparedStmtOfDeleteShopeeFriend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite matches column names without regard to case, so FRIEND_UID refers to the
        // friend_uid column.
        final String _query = "DELETE FROM shopee_friend WHERE FRIEND_UID = ?";
        return _query;
      }
    };
  }

  @Override
  public void addOrUpdateFriend(final List<ShopeeFriend> shopeeFriend) {
    this.__db.assertNotSuspendingTransaction();
    // One transaction covers the whole list, so either every row is written or, if any insert
    // throws, none are.
    this.__db.beginTransaction();
    try {
      // An empty list runs no insert and just commits an empty transaction.
      this.__insertionAdapterOfShopeeFriend.insert(shopeeFriend);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void blockOrUnblockFriend(final List<Long> uids, final int status) {
    this.__db.assertNotSuspendingTransaction();
    // The SQL is built on each call because the IN list length depends on uids.size(), and a new
    // statement is compiled each time instead of a shared one.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("UPDATE shopee_friend SET status = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE FRIEND_UID IN (");
    final int _inputSize = uids.size();
    // The loop below binds exactly uids.size() values after the status, so the text appended here
    // must supply that many placeholders.
    LogHelper.appendPlaceholders(_inputSize, _stringBuilder);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
    // the status takes the first placeholder, the uids follow
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    // Uid binding starts at 2; for status 1 and uids 7 and 9 the arguments are 1 at index 1, 7 at
    // index 2 and 9 at index 3.
    _argIndex = 2;
    for (Long _item : uids) {
      // A null uid binds NULL, and NULL never compares equal inside IN, so that entry matches no
      // row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction opens, so only the execution itself is covered by it.
    this.__db.beginTransaction();
    try {
      final SupportSQLiteStatement statement = _stmt;
      // Uids with no row are simply not touched, and the affected row count is discarded.
      statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteShopeeFriend(final long uid) {
    this.__db.assertNotSuspendingTransaction();
    // Acquiring reuses the single compiled delete; the uid is bound fresh on every call, replacing
    // the previous binding.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteShopeeFriend.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, uid);
    this.__db.beginTransaction();
    try {
      final SupportSQLiteStatement statement = _stmt;
      statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      // Release follows endTransaction and runs on every path, including a throw, so the shared
      // statement is never left held.
      this.__preparedStmtOfDeleteShopeeFriend.release(_stmt);
    }
  }

  @Override
  public List<ShopeeFriend> getShopeeFriends(final List<Long> uids, final List<Integer> status) {
    // Uids fill the first IN list and statuses the second, so a row must match both lists to be
    // returned.
    final StringBuilder _stringBuilder = SqlTransportHelper.concatThree("SELECT ", "*", " FROM shopee_friend WHERE FRIEND_UID IN(");
    final int _inputSize = uids.size();
    LogHelper.appendPlaceholders(_inputSize, _stringBuilder);
    _stringBuilder.append(")");
    _stringBuilder.append(" AND STATUS IN(");
    final int _inputSize_1 = status.size();
    LogHelper.appendPlaceholders(_inputSize_1, _stringBuilder);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The total bind count is the two list sizes added; with 2 uids and 3 statuses the query has 5
    // arguments.
    final int _argCount = 0 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : uids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Status binding starts right after the uids: with 2 uids the first status binds at index 3
    // and the last of 3 statuses at index 5.
    _argIndex = 1 + _inputSize;
    for (Integer _item_1 : status) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item_1);
      }
      _argIndex++;
    }
    // The check runs after binding but before the query is sent, so a call from inside a
    // suspending transaction fails without reading anything.
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = this.__db.query(_statement, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws here
      // instead of misreading data later.
      final int _cursorIndexOfFriendUid = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_uid");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFriendName = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_name");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfIsSeller = CursorUtil.getColumnIndexOrThrow(_cursor, "is_seller");
      final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // The list is presized to the row count; a query with no matches returns an empty list,
      // never null.
      final List<ShopeeFriend> _result = new ArrayList<ShopeeFriend>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopeeFriend _item_2;
        final long _tmpFriendUid;
        _tmpFriendUid = _cursor.getLong(_cursorIndexOfFriendUid);
        final Integer _tmpSource;
        // Integer columns are checked with isNull first because getInt has no null result; the
        // text columns are read directly with getString.
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getInt(_cursorIndexOfSource);
        }
        final String _tmpFriendName;
        _tmpFriendName = _cursor.getString(_cursorIndexOfFriendName);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        final Boolean _tmpIsSeller;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsSeller)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsSeller);
        }
        // Any nonzero stored value reads as true, 0 as false and NULL as null, mirroring how the
        // insert path bound the flag.
        _tmpIsSeller = _tmp == null ? null : _tmp != 0;
        final String _tmpPortrait;
        _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait);
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        // Constructor arguments follow the same seven-column order as the insert statement.
        _item_2 = new ShopeeFriend(_tmpFriendUid,_tmpSource,_tmpFriendName,_tmpUserName,_tmpIsSeller,_tmpPortrait,_tmpStatus);
        _result.add(_item_2);
      }
      return _result;
    } finally {
      // Cursor close and query release both run even if mapping throws, so the pooled query object
      // is always handed back.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ShopeeFriend> getShopeeFriendsByIds(final List<Long> shopeeFriendIds) {
    final StringBuilder _stringBuilder = SqlTransportHelper.concatThree("SELECT ", "*", " FROM shopee_friend WHERE FRIEND_UID IN(");
    final int _inputSize = shopeeFriendIds.size();
    LogHelper.appendPlaceholders(_inputSize, _stringBuilder);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The same IN construction with a single list; for ids 4, 5 and 6 the query has three
    // arguments at indexes 1 to 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : shopeeFriendIds) {
      // A null id binds NULL and matches no row, so it adds nothing to the result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = this.__db.query(_statement, null);
    try {
      final int _cursorIndexOfFriendUid = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_uid");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFriendName = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_name");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfIsSeller = CursorUtil.getColumnIndexOrThrow(_cursor, "is_seller");
      final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Rows come back in the order SQLite produces, not the order of the requested ids; ids with
      // no row are absent, and a repeated id still yields its row only once.
      final List<ShopeeFriend> _result = new ArrayList<ShopeeFriend>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopeeFriend _item_1;
        final long _tmpFriendUid;
        _tmpFriendUid = _cursor.getLong(_cursorIndexOfFriendUid);
        final Integer _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getInt(_cursorIndexOfSource);
        }
        final String _tmpFriendName;
        _tmpFriendName = _cursor.getString(_cursorIndexOfFriendName);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        final Boolean _tmpIsSeller;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsSeller)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsSeller);
        }
        _tmpIsSeller = _tmp == null ? null : _tmp != 0;
        final String _tmpPortrait;
        _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait);
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        _item_1 = new ShopeeFriend(_tmpFriendUid,_tmpSource,_tmpFriendName,_tmpUserName,_tmpIsSeller,_tmpPortrait,_tmpStatus);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ShopeeFriend> getShopeeFriendsByStatus(final List<Integer> uids) {
    // The list passed in is matched against the STATUS column, not against uids.
    final StringBuilder _stringBuilder = SqlTransportHelper.concatThree("SELECT ", "*", " FROM shopee_friend WHERE STATUS IN(");
    final int _inputSize = uids.size();
    LogHelper.appendPlaceholders(_inputSize, _stringBuilder);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : uids) {
      // NULL inside an IN list matches nothing, so rows whose status is NULL are never returned by
      // this method.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = this.__db.query(_statement, null);
    try {
      final int _cursorIndexOfFriendUid = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_uid");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFriendName = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_name");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfIsSeller = CursorUtil.getColumnIndexOrThrow(_cursor, "is_seller");
      final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Mapping is the same as in the other reads, so a change to the entity's columns has to be
      // made in every copy of this loop.
      final List<ShopeeFriend> _result = new ArrayList<ShopeeFriend>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopeeFriend _item_1;
        final long _tmpFriendUid;
        _tmpFriendUid = _cursor.getLong(_cursorIndexOfFriendUid);
        final Integer _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getInt(_cursorIndexOfSource);
        }
        final String _tmpFriendName;
        _tmpFriendName = _cursor.getString(_cursorIndexOfFriendName);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        final Boolean _tmpIsSeller;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsSeller)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsSeller);
        }
        _tmpIsSeller = _tmp == null ? null : _tmp != 0;
        final String _tmpPortrait;
        _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait);
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        _item_1 = new ShopeeFriend(_tmpFriendUid,_tmpSource,_tmpFriendName,_tmpUserName,_tmpIsSeller,_tmpPortrait,_tmpStatus);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateFriend(final List<ShopeeFriendUpdate> shopeeFriendUpdate) {
    // The assertion comes before beginTransaction so a disallowed call fails before any
    // transaction is opened.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handleMultiple runs the update once per element inside this one transaction, so all
      // updates commit together or none do.
      this.__updateAdapterOfShopeeFriendUpdateAsShopeeFriend.handleMultiple(shopeeFriendUpdate);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteShopeeFriend(final List<Long> uids) {
    this.__db.assertNotSuspendingTransaction();
    // The SQL is rebuilt and compiled on each call because the placeholder count follows
    // uids.size().
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM shopee_friend WHERE FRIEND_UID IN (");
    final int _inputSize = uids.size();
    // The loop below binds uids.size() values starting at index 1, so the appended text must hold
    // exactly that many placeholders.
    LogHelper.appendPlaceholders(_inputSize, _stringBuilder);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : uids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    this.__db.beginTransaction();
    try {
      final SupportSQLiteStatement statement = _stmt;
      // Uids that have no row are not an error; they just delete nothing.
      statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public List<ShopeeFriend> getShopeeFriends() {
    // Fixed SQL with no arguments, so the query is acquired with zero bind slots and nothing is
    // bound.
    final String _sql = "SELECT * FROM shopee_friend";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = this.__db.query(_statement, null);
    try {
      final int _cursorIndexOfFriendUid = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_uid");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFriendName = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_name");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfIsSeller = CursorUtil.getColumnIndexOrThrow(_cursor, "is_seller");
      final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Every row of the table is loaded at once into one list, so the list grows with the table
      // size.
      final List<ShopeeFriend> _result = new ArrayList<ShopeeFriend>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopeeFriend _item;
        final long _tmpFriendUid;
        _tmpFriendUid = _cursor.getLong(_cursorIndexOfFriendUid);
        final Integer _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getInt(_cursorIndexOfSource);
        }
        final String _tmpFriendName;
        _tmpFriendName = _cursor.getString(_cursorIndexOfFriendName);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        final Boolean _tmpIsSeller;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsSeller)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsSeller);
        }
        _tmpIsSeller = _tmp == null ? null : _tmp != 0;
        final String _tmpPortrait;
        _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait);
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        _item = new ShopeeFriend(_tmpFriendUid,_tmpSource,_tmpFriendName,_tmpUserName,_tmpIsSeller,_tmpPortrait,_tmpStatus);
        _result.add(_item);
      }
      // An empty table yields an empty list rather than null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
