package com.dalveren.app.network.http.data

/**
 * Body of the action folder preview request: the request id and the action categories whose
 * latest action is wanted (answered by ResponseActionGetFolderPreview under the same id).
 */
class ActionGetFolderPreview(
    val requestId: String?,
    val action_cate_list: List<Int>?
)
