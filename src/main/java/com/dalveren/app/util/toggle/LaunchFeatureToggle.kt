/*
 * Keeps an allow-listed set of boolean launch toggles per cache key, held in memory, shared across
 * instances through a process-wide cache and persisted as JSON under the "TOGGLE" entry of a
 * per-key store. On the first lookup, loadCachedToggles fills the in-memory map from the shared
 * cache or, failing that, from the stored JSON. updateToggles replaces the map with only the
 * allowed entries from a fresh list and writes them back to the store. The store is MMKV when it
 * can be opened and plain preferences otherwise.
 */
package com.dalveren.app.util.toggle

import android.content.SharedPreferences
import android.text.TextUtils
import com.ixtefen.android.appkit.logging.AppLogger
import com.google.gson.reflect.TypeToken
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.network.http.data.FeatureToggle
import com.dalveren.app.web.WebRegister
import com.tencent.mmkv.MMKV
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * Each instance is bound to one cacheKey, which selects both the shared cache entry and the
 * storage file.
 */
class LaunchFeatureToggle(private val cacheKey: String) {
    /**
     * Filled lazily by loadCachedToggles and replaced wholesale by updateToggles; a
     * ConcurrentHashMap, so null keys or values cannot be stored.
     */
    private val toggles: MutableMap<String, Boolean> = ConcurrentHashMap()
    /**
     * Stays empty until the first updateToggles call that has at least one toggle, which copies
     * allowedHashes into it.
     */
    private val allowedNames: MutableSet<String?> = Collections.newSetFromMap(ConcurrentHashMap())

    init {
        Collections.synchronizedSet(HashSet<String>())
    }

