/*
 * Base class for chat SDK jobs that are persisted, need network, run at priority 1, and share
 * groupId. Its onAdded is final.
 */
package com.dalveren.chat.sdk.data.job

import com.path.android.jobqueue.Job
import com.path.android.jobqueue.Params
import com.dalveren.chat.sdk.ChatSdkHelper

internal abstract class ChatSdkJob(requestId: String, groupId: String) : Job(Params(1).requireNetwork().groupBy(groupId).persist()) {

    override final fun onAdded() {
        val bizIds = ChatSdkHelper.enabledBizIds
    }
}
