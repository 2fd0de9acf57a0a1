package com.dalveren.chat.sdk.data.db;

/**
 * Final concrete database type. All of the behaviour shown here comes from ChatDatabaseBase.
 */
public final class ChatDatabase extends ChatDatabaseBase {

}
