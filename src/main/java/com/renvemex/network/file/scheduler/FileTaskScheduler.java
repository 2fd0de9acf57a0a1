/*
 * Starts file transfer tasks on clients taken from a FileTaskPool and queues the tasks that cannot
 * get a client. Each dispatch method asks the pool for a client keyed by fields of the task,
 * builds a session bound to that client and to this scheduler, and posts message 2 to the
 * session's handler to begin. When the pool returns null the task goes into pending, and
 * flushPending later retries that queue from its head. All three methods are synchronized on the
 * scheduler.
 */
package com.renvemex.network.file.scheduler;

import com.renvemex.network.file.client.DownloadTask;
import com.renvemex.network.file.client.FileClient;
import com.renvemex.network.file.client.FileTaskBase;
import com.renvemex.network.file.client.FileTaskPool;
import com.renvemex.network.file.client.ImageDownloadSession;
import com.renvemex.network.file.client.ImageUploadSession;
import com.renvemex.network.file.client.ImageUploadTask;

import java.util.ArrayList;

public final class FileTaskScheduler {
    public ArrayList pending = new ArrayList();
    public FileTaskPool transferClient = new FileTaskPool();

    public final synchronized boolean dispatchUpload(DownloadTask task) {
        FileTaskPool pool = this.transferClient;
        String string = task.name;
        FileClient client = pool.findOrCreate(task.fileSize, string);
        if (client != null) {
            ImageDownloadSession session = new ImageDownloadSession(client, this);
            // If the new session already carries a task, nothing more is set up and the dispatch
            // still counts as started.
            if (session.task != null) return true;
            session.task = task;
            session.retryCount = 0;
            session.handler = session.fileTask.obtainHandler(session);
            session.handler.obtainMessage(2, null).sendToTarget();
            return true;
        }
        // Download tasks join the back of the queue, while upload tasks go to the front. contains
        // uses the task's equals to keep a waiting task from being queued twice.
        if (!pending.contains(task))
            pending.add(task);
        return false;
    }

    public final synchronized boolean dispatchDownload(ImageUploadTask task) {
        FileTaskPool pool = this.transferClient;
        String string = task.sessionId;
        FileClient client = pool.findOrCreate(task.category, string);
        if (client != null) {
            ImageUploadSession session = new ImageUploadSession(client, this);
            if (session.uploadTask != null) return true;
            // Larger jobs get more retries: more than 10 chunks allows 8, so 11 chunks gives 8 and
            // exactly 10 gives 6.
            session.maxRetries = task.chunkCount > 10 ? 8 : 6;
            session.uploadTask = task;
            session.retryCount = 0;
            session.handler = client.obtainHandler(session);
            session.handler.obtainMessage(2, null).sendToTarget();
            return true;
        }
        if (!pending.contains(task))
            pending.add(0, task);
        return false;
    }

    // Dispatches queued tasks in order and stops at the first one that cannot be started yet.
    public final synchronized void flushPending() {
        // A task is removed only after its dispatch succeeds. A failed dispatch finds the task
        // already in pending and does not add it again, so it stays at the head. A type other than
        // 1 or 2 also stops the flush and stays at the head.
        while (!pending.isEmpty()) {
            FileTaskBase task = (FileTaskBase) this.pending.get(0);
            switch (task.getType()) {
                case 1:
                    if (!this.dispatchDownload((ImageUploadTask) task))
                        return;
                    break;
                case 2:
                    if (!this.dispatchUpload((DownloadTask) task))
                        return;
                    break;
                default:
                    return;
            }
            pending.remove(0);
        }
    }
}
