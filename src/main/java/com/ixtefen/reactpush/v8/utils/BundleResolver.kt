package com.ixtefen.reactpush.v8.utils

import com.ixtefen.reactpush.data.Manifest

/**
 * Resolution logic for mapping a page to its required bundles
 * and expanding those bundles with their declared dependents.
 */
object BundleResolver {

  @JvmField
  var manifest: Manifest? = null

  /**
   * Resolve all bundles (including dependents) required for [pageName].
   *
   * Resolution order:
   *  1. If [bypassStaticPage] is true or no manifest is set → empty.
   *  2. 3-segment `@shopee-rn/<Plugin>/…` path pattern → the plugin, if the manifest contains it.
   *  3. Longer `@shopee-rn/…` paths → nothing.
   *  4. Otherwise: [Manifest.getFallbackBundleNames].
   */
  @JvmStatic
  fun resolveBundlesForPage(pageName: String, bypassStaticPage: Boolean): List<String> {
    if (bypassStaticPage) return emptyList()

    val mf = manifest ?: return emptyList()
    val result = mutableListOf<String>()

    // Strip trailing empty segments (from trailing '/')
    val effectiveSplit = pageName.split("/").let { parts ->
      val lastNonEmpty = parts.indexOfLast { it.isNotEmpty() }
      // For example, "a/b/c//" splits into [a, b, c, "", ""] and trims to [a, b, c]. A path with
      // only slashes gives an empty list.
      if (lastNonEmpty >= 0) parts.subList(0, lastNonEmpty + 1) else emptyList()
    }

    // For example, "@shopee-rn/Cart/index" yields Cart only if the manifest contains it, and
    // otherwise yields nothing.
    if (effectiveSplit.size == 3 && "@shopee-rn" == effectiveSplit[0]) {
      val module = effectiveSplit[1]
      if (mf.containsBundle(module)) {
        result.add(module)
      }
    } else if (effectiveSplit.size <= 3 || effectiveSplit[0] != "@shopee-rn") {
      result.addAll(mf.fallbackBundleNames)
    }

    return expandWithDependents(result)
  }

  /**
   * Expand [bundleNames] with their declared dependents from the manifest.
   * Ensures a bundle's dependencies are always included when the bundle itself is loaded.
   */
  @JvmStatic
  fun expandWithDependents(bundleNames: List<String>): ArrayList<String> {
    val result = ArrayList<String>()
    for (bundle in bundleNames) {
      // Dependents are placed before their bundle, and only one level deep. A name already present
      // keeps its first position. With no manifest, only the input names are returned,
      // deduplicated.
      manifest?.findPlugin(bundle)?.dependent?.forEach { dependent ->
        if (!result.contains(dependent)) result.add(dependent)
      }
      if (!result.contains(bundle)) result.add(bundle)
    }
    return result
  }
}
