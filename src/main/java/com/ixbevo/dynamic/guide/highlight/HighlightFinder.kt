/*
 * Finds the on-screen rectangle of a view registered under viewTag so a guide overlay can draw a
 * rounded highlight around it. computeRect starts one asynchronous search and returns null until a
 * GuidePageFinder callback stores the rectangle in highlightRect. When parentViewTag is given, the
 * parent container is found first. If that parent is a TabView or SlideView with the target off
 * screen, the parent is scrolled toward it, and a highlight action is handed to the scroll call.
 * When no view is found, findHighlightView advances guideType to its next page, at most once per
 * instance.
 */
package com.ixbevo.dynamic.guide.highlight

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beeasy.toppay.R
import com.ixbevo.dynamic.guide.util.ViewBoundsUtils
import com.ixbevo.dynamic.render.view.slide.SlideView
import com.ixbevo.dynamic.render.view.tab.TabView
import com.ixbevo.dynamic.utils.GsonUtils2.GSON
import com.ixbevo.dynamic.utils.ViewRegistry
import com.ixbevo.dynamo.log.DynamoLog
import kotlin.math.abs

/**
 * The recyclerView is the container handed to each GuidePageFinder, and viewTag names the view to
 * highlight. A non-blank parentViewTag adds a first pass that locates an enclosing container
 * before the target itself is searched for.
 */
