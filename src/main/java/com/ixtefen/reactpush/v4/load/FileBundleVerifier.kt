/*
 * verify joins diskPath, the name and ".bundle" with no separator, so diskPath must end with one.
 * verified is set only by subclasses; isVerified just reports it.
 */
package com.ixtefen.reactpush.v4.load

import com.ixtefen.reactpush.listener.BundleVerifier
import java.io.File
import java.io.FilenameFilter

abstract class FileBundleVerifier(private val diskPath: String) : BundleVerifier {

    protected var verified = false

    final override fun verify(bundleName: String): Boolean {
        val bundle = File("${diskPath}${bundleName}.bundle")
        return bundle.exists()
    }

    final override fun isVerified(): Boolean {
        return verified
    }

    companion object {
        /** Accepts the bundle files of a folder (names ending in .bundle). */
        @JvmField
        val BUNDLE_FILTER: FilenameFilter = BundleFileFilter()
    }
}
