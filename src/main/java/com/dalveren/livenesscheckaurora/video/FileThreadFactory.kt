package com.dalveren.livenesscheckaurora.video

import java.util.concurrent.ThreadFactory

/**
 * Names the KYC session's encoder thread after the session, so the thread that writes its files
 * can be told apart from other sessions'.
 */
class FileThreadFactory(private val transactionId: String) : ThreadFactory {
    override fun newThread(r: Runnable): Thread = Thread(r, "EncoderFileManage-$transactionId")
}