class HighlightFinder(
    val recyclerView: RecyclerView?,
    val viewTag: String,
    val parentViewTag: String?
) : Highlight() {
    /**
     * Bounds of the target relative to the modal, widened by any mask padding tags. It stays null
     * until a search succeeds, and computeRect keeps returning null until then.
     */
    private var highlightRect: Rect? = null
    /**
     * Blocks a second search from starting while one is running, because computeRect may be called
     * again before the asynchronous callbacks fire.
     */
    private var searching = false
    /**
     * Holds the finder that is currently active. The parent-tag pass stores a finder here, and
     * findHighlightView later replaces it with the finder for the target tag.
     */
    private var guide: GuidePageFinder? = null

    /**
     * Ensures the skip-to-next-page handling in onFailed runs only once, even if the failure
     * callback fires more than once.
     */
    private var findFailed = false

    /**
     * Set on the first computeRect call and kept afterwards, so the logged find and fail times are
     * measured from that first call.
     */
    private var startTime: Long = 0

    /**
     * Every tag lookup in this class goes through this resolver, so the ViewRegistry lookup can be
     * swapped in one place.
     */
    private val tagResolver: (String) -> View? = ViewRegistry::getView

    init {
        // 设置默认形状为圆角矩形
        shape = ShapeType.ROUND_RECTANGLE
    }

    /**
     * Returns highlightRect when it already exists. Otherwise it starts a search only when none is
     * running, and in that case it returns null for the current frame.
     */
    override fun computeRect(modal: ViewGroup): Rect? {
        if (!searching && highlightRect == null) {
            if (startTime == 0L) {
                startTime = SystemClock.elapsedRealtime()
            }
            searching = true
            // A non-blank parent tag means the target sits inside a nested container, which has to
            // be located and possibly scrolled first.
            if (!parentViewTag.isNullOrBlank()) {
                //传入了嵌套的父View
                guide = GuidePageFinder(
                    modal,
                    recyclerView,
                    true,
                    GuideConfig.findViewTimeout(),
                    viewTag = parentViewTag,
                    dynamicItemViewResolver = tagResolver,
                    onFound = {
                        DynamoLog.log("HighLightViewTag", "getRectF onGuidePageFinder parentViewTag: $parentViewTag, view: $it")
                        if (it is RecyclerView) {
                            // A found RecyclerView is itself used as the container for the target
                            // search, with no padding change and no screen-coordinate adjustment.
                            findHighlightView(modal, it, changePadding = false, inScrolledView = false)
                        } else if (it is TabView) {
                            //尝试查找目标元素
                            val targetView: View? = tagResolver(viewTag)
                            // A null result means the target is not registered right now, for
                            // example because its tab page has not been built yet. The tab data is
                            // then searched instead.
                            if (targetView != null) {
                                //获取targetView位置
                                val recyclerViewRectF = ViewBoundsUtils.getRelativeRect(modal, it)
                                val targetViewRectF = ViewBoundsUtils.getRelativeRect(modal, targetView)
                                DynamoLog.log(
                                    "HighLightViewTag",
                                    "getRectF recyclerViewRectF: $recyclerViewRectF, targetViewRectF: $targetViewRectF, parentRecyclerView.width: ${it.width}"
                                )
                                // The left and right edges are replaced by the target's screen x
                                // and its measured width, while top and bottom keep the values
                                // relative to the modal.
                                val location = IntArray(2)
                                targetView.getLocationOnScreen(location)
                                targetViewRectF.left = location[0]
                                targetViewRectF.right = location[0] + targetView.measuredWidth
                                DynamoLog.log(
                                    "HighLightViewTag",
                                    "getRectF targetView location X: ${location[0]}, Y: ${location[1]}, update rect: $targetViewRectF"
                                )

                                // A screen location of (0,0) is taken to mean that no usable
                                // position is available. In that case the page holding the target
                                // is located through the tab data instead.
                                if (location[0] == 0 && location[1] == 0) {
                                    DynamoLog.log("HighLightViewTag", "getRectF target viewTag location invalid: $viewTag")
                                    //取不到正确的位置, 通过遍历找父View数据
                                    highlightInTabView(modal, it)
                                } else if (targetViewRectF.left >= recyclerViewRectF.left && targetViewRectF.right <= recyclerViewRectF.right && targetView.isShown) {
                                    DynamoLog.log("HighLightViewTag", "getRectF targetView in screen")
                                    findHighlightView(modal, recyclerView, changePadding = false, inScrolledView = true)
                                } else {
                                    //targetView不在页面内
                                    val parentRecyclerViewWidth = it.width
                                    // Number of container widths to scroll, using integer division
                                    // on the target's horizontal centre. For example, with a
                                    // container spanning 0 to 1080 and a target spanning 2300 to
                                    // 2500, the centre is 2400, the excess is 1320, and
                                    // 1320/1080+1 gives 2. A target spanning -1500 to -1300 gives
                                    // -2.
                                    val pageCnt: Int = if (targetViewRectF.left < recyclerViewRectF.left) {
                                        //在左边
                                        -(abs((targetViewRectF.left + targetViewRectF.right) / 2 - recyclerViewRectF.left) / parentRecyclerViewWidth + 1)
                                    } else if (targetViewRectF.right > recyclerViewRectF.right) {
                                        //在右边
                                        abs((targetViewRectF.left + targetViewRectF.right) / 2 - recyclerViewRectF.right) / parentRecyclerViewWidth + 1
                                    } else {
                                        // This branch is reached when the target's bounds lie
                                        // inside the container but the target is not shown. A
                                        // value of 0 means no scroll is started.
                                        0
                                    }
                                    DynamoLog.log("HighLightViewTag", "getRectF targetView not in screen, offset pageCnt: $pageCnt")
                                    // The action is created for every off-screen case but is only
                                    // passed on when a scroll actually starts. A null lastIndex
                                    // also means no scroll.
                                    val resetHighlightAction = RefreshHighlightAction(this, modal)
                                    if (pageCnt != 0) {
                                        it.lastIndex?.let { lastIndex ->
                                            it.smoothScrollToTab(lastIndex + pageCnt, resetHighlightAction)
                                        }
                                    }
                                }
                            } else {
                                // The target is not registered, so the tab page data is searched
                                // for its tag and the matching tab is scrolled into view.
                                DynamoLog.debug("HighLightViewTag", "getRectF target viewTag not found: $viewTag")

                                //遍历找下父View面数据, 找到具体是哪个Page
                                highlightInTabView(modal, it)
                            }
                        } else if (it is SlideView) {
                            //尝试查找目标元素
                            val targetView: View? = tagResolver(viewTag)
                            if (targetView != null) {
                                //获取targetView位置
                                val recyclerViewRectF = ViewBoundsUtils.getRelativeRect(modal, it)
                                val targetViewRectF = ViewBoundsUtils.getRelativeRect(modal, targetView)
                                DynamoLog.log(
                                    "HighLightViewTag",
                                    "getRectF recyclerViewRectF: $recyclerViewRectF, targetViewRectF: $targetViewRectF, parentRecyclerView.width: ${it.width}"
                                )
                                // Same horizontal adjustment as in the TabView branch, applied
                                // here to a SlideView parent.
                                val location = IntArray(2)
                                targetView.getLocationOnScreen(location)
                                targetViewRectF.left = location[0]
                                targetViewRectF.right = location[0] + targetView.measuredWidth
                                DynamoLog.log(
                                    "HighLightViewTag",
                                    "getRectF targetView location X: ${location[0]}, Y: ${location[1]}, update rect: $targetViewRectF"
                                )

                                if (location[0] == 0 && location[1] == 0) {
                                    DynamoLog.log("HighLightViewTag", "getRectF target viewTag location invalid: $viewTag")
                                    //取不到正确的位置, 通过遍历找父View数据
                                    highlightInSlideView(modal, it)
                                } else if (targetViewRectF.left >= recyclerViewRectF.left && targetViewRectF.right <= recyclerViewRectF.right && targetView.isShown) {
                                    DynamoLog.log("HighLightViewTag", "getRectF targetView in screen")
                                    findHighlightView(modal, recyclerView, changePadding = false, inScrolledView = true)
                                } else {
                                    //targetView不在页面内
                                    val parentRecyclerViewWidth = it.width
                                    // Same page-offset calculation as for tabs. The result is
                                    // added to the SlideView's lastPosition instead of a tab
                                    // index.
                                    val pageCnt: Int = if (targetViewRectF.left < recyclerViewRectF.left) {
                                        //在左边
                                        -(abs((targetViewRectF.left + targetViewRectF.right) / 2 - recyclerViewRectF.left) / parentRecyclerViewWidth + 1)
                                    } else if (targetViewRectF.right > recyclerViewRectF.right) {
                                        //在右边
                                        abs((targetViewRectF.left + targetViewRectF.right) / 2 - recyclerViewRectF.right) / parentRecyclerViewWidth + 1
                                    } else {
                                        0
                                    }
                                    DynamoLog.log("HighLightViewTag", "getRectF targetView not in screen, offset pageCnt: $pageCnt")
                                    // For a slide the action passed along with the scroll is a
                                    // ShowHighlightAction, whereas the tab branch passes a
                                    // RefreshHighlightAction.
                                    val showHighlightAction = ShowHighlightAction(this, modal)
                                    if (pageCnt != 0) {
                                        it.lastPosition?.let { lastIndex ->
                                            it.smoothScrollToPosition(lastIndex + pageCnt, showHighlightAction)
                                        }
                                    }
                                }
                            } else {
                                DynamoLog.debug("HighLightViewTag", "getRectF target viewTag not found: $viewTag")

                                //遍历找下父View面数据, 找到具体是哪个Page
                                highlightInSlideView(modal, it)
                            }
                        } else {
                            // The parent is not one of the handled container types, so the target
                            // is searched for directly in the constructor's recyclerView, with
                            // padding changes enabled.
                            findHighlightView(modal, recyclerView, changePadding = true, inScrolledView = false)
                        }
                    },
                    onFailed = {
                        findHighlightView(modal, recyclerView, changePadding = true, inScrolledView = false)
                    }
                )
                // The finder is marked as searching before tryShowGuide starts it.
                // findHighlightView starts its own finder with the same two calls.
                guide?.isSearching = true
                guide?.tryShowGuide(false)
            } else {
                // Without a parent tag the target is searched for directly in the given
                // recyclerView.
                findHighlightView(modal, recyclerView, changePadding = true, inScrolledView = false)
            }
            // Posted once the search starts; it reports a failure only if no rect was found by then.
            modal.postDelayed({
                // A route-level failure is logged only if no rectangle was found by the time the
                // delay ran out. A success that arrives later is not logged here.
                if (highlightRect == null) DynamoLog.route("高亮模块, 取不到有效位置或不完整")
            }, GuideConfig.highlightDelay())
        }
        return highlightRect
    }

    /**
     * Each page's data is serialized to JSON and checked for the tag key once its prefix has been
     * stripped. The first matching page index is scrolled to, and the method returns right away.
     */
    private fun highlightInTabView(modal: ViewGroup, tabView: TabView) {
        try {
            val pageDataList = tabView.getData()
            val tagKey = ViewRegistry.stripKeyPrefix(accessKey = tabView.duContext.accessKey, accessKeyIdentifier = viewTag)
            pageDataList.forEachIndexed { idx, data ->
                val text = GSON.toJson(data)
                // Matching is a plain substring check on the JSON, so a shorter key also matches a
                // longer tag that contains it. If nothing matches, no scroll happens and
                // highlightRect stays null.
                if (text.contains(tagKey)) {
                    DynamoLog.debug("HighLightViewTag", "getRectF targetView find from page data index: $idx")
                    tabView.smoothScrollToTab(idx, ResetHighlightAction(this, modal))
                    return
                }
            }
        } catch (t: Throwable) {
            // Serialization and scroll errors are logged and swallowed, which leaves the highlight
            // unresolved instead of crashing the guide.
            DynamoLog.warn("HighLightViewTag", "findHighLightInDUTabViewByPageData error: $t")
        }
    }

    /**
     * Mirrors highlightInTabView for a SlideView, except that the scroll to the matching position
     * carries a HideHighlightAction.
     */
    private fun highlightInSlideView(modal: ViewGroup, slideView: SlideView) {
        try {
            val pageDataList = slideView.getData()
            val tagKey = ViewRegistry.stripKeyPrefix(accessKey = slideView.duContext.accessKey, accessKeyIdentifier = viewTag)
            pageDataList.forEachIndexed { idx, data ->
                val text = GSON.toJson(data)
                if (text.contains(tagKey)) {
                    DynamoLog.debug("HighLightViewTag", "getRectF DUSlideView targetView find from page data index: $idx")
                    slideView.smoothScrollToPosition(idx, HideHighlightAction(this, modal))
                    return
                }
            }
        } catch (t: Throwable) {
            DynamoLog.warn("HighLightViewTag", "findHighLightInDUSlideViewByPageData error: $t")
        }
    }

    /**
     * 查找高亮view
     */
    internal fun findHighlightView(
        modal: ViewGroup,
        recyclerView: RecyclerView?,
        changePadding: Boolean,
        inScrolledView: Boolean
    ) {
        // Creates a new finder for viewTag and replaces any earlier one in guide. The
        // changePadding and inScrolledView flags decide how the found view's rectangle is
        // computed.
        guide = GuidePageFinder(
            modal,
            recyclerView,
            changePadding,
            GuideConfig.findViewTimeout(),
            viewTag = viewTag,
            dynamicItemViewResolver = tagResolver,
            onFound = {
                highlightRect = ViewBoundsUtils.getRelativeRect(modal, it)
                DynamoLog.log("HighLightViewTag", "findHighLightView getLocationInView rect: $highlightRect")
                if (inScrolledView) {
                    // Inside a horizontally scrolled parent, the horizontal edges are taken from
                    // screen coordinates so that they match the parent's scroll position.
                    val location = IntArray(2)
                    it.getLocationOnScreen(location)
                    // The corner radius is applied first, so a mask radius tag on the view
                    // overrides the background radius. Each padding tag then pushes its edge
                    // outward by the given number of pixels.
                    highlightRect?.left = location[0]
                    highlightRect?.right = location[0] + it.measuredWidth
                    DynamoLog.log("HighLightViewTag", "findHighLightView inScrolledDuTabView, update rect: $highlightRect")
                }
                applyCornerRadius(this, it)
                highlightRect?.apply {
                    (it.getTag(R.id.tag_key_mask_radius) as? Int)?.let { value ->
                        padding = value
                    }
                    (it.getTag(R.id.tag_key_mask_padding_top) as? Int)?.let { value ->
                        top -= value
                    }
                    (it.getTag(R.id.tag_key_mask_padding_bottom) as? Int)?.let { value ->
                        bottom += value
                    }
                    (it.getTag(R.id.tag_key_mask_padding_left) as? Int)?.let { value ->
                        left -= value
                    }
                    (it.getTag(R.id.tag_key_mask_padding_right) as? Int)?.let { value ->
                        right += value
                    }
                }
                guideView?.invalidate()
                DynamoLog.log(
                    "HighLightViewTag",
                    "$viewTag findViewTime: ${SystemClock.elapsedRealtime() - startTime}"
                )
            },
            onFailed = {
                if (!findFailed) {
                    // If guideType is null, nothing is skipped. Otherwise the page count is
                    // reduced before showNextPage is called, so that this missing highlight does
                    // not count as a page.
                    guideType?.apply {
                        //找不到时直接显示下一页
                        guidePageCount--
                        showNextPage()
                    }
                    // Set after the skip so that later failures neither decrement the count again
                    // nor advance a second time.
                    findFailed = true
                    DynamoLog.debug("HighLightViewTag", "$viewTag findViewFailedTime: ${SystemClock.elapsedRealtime() - startTime}")
                }
            }
        )
        guide?.isSearching = true
        guide?.tryShowGuide(false)
    }

    /**
     * 如果background是圆角矩形，则获取minOf值
     */
    private fun applyCornerRadius(highlightFinder: HighlightFinder, view: View) {
        // Any background that is not a GradientDrawable leaves padding unchanged.
        val bg = view.background
        if (bg is GradientDrawable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // `cornerRadii` needs API 24, so below N `padding` is left as is. The smallest of
                // the eight per-corner values is used, and null radii fall back to the uniform radius.
                highlightFinder.padding = bg.cornerRadii?.minOrNull()?.toInt() ?: bg.cornerRadius.toInt()
            }
        }
    }
}
