/*
 * Finds a system activity able to open an LPA activation-code URI, matched against a lazily built
 * sample VIEW intent. findLpaHandler first asks the package manager for its default system match.
 * If there is none, it picks the best of all matching system activities with a chained comparator.
 * The result drives both the direct-install support check and the launcher's explicit component.
 */
package com.dalveren.addons.esim.impl.helper

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build

internal class LpaHandlerResolver(private val packageManager: PackageManager) {

    private val lpaIntentLazy = lazy(LpaIntentFactory)

    fun findLpaHandler(): ResolveInfo? {
        // MATCH_SYSTEM_ONLY, used by both lookups, exists only from API 24, so older devices
        // always report no handler.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return null
        return resolveByDefault() ?: resolveByCandidates()
    }

    private fun resolveByDefault(): ResolveInfo? {
        return packageManager.resolveActivity(
            lpaIntentLazy.value,
            PackageManager.MATCH_SYSTEM_ONLY
        )
    }

    private fun resolveByCandidates(): ResolveInfo? {
        val infos = packageManager
            .queryIntentActivities(lpaIntentLazy.value, PackageManager.MATCH_SYSTEM_ONLY)
        return infos.maxWithByHighestPriority()
    }

    /**
     * maxWithOrNull keeps the greatest element under an ascending chain: highest priority, then
     * highest match, then highest preferredOrder. For example, priorities 0 and 10 pick the 10,
     * while two handlers at priority 5 are split by match. An empty list gives null.
     */
    private fun Iterable<ResolveInfo>.maxWithByHighestPriority(): ResolveInfo? {
        val descendingByPriority = HandlerPriorityComparator()
        val greatestMatch = MatchComparator(descendingByPriority)
        val mostPreferred = PreferredOrderComparator(greatestMatch)
        return maxWithOrNull(mostPreferred)
    }

    // Sample LPA intent, used only to find which activity handles LPA activation codes
    private object LpaIntentFactory : Function0<Intent> {
        override fun invoke(): Intent {
            return Intent(Intent.ACTION_VIEW, Uri.parse("LPA:1\$prod.smdp-plus.rsp.goog\$052X-UFXS-CQIY-PNGL"))
                .addCategory(Intent.CATEGORY_BROWSABLE)
        }
    }

    private class HandlerPriorityComparator : Comparator<ResolveInfo> {
        override fun compare(a: ResolveInfo, b: ResolveInfo): Int {
            return compareValues(a.priority, b.priority)
        }
    }

    private class MatchComparator(private val previous: Comparator<ResolveInfo>) : Comparator<ResolveInfo> {
        override fun compare(a: ResolveInfo, b: ResolveInfo): Int {
            // A non-zero result from the previous comparator wins, so match is consulted only on a
            // tie.
            return previous.compare(a, b).takeIf { it != 0 } ?: compareValues(a.match, b.match)
        }
    }

    private class PreferredOrderComparator(private val previous: Comparator<ResolveInfo>) : Comparator<ResolveInfo> {
        override fun compare(a: ResolveInfo, b: ResolveInfo): Int {
            return previous.compare(a, b).takeIf { it != 0 } ?: compareValues(a.preferredOrder, b.preferredOrder)
        }
    }
}
