package com.dalveren.chat.sdk.data.db.dao;

import com.dalveren.chat.sdk.data.db.entities.BizChatEntity;

/**
 * DAO typed for BizChatEntity rows, keyed by the long generated id.
 */
public final class BizChatDao extends BaseDao<BizChatEntity, Long> {

}
