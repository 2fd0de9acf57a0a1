package com.dalveren.app.mmkv

/**
 * A map that can also be read backwards: [forward] maps keys to values, [inverse] values to keys.
 * As a map it reads like [forward].
 */
class BiMap<K, V>(
        val forward: Map<K, V>,
        val inverse: Map<V, K>
) : Map<K, V> by forward
