/*
 * Applies partial data changes to a JSON node tree and finds the views bound to the changed node.
 * findTargetNode turns a dotted, bracket-indexed path into a PathInfo and caches it per path.
 * updateData then changes that node according to an action ("add", "update", "remove" or
 * "splice"), recording changed keys and layout needs in the PathInfo. traversalFindTargetView and
 * findTargetView walk native views and ViewBase trees, taking one pathExpressionItems entry per
 * level, and collect matches in pathInfo.targetViewBase. getDataWrapper reads the flags and
 * expressions that the earlier steps left in the PathInfo, so it has to run after them;
 * setNewDataToViewBase then hands the wrapper to a view.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.render.common.DREOperationView
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXContainer
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXRecyclerContainer
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider.CustomizedViewPager
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider.GXSliderImplNew
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2.GXSliderImplNewV2
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.viewpager2.widget.ViewPager2
import com.dalveren.leego.renderv3.view.ItemContainer
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import java.util.LinkedList
import java.util.Queue

/**
 * Holds no state of its own: everything shared between calls travels in the PathInfo, the caller's
 * pathInfoMap and the DataWrapper.
 */
object PartRenderHelper {
    const val TAG = "PartRender"

    /**
     * A part render's layout result, posted to be applied. Nothing in this version shows what the
     * result holds or how it is applied, so it is only logged.
     */
    fun applyLayoutResult(result: kotlin.jvm.internal.Ref.ObjectRef<*>) {
        Logs.t(TAG).d("applyLayoutResult: " + result.element)
    }

    /**
     * With no native view, nothing happens unless viewBase is non-null.
     */
    fun setNewDataToViewBase(viewBase: ViewBase?, dataWrapper: DataWrapper) {
        return setNewDataToViewBase(null, viewBase, dataWrapper)
    }

