package com.dalveren.app.domain.interactor.noti

/**
 * An action id list as the server sent it (newest first), and those of its ids whose content is
 * not stored locally yet.
 */
class ProcessedIdList(
    @JvmField val idList: List<Long>,
    @JvmField val missedContentList: List<Long>,
)
