/*
 * Computes an edit script that turns a slice of the current list data into a replacement list,
 * with each step modelled as an operation on both the adapter's data and the engine's cards.
 * editDistanceDiff fills a Levenshtein table over the slice, comparing items by content hash
 * through compareHash, then walks it back into an ArrayDeque of delete, add, replace and reuse
 * operations. Each operation's execute mutates the adapter's current data at its index and mirrors
 * that change in the engine's card groups. maxDiffSize and lazyPrepare are read once from runtime
 * switches and shared by every call.
 */
package com.dalveren.leego.render.v3

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.TangramEngine
import com.dalveren.leego.renderv3.dataparser.concrete.Card
import kotlin.math.abs

object DataDiffUtils {
    /**
     * Largest allowed gap between the slice length and the replacement length; a missing or
     * non-numeric config falls back to 8, and the lazy value is read only once.
     */
    private val maxDiffSize: Int by lazy {
        DRERuntimeSwitch.getConfig("dre_lcp_max_diff_size")?.toIntOrNull() ?: 8
    }

    // 由运行时开关决定 prepareNode 是否延迟
    private val lazyPrepare: Boolean by lazy {
        DRERuntimeSwitch.isLifeCycleToggleOn("dre_lcp_diff_lazy_prepare")
    }

    /**
     * Returns whether the old item at oldIndex and the new item at newIndex have equal content,
     * caching each hash in map so the table fill hashes each item only once. Old items are keyed
     * by their index in oldData and new items by newIndex + oldData.size, so the two ranges do not
     * share keys; with oldData.size 10, new item 0 is cached under 10.
     */
    private fun compareHash(oldData:JSONArray, oldIndex:Int, newData:JSONArray, newIndex:Int, map:MutableMap<Int, Int>):Boolean{
        val oldItem = oldData[oldIndex]
        val newItem = newData[newIndex]
        // The same reference counts as equal without hashing.
        if (oldItem===newItem) return true
        var oldHash = 0
        var newHash = 0
        if (!map.contains(oldIndex)){
            if (oldItem is JSONObject){
                // 清空 dreKey 后计算内容 hash，再还原 dreKey
                val dreKey = oldItem.getString("dreKey")
                // Blanking dreKey takes it out of the hash, so items that differ only in dreKey
                // count as unchanged; the original key is put back right after hashing.
                oldItem["dreKey"] = ""
                oldHash = oldItem.hashCode()
                map[oldIndex] = oldHash
                oldItem["dreKey"] = dreKey
            }else{
                oldHash = oldItem.hashCode()
                map[oldIndex] = oldHash
            }
        }else{
            oldHash = map[oldIndex]!!
        }
        if (!map.contains(newIndex + oldData.size)) {
            if (newItem is JSONObject){
                val dreKey = newItem.getString("dreKey")
                newItem["dreKey"] = ""
                newHash = newItem.hashCode()
                map[newIndex + oldData.size] = newHash
                newItem["dreKey"] = dreKey
            }else{
                newHash = newItem.hashCode()
                map[newIndex + oldData.size] = newHash
            }
        }else{
            newHash = map[newIndex + oldData.size]!!
        }
        // Equal hashes count as a match, so two different items whose hashes collide are treated
        // as the same.
        return newHash == oldHash
    }


    /**
     * Returns the operations that turn oldData[start..end] (end inclusive) into replaceData, or
     * null when the sizes differ by more than maxDiffSize. With the default 8, start 2 and end 5
     * give oldSize 4, and 14 new items give a gap of 10, so no diff runs. With a null engine, add
     * and replace operations carry a null card.
     */
    fun editDistanceDiff(oldData: JSONArray, replaceData: JSONArray, start: Int, end: Int, engine: TangramEngine?): ArrayDeque<Operation>? {
        var oldSize = end - start + 1
        val newDataSize = replaceData.size
        if (abs(newDataSize - oldSize) > maxDiffSize) {
            if (DRELogger.isLogEnable) {
                Logs.e(" diff count is to large, not execute diff, oldSize=$oldSize, " +
                        "newDataSize=$newDataSize, maxDiffSize=$maxDiffSize")
            }
            return null // 差异过大时直接返回null，不执行diff
        }
        // dist[i][j] is the fewest edits turning the first i slice items into the first j new
        // items; row and column 0 hold the cost of deleting or inserting everything.
        val dist = Array(oldSize + 1) { IntArray(newDataSize + 1) }
        for (i in 0..oldSize) {
            dist[i][0] = i
        }
        for (i in 0..newDataSize) {
            dist[0][i] = i
        }
        val compareResMap = mutableMapOf<Int,Int>()
        for (i in 1..oldSize) {
            for (j in 1..newDataSize) {
                val index = start + i - 1
                // A match carries the diagonal cost forward; otherwise the cell takes the cheapest
                // of delete, insert or replace, plus one.
                if (compareHash(oldData, index, replaceData, j - 1, compareResMap)) {
                    dist[i][j] = dist[i - 1][j - 1]
                } else {
                    dist[i][j] = minOf(
                        dist[i - 1][j], dist[i][j - 1], dist[i - 1][j - 1]
                    ) + 1
                }
            }
        }
        val operations = ArrayDeque<Operation>()
        var i = oldSize
        var j = newDataSize
        // Walks back from the bottom-right corner, preferring delete, then add, then the diagonal
        // when costs tie, so operations are queued from the end of the slice toward start, each at
        // an index no higher than the ones before it. Example: old [A, B] and new [A, C] end at
        // cost 1 and yield Replace(start + 1, 1), then Reuse(start, 0).
        while (i > 0 || j > 0) {
            when {
                i > 0 && dist[i][j] == dist[i - 1][j] + 1 -> {
                    operations.addLast(DeleteOperation(i - 1 + start))
                    i--
                }
                j > 0 && dist[i][j] == dist[i][j - 1] + 1 -> {
                    val card = engine?.parseSingleData(replaceData[j - 1] as JSONObject)
                        // The add goes at i + start, just after old item i - 1, where the walk
                        // still stands.
                        operations.addLast(AddOperation(i + start, j - 1, card))
                    j--
                }
                else -> {
                    val index = i - 1 + start
                    // A diagonal step is either a mismatch that costs a replace or a match whose
                    // card can be kept.
                    if (!compareHash(oldData, index, replaceData, j - 1, compareResMap)) {
                        val card = engine?.parseSingleData(replaceData[j - 1] as JSONObject)
                        operations.addLast(ReplaceOperation(index, j - 1, card))
                    } else {
                        operations.addLast(ReuseOperation(index, j - 1))
                    }
                    i--
                    j--
                }
            }
        }
        return operations
    }


