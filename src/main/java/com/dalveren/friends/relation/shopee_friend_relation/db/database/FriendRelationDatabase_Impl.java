/*
 * Defines the Room database that stores two tables, fb_contact and shopee_friend. createOpenHelper
 * builds a RoomOpenHelper delegate that creates, drops and validates the schema, then hands it to
 * the configured factory to get the SQLite helper. The invalidation tracker watches both tables so
 * observers are told about writes. Each DAO getter lazily builds one shared instance under
 * double-checked locking on this. clearAllTables empties both tables in one transaction, then
 * checkpoints the log and vacuums the file.
 */
package com.dalveren.friends.relation.shopee_friend_relation.db.database;

import android.content.Context;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import com.dalveren.friends.fbcontact.db.dao.FacebookDao;
import com.dalveren.friends.fbcontact.db.dao.FacebookDao_Impl;
import com.dalveren.friends.relation.shopee_friend_relation.db.dao.ShopeeFriendDao;
import com.dalveren.friends.relation.shopee_friend_relation.db.dao.ShopeeFriendDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class FriendRelationDatabase_Impl extends FriendRelationDatabase {
  /**
   * Set once by getFacebookDao; volatile so the unlocked first read in the getter sees a fully
   * built instance.
   */
  private volatile FacebookDao _facebookDao;

  private volatile ShopeeFriendDao _shopeeFriendDao;

  @Override
  public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
    // Delegate(1) declares schema version 1; RoomOpenHelper compares the two hash strings passed
    // after the delegate with the hash stored in room_master_table to detect a schema that does
    // not match this code.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final androidx.sqlite.db.SupportSQLiteDatabase _sqLiteDatabase = _db;
        // user_id is the only NOT NULL column and the primary key; every other column is nullable,
        // which onValidateSchema mirrors with notNull false.
        _sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `fb_contact` (`user_id` INTEGER NOT NULL, `username` TEXT, `is_mask` INTEGER, `portrait` TEXT, `is_seller` INTEGER, PRIMARY KEY(`user_id`))");
        _sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `shopee_friend` (`friend_uid` INTEGER NOT NULL, `source` INTEGER, `friend_name` TEXT, `username` TEXT, `is_seller` INTEGER, `portrait` TEXT, `status` INTEGER, PRIMARY KEY(`friend_uid`))");
        _sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id makes INSERT OR REPLACE overwrite the single hash row instead of adding
        // rows on each create.
        _sqLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd89397b3871cf8ed2a11ecff03f6f228')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final androidx.sqlite.db.SupportSQLiteDatabase _sqLiteDatabase = _db;
        // Only the two entity tables are dropped; room_master_table is left in place.
        _sqLiteDatabase.execSQL("DROP TABLE IF EXISTS `fb_contact`");
        _sqLiteDatabase.execSQL("DROP TABLE IF EXISTS `shopee_friend`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // mDatabase must be set before internalInitInvalidationTracker installs tracking on this
        // connection, so the user callbacks below see an open, tracked database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs before any migration step so FTS sync triggers cannot fire while tables are being
        // altered.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Expected layout, built column by column: name, type, notNull, primary key position (1
        // for the key column, 0 otherwise) and no default. TableInfo.read gets the actual layout
        // from the file for comparison.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsFbContact = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsFbContact.put("user_id", new androidx.room.util.TableInfo.Column("user_id", "INTEGER", true, 1, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsFbContact.put("username", new androidx.room.util.TableInfo.Column("username", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsFbContact.put("is_mask", new androidx.room.util.TableInfo.Column("is_mask", "INTEGER", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsFbContact.put("portrait", new androidx.room.util.TableInfo.Column("portrait", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsFbContact.put("is_seller", new androidx.room.util.TableInfo.Column("is_seller", "INTEGER", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysFbContact = new HashSet(0);
        final HashSet _indicesFbContact = new HashSet(0);
        final androidx.room.util.TableInfo _infoFbContact = new androidx.room.util.TableInfo("fb_contact", _columnsFbContact, _foreignKeysFbContact, _indicesFbContact);
        final androidx.room.util.TableInfo _existingFbContact = androidx.room.util.TableInfo.read(_db, "fb_contact");
        // Any difference in columns, types, nullability, keys, foreign keys or indices fails
        // validation. The message prints both layouts, and shopee_friend is then not checked.
        if (! _infoFbContact.equals(_existingFbContact)) {
          return new RoomOpenHelper.ValidationResult(false, "fb_contact(com.dalveren.friends.fbcontact.db.bean.FBContact).\n"
                  + " Expected:\n" + _infoFbContact + "\n"
                  + " Found:\n" + _existingFbContact);
        }
        // Same check for shopee_friend with its seven columns; friend_uid is the sole primary key
        // column.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsShopeeFriend = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsShopeeFriend.put("friend_uid", new androidx.room.util.TableInfo.Column("friend_uid", "INTEGER", true, 1, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsShopeeFriend.put("source", new androidx.room.util.TableInfo.Column("source", "INTEGER", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsShopeeFriend.put("friend_name", new androidx.room.util.TableInfo.Column("friend_name", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsShopeeFriend.put("username", new androidx.room.util.TableInfo.Column("username", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsShopeeFriend.put("is_seller", new androidx.room.util.TableInfo.Column("is_seller", "INTEGER", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsShopeeFriend.put("portrait", new androidx.room.util.TableInfo.Column("portrait", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsShopeeFriend.put("status", new androidx.room.util.TableInfo.Column("status", "INTEGER", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysShopeeFriend = new HashSet(0);
        final HashSet _indicesShopeeFriend = new HashSet(0);
        final androidx.room.util.TableInfo _infoShopeeFriend = new androidx.room.util.TableInfo("shopee_friend", _columnsShopeeFriend, _foreignKeysShopeeFriend, _indicesShopeeFriend);
        final androidx.room.util.TableInfo _existingShopeeFriend = androidx.room.util.TableInfo.read(_db, "shopee_friend");
        if (! _infoShopeeFriend.equals(_existingShopeeFriend)) {
          return new RoomOpenHelper.ValidationResult(false, "shopee_friend(com.dalveren.friendcommon.relation.shopee_friend_relation.db.bean.ShopeeFriend).\n"
                  + " Expected:\n" + _infoShopeeFriend + "\n"
                  + " Found:\n" + _existingShopeeFriend);
        }
        // Reached only when both tables match their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d89397b3871cf8ed2a11ecff03f6f228", "69b19a2a02292aa5a99d99050c2fe2fd");
    final Context _context = config.context;
    final String _name = config.name;
    // A null name is allowed and passed through to the helper; only a missing context is rejected.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The factory picks the SQLite implementation; _openCallback drives creation, migration and
    // validation when the database is first opened.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap _shadowTablesMap = new HashMap(0);
    final HashMap _viewTables = new HashMap(0);
    // Both tables are tracked, with no shadow tables or views, so a write to either notifies
    // observers of that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "fb_contact","shopee_friend");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together; if either throws, setTransactionSuccessful is skipped and
      // endTransaction rolls back.
      super.beginTransaction();
      final androidx.sqlite.db.SupportSQLiteDatabase _sqLiteDatabase = _db;
      _sqLiteDatabase.execSQL("DELETE FROM `fb_contact`");
      _sqLiteDatabase.execSQL("DELETE FROM `shopee_friend`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      final androidx.sqlite.db.SupportSQLiteDatabase _sqLiteDatabase = _db;
      // A FULL checkpoint moves write-ahead log content into the main file before VACUUM rebuilds
      // it; the cursor is closed at once because only the side effect is wanted.
      _sqLiteDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM runs only outside a transaction.
      if (!_sqLiteDatabase.inTransaction()) {
        _sqLiteDatabase.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FacebookDao getFacebookDao() {
    // Fast path without the lock; the recheck inside synchronized(this) makes concurrent first
    // callers share one FacebookDao_Impl.
    if (_facebookDao != null) {
      return _facebookDao;
    } else {
      synchronized(this) {
        if(_facebookDao == null) {
          _facebookDao = new FacebookDao_Impl(this);
        }
        return _facebookDao;
      }
    }
  }

  @Override
  public ShopeeFriendDao getShopeeFriendDao() {
    // Same pattern as getFacebookDao, locking on the same monitor.
    if (_shopeeFriendDao != null) {
      return _shopeeFriendDao;
    } else {
      synchronized(this) {
        if(_shopeeFriendDao == null) {
          _shopeeFriendDao = new ShopeeFriendDao_Impl(this);
        }
        return _shopeeFriendDao;
      }
    }
  }
}
