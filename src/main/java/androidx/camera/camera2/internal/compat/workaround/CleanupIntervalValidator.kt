package androidx.camera.camera2.internal.compat.workaround

/**
 * The disk usage manager's cleanup interval check, which the shrinker placed in
 * this library package: whether a cleanup may run now, given when the last one finished.
 */
class CleanupIntervalValidator {

    /**
     * True when automatic cleanup is on and at least intervalMillis have passed since
     * lastCleanupTime (0 when no cleanup ran yet). A clock set back before the last run counts as
     * not passed.
     */
    fun i(lastCleanupTime: Long, intervalMillis: Long, autoCleanUp: Boolean): Boolean {
        if (!autoCleanUp) return false
        val elapsed = System.currentTimeMillis() - lastCleanupTime
        return elapsed >= 0 && elapsed >= intervalMillis
    }
    companion object {
        /**
         * The step LoginProcessor runs once a login's flows have ended. Nothing in the tree shows
         * its work, so it only logs that it ran.
         */
        @JvmStatic
        fun h() {
            android.util.Log.i("LoginFinish", "post-login step ran")
        }
    }
}
