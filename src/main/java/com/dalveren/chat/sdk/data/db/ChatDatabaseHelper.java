package com.dalveren.chat.sdk.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalveren.chat.sdk.data.db.entities.BizChatEntity;
import com.dalveren.chat.sdk.data.db.entities.ChatMessageEntity;
import com.dalveren.chat.sdk.data.db.entities.ChatParticipantEntity;
import com.ixtefen.android.appkit.database.DatabaseHelper;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The ORMLite open helper of the biz chat database: the DAOs of ChatDatabase take their ORMLite
 * DAOs from it. It makes the message, conversation and participant tables; an upgrade only adds
 * the tables that are missing, so stored rows stay.
 */
public final class ChatDatabaseHelper extends DatabaseHelper {

  private static final String DATABASE_NAME = "biz_chat.db";

  private static final int DATABASE_VERSION = 1;

  private static final Class<?>[] TABLES = {
      ChatMessageEntity.class, BizChatEntity.class, ChatParticipantEntity.class
  };

  public ChatDatabaseHelper(Context context) {
    super(context, DATABASE_NAME, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    createTables(connectionSource);
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
      int newVersion) {
    createTables(connectionSource);
  }

  private static void createTables(ConnectionSource connectionSource) {
    for (Class<?> table : TABLES) {
      try {
        TableUtils.createTableIfNotExists(connectionSource, table);
      } catch (SQLException e) {
        AppLogger.d(e);
      }
    }
  }
}
