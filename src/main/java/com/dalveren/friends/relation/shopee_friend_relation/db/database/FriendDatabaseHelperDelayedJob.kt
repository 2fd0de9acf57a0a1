/*
 * Queues closures and, when the registration-complete callback fires, runs them in the order they
 * were pushed and then discards them. The companion holds one shared queue.
 */
package com.dalveren.friends.relation.shopee_friend_relation.db.database

import com.dalveren.friendcommon.external.module.RegisterCompleteCallback

class FriendDatabaseHelperDelayedJob : RegisterCompleteCallback {

    private val jobs = ArrayList<() -> Unit>()

    override fun doRegisterComplete() {
        for (item in jobs) {
            item.invoke()
        }

        // Clearing after the loop means each pushed job runs at most once.
        jobs.clear()
    }

    fun push(func: () -> Unit) {
        jobs.add(func)
    }

    companion object {
        val instance = FriendDatabaseHelperDelayedJob()
    }
}
