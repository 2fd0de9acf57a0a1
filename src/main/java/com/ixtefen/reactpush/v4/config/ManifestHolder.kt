/*
 * Wraps one BundleStore, exposed to Java code as a plain field.
 */
package com.ixtefen.reactpush.v4.config

import com.ixtefen.reactpush.store.BundleStore

class ManifestHolder(@JvmField val manifestStore: BundleStore)
