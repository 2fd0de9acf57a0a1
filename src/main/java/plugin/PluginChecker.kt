package plugin

/**
 * Remembers which plugin bundles have been asked for on demand, so that a later request for one of
 * them reaches the listener as a retry.
 */
class PluginChecker private constructor() {
    private val requested = HashSet<String>()

    /** True when any of these bundles was asked for before; records them all. */
    @Synchronized
    fun check(bundles: List<String>): Boolean {
        var retry = false
        for (bundle in bundles) {
            if (!requested.add(bundle)) retry = true
        }
        return retry
    }

    companion object {
        private val instance = PluginChecker()

        @JvmStatic
        fun getInstance(): PluginChecker = instance
    }
}
