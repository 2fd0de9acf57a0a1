package com.dalveren.chat.sdk.data.db.dao;

import com.dalveren.chat.sdk.data.db.entities.ChatParticipantEntity;

/**
 * DAO typed for ChatParticipantEntity rows, keyed by the long generated id.
 */
public final class ParticipantDao extends BaseDao<ChatParticipantEntity, Long> {

}