    /**
     * One step of the edit script; execute applies it to the adapter's current data and to the
     * engine's card groups at the same index.
     */
    interface Operation {
        fun execute(replaceData: JSONArray, engine: TangramEngine?, adapter: DRERecyclerViewModel)
    }

    /**
     * Keeps the existing card at targetIndex and only swaps in the new data item, handing it to
     * that card as extras.
     */
    class ReuseOperation(
        private val targetIndex: Int = -1,
        private val newIndex: Int = -1
    ) : Operation {
        @Suppress("ComplexMethod")
        override fun execute(
            replaceData: JSONArray,
            engine: TangramEngine?,
            adapter: DRERecyclerViewModel
        ) {
            adapter.getCurrentData()?.removeAt(targetIndex)
            val newData = replaceData[newIndex]
            adapter.getCurrentData()?.add(targetIndex, newData)
            val groups = engine?.getAllGroups<Card>()
            // The card is found by targetIndex, which relies on data positions and group positions
            // matching.
            val card = groups?.get(targetIndex)
            if(newData is JSONObject) {
                if (card != null) {
                    card.extras = newData
                }
            } else{
                if (DRELogger.isLogEnable) {
                    Logs.e("ReuseOperation failed,data not is jsonObject, newData=$newData")
                }
            }
        }
    }

    class ReplaceOperation(
        private val targetIndex: Int = -1,
        private val newIndex: Int = -1,
        private val newCard: Card?
    ) : Operation {
        @Suppress("ComplexMethod")
        override fun execute(
            replaceData: JSONArray,
            engine: TangramEngine?,
            adapter: DRERecyclerViewModel
        ) {
            // A null card, from a failed parse or a null engine, leaves both data and cards
            // untouched.
            if (newCard==null) return
            adapter.getCurrentData()?.removeAt(targetIndex)
            adapter.getCurrentData()?.add(targetIndex, replaceData[newIndex])
            // The new card is prepared before it enters the engine; lazyPrepare passes on the
            // runtime switch's choice of deferred preparation.
            adapter.prepareNode(listOf(newCard), lazyPrepare)

            val cards = engine?.getAllGroups<Card>()
            // The old card is fetched first, so that replace is told which group to swap out.
            val oldCard = cards?.get(targetIndex)
            engine?.replace(oldCard, newCard)
        }

    }

    /**
     * Inserts the new item and its card at targetIndex, shifting later entries up by one.
     */
    class AddOperation(
        private val targetIndex: Int = -1,
        private val newIndex: Int = -1,
        private val newCard: Card?
    ) : Operation {
        override fun execute(
            replaceData: JSONArray,
            engine: TangramEngine?,
            adapter: DRERecyclerViewModel
        ) {
            if (newCard==null) return
            adapter.getCurrentData()?.add(targetIndex, replaceData[newIndex])
            adapter.prepareNode(listOf(newCard), lazyPrepare)

            engine?.insertBatchWith(targetIndex, newCard)
        }
    }

    class DeleteOperation(private val targetIndex: Int = -1) : Operation {
        override fun execute(
            replaceData: JSONArray,
            engine: TangramEngine?,
            adapter: DRERecyclerViewModel
        ) {
            adapter.getCurrentData()?.removeAt(targetIndex)

            // The card is read before removeBatchBy, since afterwards that index holds the next
            // card; its cells are then passed to clearPreCalculatedVV.
            val removedCard = engine?.getAllGroups<Card>()?.get(targetIndex)
            engine?.removeBatchBy(targetIndex)

            removedCard?.getCells()?.forEach {
                adapter.clearPreCalculatedVV(it)
            }
        }
    }
}