    /**
     * Does nothing once the map holds any entry, so an empty map is also how "not loaded yet" is
     * detected and a store with no toggles is re-read on every lookup.
     */
    fun loadCachedToggles() {
        if (this.toggles.isEmpty()) {
            // The shared cache wins over storage, so a second instance with the same key never
            // reads preferences again.
            if (toggleCache.containsKey(this.cacheKey)) {
                val cachedToggles: Map<String, Boolean>? = toggleCache.get(this.cacheKey)
                if (cachedToggles != null) {
                    this.toggles.putAll(cachedToggles)
                }
            } else {
                // A missing entry yields "", which TextUtils.isEmpty treats like null and skips
                // parsing.
                val toggles: String? = this.preferences.getString("TOGGLE", "")

                if (!TextUtils.isEmpty(toggles)) {
                    // A parse failure is swallowed, which leaves the map empty and the key
                    // uncached, so the next call tries storage again.
                    try {
                        this.toggles.putAll(
                            WebRegister.GSON.fromJson(
                                toggles,
                                object : TypeToken<Map<String, Boolean>>() {}.type
                            ) as Map<String, Boolean>
                        )
                        // Stores the live map object rather than a copy, so later updateToggles
                        // calls on this instance also change what getToggleCache shows for this
                        // key.
                        toggleCache.put(this.cacheKey, this.toggles)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * The launch value of the toggle, or null when the launch toggles hold none for that name (the
     * caller then reads its regular toggles and falls back to defValue itself). Stored toggles are
     * loaded first.
     */
    fun isLaunchFeatureEnable(name: String?, defValue: Boolean): Boolean? {
        // A null name returns before anything is loaded; defValue is not used in this method.
        if (name == null) {
            return null
        }
        loadCachedToggles()
        // Null when the name is absent, including when storage held nothing or could not be
        // parsed.
        return toggles[name]
    }

    /**
     * Builds the filtered map first and then swaps it in. An empty list clears all launch toggles
     * and persists "{}".
     */
    fun updateToggles(newToggles: List<FeatureToggle>) {
        val toggles: MutableMap<String, Boolean> = HashMap()
        for (toggle: FeatureToggle in newToggles) {
            // For example, an empty newToggles list never enters the loop, so allowedNames can
            // stay empty after this call.
            if (allowedNames.isEmpty()) {
                allowedNames.addAll(allowedHashes)
            }
            // Names are compared as exact strings; if the list repeats a name, the last entry
            // wins.
            if (allowedNames.contains(toggle.name)) {
                toggles[toggle.name] = toggle.toggle
            }
        }
        this.toggles.clear()
        this.toggles.putAll(toggles)

        // apply() writes asynchronously under the same "TOGGLE" key that loadCachedToggles reads.
        // The shared cache is not written here directly.
        this.preferences.edit()
            .putString("TOGGLE", WebRegister.GSON.toJson(toggles))
            .apply()
    }

    // MMKV storage for this key, falling back to plain preferences if MMKV fails
    private val preferences: SharedPreferences by lazy(
        { run() {
            // Resolved on first use, from either loadCachedToggles or updateToggles.
            return@lazy try {
                // A null root dir is taken to mean MMKV has not been initialised in this process.
                if (MMKV.getRootDir() == null) {
                    MMKV.initialize(ShopeeApplication.getInstance())
                }
                // One MMKV instance per cacheKey keeps each toggle group's "TOGGLE" entry
                // separate.
                MMKV.mmkvWithID(this.cacheKey)
            } catch (e: Throwable) {
                AppLogger.error(e.message)
                ShopeeApplication.getDefaultPreferences(this@LaunchFeatureToggle.cacheKey)
            }
        }
        })

    companion object {
        // Process-wide, keyed by cacheKey and shared by every instance.
        private val toggleCache: ConcurrentHashMap<String, Map<String, Boolean>> =
            ConcurrentHashMap()

        /** The toggles loaded so far, by cache key. */
        fun getToggleCache(): Map<String, Map<String, Boolean>> = toggleCache

        // Only toggles whose names are in this set are kept and persisted
        private val allowedHashes: Set<String> =
            setOf(
                "8ded38204e58b3f8af8d1618dc23303fba0ea8ca5d526183d7f091b774fafc4c",
                "d728143128050f04f6050fb1ce05690013885b807eb69ea722acbfbb791e4e7f",
                "42228715b1ef2226e71150a209711b7f7212648c4cd399944d0c02a4a36046d2",
                "4ddf966ddd427b1a865fe48d9291ee2522a74baddec36d73bba4044bf950794e",
                "bf5a173f115870a4e1cbd08382ad1bed613e8c42ed93a8e3fb7e2d46fdcea99b",
                "e0b5bace6b5ff1498edab96535ae7349cc2be375a2683a4713bfa0980236fe58",
                "f67592a45cdfa34fc8bbcd267178dc4c8f54edc04674a0d6547516b000b24231",
                "9c9d22d6eb8a798712662b6c32d1bf041fbc5c900495c96d3ca662884de2d76a",
                "d0de123002356ff7ffe5de60f32e1a940ee69fd9c1b7b0257c0592a27a0135c8",
                "da1cf93d5b47311f427cad4e9eb44e3699d875e3944c29b25eed4e3b5820376e",
                "2a55cba06c6933e247c37c4500d254f128e377f81a3138520f5610b2dd4e0327",
                "787e0b775d73a02241e30e0e76504df6c214cc187c36a0110891f68130a05898",
                "02ba7d7466cc16274f40d82037c77cb06fe7df2c6409ffbb61c2b9bc5db31124",
                "8c4a263f7d1b05594afd87b43a601674b8cef8c31503a9a9f82387aa2245c647",
                "f95bdcecfa2a147259350bd398538e19e2fc52599dcc4ced5c3a38162b36549b",
                "e46af15bebfdec3c33eb8256b42c8f210d077b5b01f214cca0341934f1d746c0",
                "2d1b4f9cea55fad26bd8652ee1b7056470880411148edb437639b1450c702c2e",
                "5ddf73d29c2ae6eea1cf224e1cf2b0dad77e517180daa782b9fda2668d19334c",
                "f8d2930e00a4bec58aa792aa884e7d8d34157fd4ca960a7077da9ede2bdea4ae",
                "145aab7e02e65b48cdcb47e39a97ad63527824b9e6f0b1abf7afad98ba2603a1",
                "7ec2beddbad697884d9d3dcb7417be2839b08b8f4eae09c7c4010f0f698cb3c1",
                "b41bab8006821eaaca63f54a51f70f0f38429647a23450a49651b996d6941b5d",
                "0ca698d3167f87f57eb4b4f747093255c8a6ea4d8a24b6d6c15251dd9efe9edc",
                "53b5b6077acaa318b4b04a8e54972542ddc59201d24b90c9e5c924e07cd6b9ec",
                "eefff872553d2da079794b47f319434d85d019e72161c73c0843e6aeebec49da",
                "3117df4f59c93ee2b0b719beaf0e155e1a9c4a56d02536a2174a3c9750676040",
                "b50dd266ec6efde0d30952619fdea75099e79538ae839379f4bd632b54e6685c",
                "72e3345e63d6070a265bef880ca4950c8631c90f0a887d53c4773c1c436be0f0",
                "7fca99f2a5a6cc7bf1247289ec529576824af3c4e71ed581dde597699451cda2",
                "1b85380502783316e1f17b10253e9d6a02a366ed70c2e7b28e99ef3ae88671ff",
                "0d6302e747bc663f9a94dce3c1a71e4eb3b0aff94720b11da2128be22b7a1de6",
                "62391a6af0892dabdde38836b5ffab4fc37248e0c5c8ca916c38526bcb3eed24",
                "3fb87bce2c695127726f96d67c03f2520baadc3512860b0fbf8d5dd386db549b",
                "eceec562c1660278e321581ebf7ce7e75b5bc41e8c02e08fec1bcdbbcef31793",
                "d62205b334c38634191efd8b0601364a6ef8ef993cf3dbe7131d95ab49538d42",
                "a15fc34b23ba01ad6ba44ba4639a270e427b47b63653e1248b479205dc124b7c",
                "2fd3ea3bf38873574188bca97986366615f5cba1aa740e487984f3a162fe7663",
                "a75607dcdb20be1cb6a4bfbe83d97c56e041fa00ab050e170772e5719806b3ee",
                "5ddf73d29c2ae6eea1cf224e1cf2b0dad77e517180daa782b9fda2668d19334c",
                "2b83688f531365e2cd5b50f653bcc430659d4668f16b47f501235126038a00a8",
                "194a6174ec25111d27528f2aea643a527249b79cd2109e434ba2ef7fb79e9b84",
                "8be13dffa3e92ebe1f56e1bd0bf29212a05012d536181d8df31545b83698080e",
                "d49025f94dd4350c15fd359d871ecbdfa613b98a214001aa86cdf19fffe9bb73",
                "7be10e7867ff8ed86a1b93311b9fd9a6680fe955d2b3b5a0bbc3214dcaa08297",
                "078ad9007e3c33026ad0e12cdf4b79e76fcb87392dd02f69ff5b246ad2210c1d",
                "b9043363969641fb00d4ae9f65d9cb245763292b6701cf02bb571ff426dc73dc",
                "8461ad3e30ec518ce8e898c44df884307eddc8a21a426d7991204b36533c3987"
            )
    }
}