    fun setNewDataToViewBase(targetView: View?, targetViewBase: ViewBase?, dataWrapper: DataWrapper) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).d(
                "setNewDataToViewBase, nodePath=${(targetViewBase as? DREViewBase)?.nodePath}, " +
                        "data=${dataWrapper.data}"
            )
        }
        // An explicit targetViewBase wins; targetView is consulted only when it is null, and if
        // both are null the whole function returns from inside the run block.
        val currentViewBase = targetViewBase ?: run {
            targetView ?: run {
                Logs.t(TAG).d("viewBase and view all is null")
                return
            }
            // This can still yield null for views that are neither IContainer nor ItemContainer;
            // only the else branch below checks for that.
            getViewBase(targetView)
        }

        // 单独处理GXRecyclerContainer：同步设置数据并计算布局，再在UI线程更新布局结果
        if (currentViewBase is GXRecyclerContainer<*, *>) {
            currentViewBase.setVDataSync(dataWrapper)
            // The height is set before calculateLayout so the synchronous pass sees it;
            // updateLayoutResult must come after that pass, which is why only it is posted to the
            // UI thread.
            currentViewBase.root.externalLayoutHeight = -2
            currentViewBase.root.calculateLayout()
            ThreadUtils.runOnUiThread {
                currentViewBase.root.updateLayoutResult()
            }
        } else {
            // Needed only here, because the `is` check above already excludes null.
            currentViewBase ?: return
            currentViewBase.setVData(dataWrapper)
        }
    }

    /**
     * IContainer exposes a virtualView (null if it is not a ViewBase) and ItemContainer a
     * viewBase; any other view, and null, give null.
     */
    fun getViewBase(nativeView: View?): ViewBase? {
        return when (nativeView) {
            is IContainer<*> -> nativeView.virtualView as? ViewBase
            is ItemContainer -> nativeView.viewBase
            else -> null
        }
    }

    /**
     * Returns null without changing anything when the path cannot be resolved. Otherwise the
     * change is applied to pathInfo.needUpdateNode rather than to node, and the returned PathInfo
     * carries the change flags that getDataWrapper reads.
     */
    fun updateDataAndPathInfo(
        node: Any?,
        path: String,
        action: String,
        info: JSONObject,
        pathInfoMap: MutableMap<String, PathInfo>?,
        isBinding: Boolean = false
    ): PathInfo? {
        val pathInfo = findTargetNode(node, path, action, info, pathInfoMap, isBinding)
            ?: return null
        updateData(pathInfo.needUpdateNode, path, action, info, pathInfo)
        return pathInfo
    }

    fun getDataWrapper(data: Any): DataWrapper {
        // Fresh empty sets on each call, so wrappers built here never share expression sets.
        return DataWrapper(data, true, mutableSetOf(), mutableSetOf())
    }

    fun getDataWrapper(pathInfo: PathInfo): DataWrapper {
        // Runs before any flag is read so that whatever it adjusts is already in place when the
        // flags are copied below.
        pathInfo.checkNodeExpression()
        return DataWrapper(
            pathInfo.selfNode as? JSONObject ?: pathInfo.externalNode,
            true,
            pathInfo.expressions,
            HashSet()
        ).apply {
            if (DRELogger.isLogEnable) {
                Logs.t(TAG).d(
                    "getDataWrapper matchExpression=${pathInfo.needMatchExpression}, " +
                            "onlyRefreshData=${pathInfo.onlyRefreshData}, requestLayout=${pathInfo.requestLayout}" +
                            "  expressions=${pathInfo.expressions}"
                )
            }
            // Copied after construction because the constructor takes only the data, the flag and
            // the two sets.
            this.needMatchExpression = pathInfo.needMatchExpression
            this.onlyRefreshData = pathInfo.onlyRefreshData
            this.requestLayout = pathInfo.requestLayout
        }
    }

    fun findTargetNode(
        node: Any?,
        path: String,
        action: String,
        info: JSONObject,
        pathInfoMap: MutableMap<String, PathInfo>?,
        isBinding: Boolean = false
    ): PathInfo? {
        // The cache key is the raw path string, so a cached PathInfo is reused even when node or
        // info differ. Only successful lookups are stored, so a path that fails is resolved again
        // on every call.
        val pathInfo = pathInfoMap?.get(path)
            ?: findNodeByPath(node, path, info, isBinding)?.also {
                pathInfoMap?.put(path, it)
            } ?: return null
        return pathInfo
    }

    fun traversalFindTargetView(
        view: Any?,
        pathInfo: PathInfo,
        currentIndex: Int,
        tree: Queue<Any?> = LinkedList()
    ): ViewBase? {
        // Results are added to pathInfo.targetViewBase; this function returns null on every path.
        // The default queue is new per call, so each recursive call from findTargetView runs its
        // own breadth-first pass.
        if (view == null) {
            if (DRELogger.isLogEnable) {
                Logs.t(TAG).d("traversalFindTargetView, view is null")
            }
            return null
        }
        val nativeView: View?
        val viewBase: ViewBase?
        when (view) {
            is View -> {
                nativeView = view
                viewBase = getViewBase(view)
            }
            is ViewBase -> {
                viewBase = view
                nativeView = view.nativeView
            }
            else -> {
                nativeView = null
                viewBase = null
            }
        }
        // A resolvable ViewBase is queued instead of its native view so that virtual subtrees
        // (mSubViews, virtualNode) get walked; a value of any other type queues null.
        if (viewBase != null) {
            tree.add(viewBase)
        } else {
            tree.add(nativeView)
        }

        // 广度优先遍历，找到的目标节点都放到 pathInfo.targetViewBase 中
        while (tree.isNotEmpty()) {
            // Checked on every pass: once getViewFromIndex, in this or any nested call sharing
            // pathInfo, finds a child that is not laid out, the whole search stops.
            if (pathInfo.viewNotInScreen) {
                return null
            }
            val node = tree.poll()
            val currentViewBase = node as? ViewBase
            // A node that matches is recorded and not expanded further.
            val targetViewBase = findTargetView(node as? View, currentViewBase, pathInfo, currentIndex)
            if (targetViewBase != null) {
                pathInfo.targetViewBase.add(targetViewBase)
                continue
            }
            // The Int item at this level picks a single child; anything else gives -1, which
            // expands all children. For items ["list", 2] at currentIndex 1 only child 2 is
            // queued.
            val currentPosition = if (currentIndex < pathInfo.pathExpressionItems.size) {
                pathInfo.pathExpressionItems[currentIndex] as? Int ?: -1
            } else {
                -1
            }

            // Operation views are passed through: their virtualNode takes their place in the
            // queue.
            if (currentViewBase is DREOperationView) {
                tree.add(currentViewBase.virtualNode)
                continue
            }

            // A DRELayout with no sub views falls through to the native ViewGroup checks below.
            if (currentViewBase is DRELayout) {
                val subViews = currentViewBase.mSubViews
                if (subViews.isNotEmpty()) {
                    val curSubViews = currentViewBase.mSubViews
                    if (currentPosition >= 0 && currentPosition < curSubViews.size) {
                        tree.add(curSubViews[currentPosition])
                        continue
                    }
                    tree.addAll(curSubViews)
                    continue
                }
            }

            // A native ViewGroup node; an out-of-range position queues every child.
            if (node is ViewGroup) {
                if (currentPosition >= 0 && currentPosition < node.childCount) {
                    tree.add(node.getChildAt(currentPosition))
                    continue
                }
                tree.addAll(node.children)
                continue
            }

            // Reached for ViewBase nodes that are not an expanded DRELayout, so their native
            // container's children are searched instead.
            if (currentViewBase != null && currentViewBase.nativeView is ViewGroup) {
                val ifView = currentViewBase.nativeView as? ViewGroup
                if (ifView != null) {
                    val children = ifView.children
                    if (currentPosition >= 0 && currentPosition < ifView.childCount) {
                        tree.add(ifView.getChildAt(currentPosition))
                        continue
                    }
                    tree.addAll(children)
                }
            }
        }
        return null
    }

    /**
     * Checks one node against the path item at currentIndex. If no item is left, the node itself
     * is the target. An Int item descends to the indexed child by recursion. A String item is
     * matched against the node's data-binding expression names.
     */
    private fun findTargetView(
        view: View?,
        viewBase: ViewBase?,
        pathInfo: PathInfo,
        currentIndex: Int
    ): ViewBase? {
        // viewBase 为空时从 view 中获取
        val currentViewBase = viewBase ?: getViewBase(view)

        // When only a ViewBase is given, its nativeView is what gets tested as a container.
        val currentView = if (view == null && currentViewBase != null) {
            currentViewBase.nativeView
        } else {
            view
        }

        val pathExpressionItems = pathInfo.pathExpressionItems
        // Past the end of the path, every node reached is a target.
        if (pathExpressionItems.isNullOrEmpty() || pathExpressionItems.size <= currentIndex) {
            return currentViewBase
        }
        val currentExpression = pathExpressionItems[currentIndex]
        return when (currentExpression) {
            is Int -> {
                // ViewGroup 有多种容器，这里兼容 RecyclerView、ViewPager、ViewPager2、CustomizedViewPager 等
                if (currentView is ViewGroup) {
                    // parentView keeps the last container indexed into; nested calls overwrite it.
                    pathInfo.parentView = currentView
                    val childView = getViewFromIndex(currentView, currentExpression, pathInfo)
                    // getViewFromIndex has already set viewNotInScreen here, but a GXContainer may
                    // still supply a ViewBase by position. The caller records it in targetViewBase
                    // before its next loop check stops the search.
                    if (childView == null) {
                        val containerViewBase = getViewBase(currentView)
                        if (containerViewBase is GXContainer<*, *>) {
                            return containerViewBase.getViewBaseByPosition(currentExpression)
                        }
                    }
                    // The recursion returns null, so the caller also queues this node's children;
                    // matches found below are already in pathInfo.targetViewBase.
                    return traversalFindTargetView(childView, pathInfo, currentIndex + 1)
                } else if (currentViewBase is DRELayout) {
                    val subViewCount = currentViewBase.mSubViews?.size ?: 0
                    // Only an in-range index descends; otherwise control reaches the log and null
                    // below.
                    if (subViewCount > currentExpression) {
                        return traversalFindTargetView(
                            currentViewBase.mSubViews[currentExpression],
                            pathInfo,
                            currentIndex + 1
                        )
                    }
                } else {
                    if (DRELogger.isLogEnable) {
                        Logs.t(TAG).d(
                            "can't deal this View type,viewBase=$currentViewBase, view=$currentView"
                        )
                    }
                }
                if (DRELogger.isLogEnable) {
                    Logs.t(TAG).d("findTargetView, currentExpression not is Int or String")
                }
                null
            }
            is String -> {
                // Only DREViewBase nodes with template data binding can match. An item matches
                // when an expression name contains it, so "title" matches a name such as
                // "data.title".
                if (currentViewBase is DREViewBase) {
                    val viewBaseExpressionList = currentViewBase.templateNode
                        ?.dataBinding
                        ?.extend
                        ?.map {
                            it.value.getExpressionName().toString()
                        }
                    viewBaseExpressionList?.let {
                        for (item in it) {
                            // This flag is set only for names seen before the first match, because
                            // the loop returns as soon as one matches.
                            if (item == "-1") {
                                pathInfo.requestLayout = true
                            }
                            if (item.contains(currentExpression)) {
                                // If path items remain, the next item is matched against this same
                                // view in a fresh traversal; at the last item, the matched name is
                                // kept and this view is the result.
                                if (currentIndex < pathExpressionItems.size - 1) {
                                    return traversalFindTargetView(
                                        currentView,
                                        pathInfo,
                                        currentIndex + 1,
                                    )
                                } else {
                                    pathInfo.nodeExpression = item
                                    return currentViewBase
                                }
                            }
                        }
                    }
                }
                return null
            }
            else -> {
                if (DRELogger.isLogEnable) {
                    Logs.t(TAG).d("findTargetView, currentExpression not is Int or String")
                }
                return null
            }
        }
    }

    /**
     * Returns the child view at position index, using each container's own lookup. The
     * RecyclerView, ViewPager, CustomizedViewPager and ViewPager2 cases come before the generic
     * ViewGroup case. A null result means the child is not present, which sets viewNotInScreen.
     */
    private fun getViewFromIndex(view: View?, index: Int, pathInfo: PathInfo): View? {
        view ?: return null
        val result: View? = when (view) {
            is RecyclerView -> {
                // findViewByPosition only returns views the layout manager currently has laid out.
                view.layoutManager?.findViewByPosition(index)
            }
            is ViewPager -> {
                // Offset of index within the window of pages kept alive around currentItem. With
                // currentItem 5 and a limit of 1 the window is 4..6: index 6 gives 2 and is
                // fetched, index 7 gives 3 and yields null.
                val displayPage = index - (view.currentItem - view.offscreenPageLimit)
                // 这里只判断了一下当前显示 view 左右可见屏幕的界限
                if (displayPage in 0..(view.offscreenPageLimit * 2)) {
                    // getView returns the adapter's page object, so pages whose object is not a
                    // View give null.
                    getView(view, index) as? View
                } else {
                    null
                }
            }
            is CustomizedViewPager -> {
                view.infoForPosition(index)?.`object` as? View
            }
            is ViewPager2 -> {
                view.recyclerView.layoutManager?.findViewByPosition(index)
            }
            is ViewGroup -> {
                if (view is GXSliderImplNew) {
                    // Both sliders defer to their inner pager; the nested call sets
                    // viewNotInScreen itself.
                    return getViewFromIndex(view.viewPager, index, pathInfo)
                }
                if (view is GXSliderImplNewV2) {
                    return getViewFromIndex(view.viewPager, index, pathInfo)
                }
                if (view.childCount > index) {
                    view.getChildAt(index)
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }
        // Every null outcome sets this flag, including a plain ViewGroup with too few children,
        // and that stops the traversal.
        if (result == null) {
            pathInfo.viewNotInScreen = true
        }
        return result
    }

    /**
     * Calls infoForPosition through reflection and reads the "position" field of the record it
     * returns. Any failure, including a null record (which makes `!!` throw), is logged and gives
     * null.
     */
    fun getPosition(viewPager: CustomizedViewPager, position: Int): Int? =
        try {
            val method =
                CustomizedViewPager::class.java
                    .getDeclaredMethod("infoForPosition", Int::class.java).apply {
                        isAccessible = true
                    }
            val info = method.invoke(viewPager, position)
            val positionField = info!!.javaClass.getDeclaredField("position").apply {
                isAccessible = true
            }
            positionField.getInt(info)
        } catch (th: Throwable) {
            Logs.e(th, "get position failed")
            null
        }

    /**
     * Same reflective lookup on ViewPager, but reads the record's "object" field;
     * getDeclaredMethod plus isAccessible reaches the method whatever its visibility.
     */
    fun getView(viewPager: ViewPager, position: Int): Any? =
        try {
            val method =
                ViewPager::class.java
                    .getDeclaredMethod("infoForPosition", Int::class.java).apply {
                        isAccessible = true
                    }
            val info = method.invoke(viewPager, position)
            val objectField = info!!.javaClass.getDeclaredField("object").apply {
                isAccessible = true
            }
            objectField.get(info)
        } catch (th: Throwable) {
            Logs.e(th, "get position failed")
            null
        }

    fun parsePath(path: String, info: JSONObject): String {
        // Only a name ending in "]" is appended, with no separator: path "list" with name "[3]"
        // gives "list[3]", while name "title" or no name leaves "list".
        return info.getString("name")?.let {
            if (it.endsWith("]")) {
                path + it
            } else {
                path
            }
        } ?: path
    }

    /**
     * 更新 pathInfo 指定节点里面的数据
     */
    fun updateData(
        node: JSON,
        path: String,
        action: String,
        infoObj: JSONObject,
        pathInfo: PathInfo
    ): Boolean {
        // Every branch returns false; the outcome is reported through pathInfo.onChange and
        // pathInfo.expressions.
        val expressions = pathInfo.expressions
        // Starts as selfNode and is narrowed below by key.
        var targetNode: Any? = pathInfo.selfNode
        val key = infoObj.getString("name")
        val newValue = infoObj["newValue"]
        // getIntValue gives 0 for a missing field, so a splice without these fields starts at 0
        // and removes nothing.
        val start = infoObj.getIntValue("start")
        val removeCount = infoObj.getIntValue("removeCount")
        // A splice works on node itself, needs no name, and reports through onChange whether or
        // not it succeeded.
        if (action == "splice") {
            val result = doSpliceUpdate(node, newValue, start, removeCount, expressions)
            if (result) {
                pathInfo.matchExpressionChanged(false)
            }
            pathInfo.onChange(result)
            return false
        }
        if (key == null || key.isEmpty()) {
            Logs.t(TAG).d("updateData the key is $key")
            return false
        }
        val isLayoutKey = isLayoutKey(key)
        // OR-ed in, so once a layout key is seen the request stays on.
        pathInfo.requestLayout = pathInfo.requestLayout || isLayoutKey
        if (node is JSONObject) {
            // For an object node, targetNode moves to the child only when that child exists and is
            // non-null; otherwise it stays selfNode.
            if (node[key] != null) {
                targetNode = node[key]
            }
        } else if (node is JSONArray) {
            // For an array node the key must carry an index: "[2]" gives 2, while "x" or "[a]"
            // gives -1 and is rejected.
            val bracketStart = key.indexOf("[")
            var index = -1
            if (bracketStart >= 0) {
                val end = key.indexOf("]")
                index = key.substring(bracketStart + 1, end).toIntOrNull() ?: -1
            }
            if (index < 0 || index >= node.size) {
                Logs.t(TAG).d("updateData, node is JSONArray but can't found index,e.g [0]")
                return false
            }
            targetNode = node[index]
        }
        // An object value is merged field by field, so only the keys that actually change reach
        // expressions.
        if (newValue is JSONObject) {
            if (targetNode !is JSONObject) {
                Logs.t(TAG).d("updateData, newValue is JSONObject,but targetNode is not")
                return false
            }
            newValue.keys.forEach { k ->
                checkSingleFieldUpdate(targetNode, action, k, newValue[k], pathInfo)
            }
        } else {
            // An array value replaces or edits an array target as a whole. If the target is not an
            // array, control falls through and the array is stored as a single field on node.
            if (newValue is JSONArray) {
                val isArrayNode = targetNode is JSONArray
                if (isArrayNode) {
                    if (!isArrayNode) {
                        Logs.t(TAG).d(
                            "updateData, targetNode is JSONArray, but targetNode is not"
                        )
                        return false
                    }
                    checkArrayUpdate(newValue, targetNode as JSONArray, action, pathInfo, key)
                    return false
                }
            }
            // A non-JSON value is written to node[key] directly, not to targetNode, so node must
            // be an object.
            if (node !is JSONObject) {
                Logs.t(TAG).d(
                    "updateData, new value is not JSON, but node is not JSONObject"
                )
                return false
            }
            checkSingleFieldUpdate(node, action, key, newValue, pathInfo)
        }
        return false
    }

    private fun checkArrayUpdate(
        newValue: JSONArray,
        targetNode: JSONArray,
        action: String,
        pathInfo: PathInfo,
        key: String
    ) {
        // onChange is told either way; the key is added to expressions only on a real change.
        val isUpdate = updateArrayField(newValue, targetNode, action)
        pathInfo.onChange(isUpdate)
        if (isUpdate) {
            pathInfo.expressions.add(key.toString())
        }
    }

    private fun checkSingleFieldUpdate(
        targetNode: JSONObject?,
        action: String,
        key: String,
        newValue: Any?,
        pathInfo: PathInfo
    ) {
        // Same pattern as checkArrayUpdate, one field at a time.
        val isUpdate = updateSingleField(targetNode, action, key, newValue)
        pathInfo.onChange(isUpdate)
        if (isUpdate) {
            pathInfo.expressions.add(key)
        }
    }

    /**
     * These keys mark a change that needs a new layout, both here and while a path is being
     * resolved.
     */
    private fun isLayoutKey(key: String): Boolean =
        "style" == key || "height" == key || "width" == key

    private fun updateArrayField(
        newValue: JSONArray,
        targetNode: JSONArray,
        action: String
    ): Boolean {
        // Any other action, including "splice", reports no change; splice is handled earlier in
        // updateData.
        return when (action) {
            "add" -> addValueArray(newValue, targetNode)
            "update" -> updateValueArray(newValue, targetNode)
            "remove" -> removeValueArray(newValue, targetNode)
            else -> false
        }
    }

    private fun updateSingleField(
        targetNode: JSONObject?,
        action: String,
        k: String?,
        v: Any?
    ): Boolean {
        if (k == null || k.isEmpty()) {
            Logs.t(TAG).d("updateSingleField, the key=$k")
            return false
        }
        var valueUpdate = false
        // "add" and "update" behave the same: write the value if it differs.
        when (action) {
            "add" -> valueUpdate = updateKey(targetNode, k, v)
            "update" -> valueUpdate = updateKey(targetNode, k, v)
            "remove" -> valueUpdate = removeKey(targetNode, k)
        }
        return valueUpdate
    }

    private fun doSpliceUpdate(
        node: JSON,
        newValue: Any?,
        start: Int,
        removeCount: Int,
        expressions: MutableSet<String>
    ): Boolean {
        // Valid only when start + removeCount fits in the array: with size 4, start 3 and
        // removeCount 2 is rejected, while start 4 and removeCount 0 appends.
        if (start < 0 || removeCount < 0) {
            Logs.t(TAG).d("doSpliceUpdate, start=$start removeCount=$removeCount")
            return false
        } else {
            if (node !is JSONArray) {
                Logs.e("doSpliceUpdate, the node format is not jsonArray")
                return false
            } else {
                if (node.size < start + removeCount) {
                    Logs.e("doSpliceUpdate, node size(${node.size}) is less than start+removeCount")
                    return false
                }
                // Removing at start repeatedly works because later elements shift down each time.
                // For [a,b,c,d] with start 1, count 2 and newValue [x], the result is [a,d], then
                // [a,x,d].
                for (i in 0 until removeCount) {
                    node.removeAt(start)
                }
                if (newValue is JSONArray) {
                    for ((index, data) in newValue.withIndex()) {
                        if (data is JSONObject) {
                            // Keys of inserted objects join expressions so that bound views
                            // refresh those fields.
                            expressions.addAll(data.keys)
                        }
                        node.add(index + start, data)
                    }
                }
                // A newValue that is not an array only removes elements, and still counts as a
                // change.
                return true
            }
        }
    }

    private fun removeKey(targetNode: JSONObject?, key: String): Boolean {
        // A change counts only when a non-null value was removed.
        return targetNode?.remove(key) != null
    }

    private fun updateKey(targetNode: JSONObject?, k: String, v: Any?): Boolean {
        // Null values are never written, so "update" cannot null out a field.
        if (v == null) {
            return false
        }
        // Compared with equals, so an equal value already present is not a change.
        if (targetNode?.get(k) != v) {
            targetNode?.put(k, v)
            return true
        }
        return false
    }

    private fun addValueArray(newValue: JSONArray?, targetNode: JSONArray?): Boolean {
        newValue ?: return false
        // Both arrays must be non-empty, so adding into an empty target reports no change.
        if (newValue.isEmpty()) {
            return false
        }
        targetNode ?: return false
        if (targetNode.isEmpty()) {
            return false
        }
        var isChange = false
        for (ele in newValue) {
            // Elements already present (by equals) are skipped, so duplicates are not added.
            if (!targetNode.contains(ele)) {
                targetNode.add(ele)
                isChange = true
            }
        }
        return isChange
    }

    private fun updateValueArray(newValue: JSONArray?, targetNode: JSONArray?): Boolean {
        newValue ?: return false
        if (newValue.isEmpty()) {
            return false
        }
        targetNode ?: return false
        if (targetNode.isEmpty()) {
            return false
        }
        // Replaces the contents wholesale; with a non-empty newValue addAll reports a change.
        targetNode.clear()
        return targetNode.addAll(newValue)
    }

    private fun removeValueArray(newValue: JSONArray?, targetNode: JSONArray?): Boolean {
        // Removes every element equal to one in newValue; a null newValue removes nothing.
        return targetNode?.removeAll(newValue ?: JSONArray()) ?: false
    }

    private fun findNodeByPath(
        node: Any?,
        path: String?,
        infoObj: JSONObject,
        isBinding: Boolean = false
    ): PathInfo? {
        // Walks node along the path split on ".". "[n]" indexes the current array, "id[n]" indexes
        // array field id, and a plain segment reads an object field. Along the way it builds
        // fullPathList (String key runs and Int indexes, later read by findTargetView),
        // positionList in binding mode, nodeList and externalNode.
        if (node == null) return null
        path ?: return null
        if (path.isEmpty()) {
            return null
        }
        val nodePath = path.split(".")
        var targetNode: Any? = null

        var fullPath = StringBuffer()
        val positionList = mutableListOf<Int>()
        val fullPathList = mutableListOf<Any>()
        val nodeList = mutableListOf<Any?>()
        var currentNode: Any? = node
        // 兼容data 里面的node结构，不像type 和 children 那样必须存在
        var externalNode: JSONObject? = null
        var normalIndex = false
        var requestLayout = false
        val name = infoObj.getString("name")
        val pathIndex = name?.indexOf("[") ?: -1
        val dreKey = infoObj.getString("dreKey").orEmpty()
        for ((index, x) in nodePath.withIndex()) {
            // Records the node before each segment, including empty ones, which are otherwise
            // skipped.
            nodeList.add(currentNode)
            if (currentNode is JSONObject) {
                externalNode = currentNode
            }
            if (x.isEmpty()) {
                continue
            }
            if (x.endsWith("]")) {
                // 处理数组情况
                val s = x.indexOf("[")
                // A non-numeric index ends the walk here, keeping whatever has been built so far.
                val arrayIndex = x.substring(s + 1, x.indexOf("]")).toIntOrNull() ?: break
                if (s == 0) { // 如果节点id为空的情况下，说明当前节点是外层节点的children
                    currentNode = (currentNode as? JSONArray)?.get(arrayIndex)
                    // The pending key run is flushed as one item before the index; in binding mode
                    // the first segment is left out.
                    if ((!isBinding || index > 0) && fullPath.isNotEmpty()) {
                        fullPathList.add(fullPath.toString())
                    }
                    fullPath = StringBuffer()
                    if (currentNode is JSONObject) {
                        targetNode = currentNode
                    }
                    // In binding mode a leading "[n]" gives the position in the root array.
                    if (isBinding && index == 0) {
                        positionList.add(arrayIndex)
                    }
                } else { // 当前数组节点的节点id
                    val currentId = x.substring(0, s)
                    val currentNodeTemp = currentNode as? JSONObject
                    currentNode = (currentNodeTemp?.get(currentId) as? JSONArray)?.get(arrayIndex)
                    if (fullPath.isEmpty()) {
                        fullPath.append(currentId)
                    } else {
                        fullPath.append(".$currentId")
                    }
                    fullPathList.add(fullPath.toString())
                    fullPath = StringBuffer()
                    if (currentNode is JSONObject) {
                        targetNode = currentNode
                    }
                    // 第二段为 items[n] 时特殊处理
                    if (isBinding && index == 1 && "items" == currentId) {
                        // Drops the collected items and sets normalIndex so the padding steps
                        // below are skipped.
                        positionList.add(arrayIndex)
                        fullPathList.clear()
                        fullPath = StringBuffer()
                        normalIndex = true
                        continue
                    }
                }
                // The array index becomes its own expression item after its id.
                fullPathList.add(arrayIndex)
            } else {
                // A last plain key with no object found by indexing makes its parent object the
                // target.
                if (targetNode == null && index == nodePath.size - 1) {
                    targetNode = currentNode
                }
                currentNode = (currentNode as? JSONObject)?.get(x)
                if (fullPath.isEmpty()) {
                    fullPath.append(x)
                } else {
                    fullPath.append(".$x")
                }
                // Layout keys anywhere along the path request a layout.
                if (isLayoutKey(x)) {
                    requestLayout = true
                }
            }

            // In binding mode a second segment other than items[n] pads position 0 and drops the
            // first expression item.
            if (isBinding && index == 1 && !normalIndex) {
                positionList.add(0)
                if (fullPathList.size > 0) {
                    fullPathList.removeAt(0)
                }
            }
        }

        if (isBinding) {
            // The root array element at the first position must equal dreKey (by equals) whenever
            // dreKey is given.
            val current = positionList.firstOrNull()?.let { (node as? JSONArray)?.get(it) }
            if (dreKey.isNotEmpty() && current != dreKey) {
                Logs.t(TAG).d("found node failed, current key=$current, dreKey=$dreKey")
                return null
            }
        }

        // A single collected position is padded with 0 in the same way.
        if (isBinding && !normalIndex && positionList.size == 1) {
            positionList.add(0)
            if (fullPathList.size > 0) {
                fullPathList.removeAt(0)
            }
        }

        // name 中不带下标时，拼接到表达式末尾
        if (name != null && pathIndex < 0) {
            if (fullPath.isEmpty()) {
                fullPath.append(name)
            } else {
                fullPath.append(".$name")
            }
        }

        // A result exists only when the walk ends on JSON, so a scalar leaf gives null. For
        // "list[1].style" without a name: items ["list", 1, "style"], target list[1], layout
        // requested.
        return if (targetNode is JSON && currentNode is JSON) {
            PathInfo(path, positionList, targetNode, currentNode).also {
                it.requestLayout = requestLayout
                if (fullPath.isNotEmpty()) {
                    // The pending key run becomes the final expression item.
                    it.pathExpression = "$fullPath"
                    fullPathList.add(fullPath.toString())
                }
                it.pathExpressionItems = fullPathList
                it.nodeList = nodeList
                it.externalNode = externalNode
                it.normalIndex = normalIndex
            }
        } else {
            null
        }
    }
}
