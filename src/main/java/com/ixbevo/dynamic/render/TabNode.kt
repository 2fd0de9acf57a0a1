/*
 * Turns a tab element's JSON layout attributes into a horizontal tab strip over a paged adapter,
 * using either the TabView or the DUTabViewV1 implementation. Attributes are parsed either
 * straight into the node's fields (onParseLayoutAttr) or into a TabAttributes object that
 * applyAttributes copies back, so both parsers have to stay in step. createView picks the
 * implementation from the raw useV2 attribute, and onAttributesBind then follows the matching
 * branch: it feeds the tab data and the bound CellTemplate to the adapter, rebuilds the tab views,
 * restores or sets the selected tab, and attaches listeners. Tab switches call back into the
 * Runners companion, which sends tracking events and runs the onSelect action steps against the
 * newly selected tab's data.
 */
package com.ixbevo.dynamic.render

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.beeasy.toppay.R
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.dynamic.actions.base.InteractiveBlock
import com.ixbevo.dynamic.analyzer.BaseDUExpression
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.attributes.TabAttributes
import com.ixbevo.dynamic.render.base.RenderBinding
import com.ixbevo.dynamic.render.base.ViewBindingNode
import com.ixbevo.dynamic.render.view.tab.CategoryImpressionListener
import com.ixbevo.dynamic.render.view.tab.TabMargin
import com.ixbevo.dynamic.render.view.tab.TabSelectionListener
import com.ixbevo.dynamic.render.view.tab.TabStyle
import com.ixbevo.dynamic.render.view.tab.TabView
import com.ixbevo.dynamic.render.view.tab.TabWidthLayoutListener
import com.ixbevo.dynamic.render.view.tab.v1.DUTabViewV1
import com.ixbevo.dynamic.render.view.tab.v1.TabWidthEqualizer
import com.ixbevo.dynamic.render.view.tab.v1.TabSelectionListener as V1TabSelectionListener
import com.ixbevo.dynamic.tracking.TrackingItem
import com.ixbevo.dynamic.utils.ColorUtils
import com.ixbevo.dynamic.utils.GsonUtils2
import com.ixbevo.dynamic.utils.ResourceUtils
import com.ixbevo.dynamic.utils.ThreadUtils2
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog
import java.lang.reflect.Type

/**
 * Element node for a tab container. createView must run before onAttributesBind, because useV2 is
 * set there and decides which view type the bind step casts to.
 */
class TabNode(context: DUContext) : ViewBindingNode<View, TabAttributes>(context),
    RenderBinding {

    /**
     * Tab data, one JSON object per tab in display order. Each object must carry an
     * indicator_title string and may carry category_id and category_red_dot_id. runSelectActions
     * and reportTabSwitch index into this list by tab position.
     */
    private var data: List<JsonObject> = mutableListOf()
    /**
     * Copied onto the view at the end of every bind. onParseLayoutAttr overwrites it only when
     * enableLoop is present, so without that key it keeps its earlier value.
     */
    private var enableLoop: Boolean = false
    /**
     * Requested starting tab. onAttributesBind falls back to 0 when it is past the adapter's page
     * count.
     */
    private var initialIndex: Int = 0
    /**
     * When true, or when there is at most one tab, the tab strip is set to GONE and only the pages
     * show.
     */
    private var hideIndicator: Boolean = false
    private var cellTemplate: CellTemplate? = null
    private var tabStyle = TabStyle()
    /**
     * Raw onSelect JSON array. runSelectActions parses it into InteractiveBlock steps on every tab
     * switch.
     */
    private var onSelectActions: JsonArray? = null
    /**
     * Set by the V2 category impression callback and added to later tab switch tracking, so it
     * reflects the most recent impression.
     */
    private var hasRedDot = false
    private var categoryNamesWithRedDot: List<String> = emptyList()
    /**
     * Read from the raw attributes in createView. It selects the bind branch and decides whether
     * reportTabSwitch adds the red dot fields.
     */
    private var useV2 = false
    /**
     * The V1 listeners are kept here so the next bind can unregister them before registering fresh
     * ones.
     */
    private var v1SelectionListener: V1TabSelectionListener? = null
    private var v1LayoutListener: TabWidthEqualizer? = null

    override fun getPosition(): Int {
        // Reads the value from the primary handler of the wrapper registered under this context's
        // access key, passing 4 together with the config group and key names.
        return WrapperRegistry.getWrapper(duContext.accessKey).primaryHandler.getInt(
            4,
            "spp_dynamo_config_android", "number_of_tab_adapter_pre_parse"
        )
    }

    override fun createAttributes(): TabAttributes {
        return TabAttributes()
    }

    override fun getContent(): CellTemplate? {
        return cellTemplate
    }

    /**
     * The generic TabAttributes fields are reused: selected holds enableLoop, index holds
     * initialIndex, scrollable holds hideIndicator, tabItem holds the TabStyle, extras holds the onSelect
     * actions, and items holds the tab data. This mapping must match parseLayoutAttributes.
     */
    override fun applyAttributes(parsed: TabAttributes) {
        // The base attributes are applied first, then the tab-specific fields are overwritten from
        // the parsed object.
        super.applyAttributes(parsed)
        data = parsed.items
        enableLoop = parsed.selected
        initialIndex = parsed.index
        hideIndicator = parsed.scrollable
        // A missing style falls back to an empty TabStyle, so the bind code never has to deal with
        // a null style.
        tabStyle = parsed.tabItem ?: TabStyle()
        onSelectActions = parsed.extras
    }

    override fun onParseLayoutAttr(
        attrs: Map<String, JsonElement>,
        argsBuilder: ArgsBuilder?
    ) {
        // Fills the node's fields directly, unlike parseLayoutAttributes, which returns a
        // TabAttributes object. Each attribute goes through the getter helpers together with
        // argsBuilder before it is read.
        super.onParseLayoutAttr(attrs, argsBuilder)
        val op = attrs as HashMap<*, *>
        getInt(op["timeInterval"] as JsonElement?, argsBuilder)
        // The data attribute becomes the tab list. Its order sets tab order and the indexes used
        // by selection and tracking.
        val dataElement = op["data"] as JsonElement?
        data = getJsonObjectList(dataElement, argsBuilder)

        val enableLoopElement = op["enableLoop"] as JsonElement?
        if (enableLoopElement != null) {
            enableLoop = getBoolean(enableLoopElement, argsBuilder)
        }
        val initialIndexElement = op["initialIndex"] as JsonElement?
        initialIndex = getInt(initialIndexElement, argsBuilder)
        val hideIndicatorElement = op["hideIndicator"] as JsonElement?
        hideIndicator = getBoolean(hideIndicatorElement, argsBuilder)
        // indicatorMargin arrives as a JSON string and is deserialized into TabMargin. Gson
        // returns null for a null string, so a missing margin leaves the current layout margins
        // alone. indicatorPosition defaults to "bottom". indicatorTextSize is converted to pixels
        // because the bind code applies it with COMPLEX_UNIT_PX. The other integer sizes default
        // to 0 and are later used directly as view dimensions.
        val style = TabStyle(
            indicatorMargin = GsonUtils2.GSON.fromJson(
                getString(
                    op["indicatorMargin"] as JsonElement?,
                    argsBuilder
                ), TabMargin::class.java
            ),
            indicatorPosition = getString(
                op["indicatorPosition"] as JsonElement?,
                argsBuilder
            ) ?: "bottom",
            indicatorActiveColor = getString(
                op["indicatorActiveColor"] as JsonElement?,
                argsBuilder
            ),
            indicatorInactiveColor = getString(
                op["indicatorInactiveColor"] as JsonElement?,
                argsBuilder
            ),
            indicatorActiveTextColor = getString(
                op["indicatorActiveTextColor"] as JsonElement?,
                argsBuilder
            ),
            indicatorInactiveTextColor = getString(
                op["indicatorInactiveTextColor"] as JsonElement?,
                argsBuilder
            ),
            indicatorActivePadding = getIntOrDefault(op["indicatorActivePadding"] as JsonElement?, argsBuilder, 0),
            indicatorTextSize = toPixels(
                getFloat(
                    op["indicatorTextSize"] as JsonElement?,
                    argsBuilder
                )
            ),
            indicatorTextStyle = getString(
                op["indicatorTextStyle"] as JsonElement?,
                argsBuilder
            ),
            indicatorHeight = getIntOrDefault(op["indicatorHeight"] as JsonElement?, argsBuilder, 0),
            indicatorWidth = getIntOrDefault(op["indicatorWidth"] as JsonElement?, argsBuilder, 0),
            indicatorTextHorizontalPadding = getIntOrDefault(op["indicatorTextHorizontalPadding"] as JsonElement?, argsBuilder, 0),
            indicatorRadius = getIntOrDefault(op["indicatorRadius"] as JsonElement?, argsBuilder, 0),
            indicatorBorderWidth = getIntOrDefault(op["indicatorBorderWidth"] as JsonElement?, argsBuilder, 0),
            indicatorItemSpacing = getIntOrDefault(op["indicatorItemSpacing"] as JsonElement?, argsBuilder, 0),
            indicatorActiveBorderColor = getString(
                op["indicatorActiveBorderColor"] as JsonElement?,
                argsBuilder
            ),
            indicatorInactiveBorderColor = getString(
                op["indicatorInactiveBorderColor"] as JsonElement?,
                argsBuilder
            ),
        )
        tabStyle = style
        // An absent onSelect leaves onSelectActions as whatever getJsonArray returns for null, and
        // runSelectActions returns early on null or empty.
        onSelectActions =
            getJsonArray(op["onSelect"] as JsonElement?, argsBuilder)
    }

    override fun parseLayoutAttributes(
        attrs: Map<String, JsonElement>,
        argsBuilder: ArgsBuilder?
    ): TabAttributes {
        // Builds on the base attributes and stores each tab setting in the reused TabAttributes
        // slot that applyAttributes reads back.
        val baseAttrs =
            super.parseLayoutAttributes(attrs, argsBuilder)
        val op = attrs as HashMap<*, *>
        getInt(op["timeInterval"] as JsonElement?, argsBuilder)
        val dataElement = op["data"] as JsonElement?
        baseAttrs.items = getJsonObjectList(dataElement, argsBuilder)
        val enableLoopElement = op["enableLoop"] as JsonElement?
        baseAttrs.selected = if (enableLoopElement != null) {
            getBoolean(enableLoopElement, argsBuilder)
        } else {
            false
        }
        baseAttrs.index =
            getInt(op["initialIndex"] as JsonElement?, argsBuilder)
        baseAttrs.scrollable =
            getBoolean(op["hideIndicator"] as JsonElement?, argsBuilder)
        // Builds the TabStyle from the same keys and defaults as onParseLayoutAttr. A key added to
        // one parser has to be added to the other as well.
        baseAttrs.tabItem = TabStyle(
            indicatorMargin = GsonUtils2.GSON.fromJson(
                getString(
                    op["indicatorMargin"] as JsonElement?,
                    argsBuilder
                ), TabMargin::class.java
            ),
            indicatorPosition = getString(
                op["indicatorPosition"] as JsonElement?,
                argsBuilder
            ) ?: "bottom",
            indicatorActiveColor = getString(
                op["indicatorActiveColor"] as JsonElement?,
                argsBuilder
            ),
            indicatorInactiveColor = getString(
                op["indicatorInactiveColor"] as JsonElement?,
                argsBuilder
            ),
            indicatorActiveTextColor = getString(
                op["indicatorActiveTextColor"] as JsonElement?,
                argsBuilder
            ),
            indicatorInactiveTextColor = getString(
                op["indicatorInactiveTextColor"] as JsonElement?,
                argsBuilder
            ),
            indicatorActivePadding = getIntOrDefault(op["indicatorActivePadding"] as JsonElement?, argsBuilder, 0),
            indicatorTextSize = toPixels(
                getFloat(
                    op["indicatorTextSize"] as JsonElement?,
                    argsBuilder
                )
            ),
            indicatorTextStyle = getString(
                op["indicatorTextStyle"] as JsonElement?,
                argsBuilder
            ),
            indicatorHeight = getIntOrDefault(op["indicatorHeight"] as JsonElement?, argsBuilder, 0),
            indicatorWidth = getIntOrDefault(op["indicatorWidth"] as JsonElement?, argsBuilder, 0),
            indicatorTextHorizontalPadding = getIntOrDefault(op["indicatorTextHorizontalPadding"] as JsonElement?, argsBuilder, 0),
            indicatorRadius = getIntOrDefault(op["indicatorRadius"] as JsonElement?, argsBuilder, 0),
            indicatorBorderWidth = getIntOrDefault(op["indicatorBorderWidth"] as JsonElement?, argsBuilder, 0),
            indicatorItemSpacing = getIntOrDefault(op["indicatorItemSpacing"] as JsonElement?, argsBuilder, 0),
            indicatorActiveBorderColor = getString(
                op["indicatorActiveBorderColor"] as JsonElement?,
                argsBuilder
            ),
            indicatorInactiveBorderColor = getString(
                op["indicatorInactiveBorderColor"] as JsonElement?,
                argsBuilder
            ),
        )
        baseAttrs.extras =
            getJsonArray(op["onSelect"] as JsonElement?, argsBuilder)
        return baseAttrs
    }

    override fun bind(cellTemplate: CellTemplate) {
        // Marks the template for tab layout mode and keeps it. onAttributesBind hands it to the
        // adapter as the page renderer.
        cellTemplate.layoutMode = LayoutMode.TAB
        this.cellTemplate = cellTemplate
    }

    override fun createView(): View {
        // No argsBuilder is passed, so useV2 is read only from the literal attribute value.
        useV2 = getBoolean(attributes["useV2"] as JsonElement?, null)
        DynamoLog.info("DUTabView", "onCreateView useV2: $useV2")
        return if (useV2) TabView(duContext) else DUTabViewV1(duContext)
    }

    override fun onAttributesBind(
        attrs: Map<String, JsonElement>,
        argsBuilder: ArgsBuilder?
    ) {
        // Runs after the base binding. Timing starts here and every exit path calls endTiming, so
        // each start has a matching end.
        super.onAttributesBind(attrs, argsBuilder)
        PerformanceTracer.startTiming("render", "DUTabNode.onAttributesBind")
        if (useV2) {
            // If the view is not a TabView, for example after useV2 changed without a new view
            // being created, the method ends timing and returns without binding anything.
            val duViewTabV2 = view as? TabView ?: run {
                PerformanceTracer.endTiming("render", "DUTabNode.onAttributesBind")
                return
            }
            // Each selection change is reported to tracking first, then the onSelect actions run
            // for the new index.
            duViewTabV2.onEventListener = object : TabView.TabSelectListener {
                override fun onTabSelected(
                    preIndex: Int,
                    nextIndex: Int,
                    clicked: Boolean,
                ) {
                    DynamoLog.info(
                        "DUTabView",
                        "onEventListener onSelect preIndex: $preIndex, nextIndex: $nextIndex, clicked: $clicked "
                    )
                    reportTabSwitch(this@TabNode, preIndex, nextIndex, clicked)
                    runSelectActions(this@TabNode, onSelectActions, nextIndex)
                }
            }

            val tabData = data
            val template = cellTemplate
            val activeIndex = initialIndex
            val adapter = duViewTabV2.adapter
            adapter.renderer = template
            // The adapter takes the start index and the tab list. Its boolean result is stored as
            // categoryTabEnabled.
            duViewTabV2.categoryTabEnabled = adapter.setData(activeIndex, tabData)
            var tabNamesChanged = false
            val newCategoryNames = ArrayList<String>()
            // The titles are compared to decide whether the tab views must be rebuilt. A different
            // tab count, when titles were already known, counts as a change right away. Otherwise
            // titles are compared by position, and getOrNull yields null past the end of the
            // stored list, so the first bind with any tabs also counts as a change. Example:
            // stored ["A","B"] and new ["A","C"] differ at index 1, so names change and the cached
            // widths in tabStates are dropped.
            if (duViewTabV2.categoryNames.isNotEmpty() && duViewTabV2.categoryNames.size != tabData.size) {
                tabData.forEach {
                    val currentTitle = it.get("indicator_title").asString
                    newCategoryNames.add(currentTitle)
                }
                duViewTabV2.categoryNames = newCategoryNames
                duViewTabV2.tabStates.clear()
                tabNamesChanged = true
            } else {
                tabData.forEachIndexed { index, j ->
                    val currentTitle = j.get("indicator_title").asString
                    newCategoryNames.add(currentTitle)
                    if (currentTitle != duViewTabV2.categoryNames.getOrNull(index)) {
                        tabNamesChanged = true
                    }
                }

                if (tabNamesChanged) {
                    duViewTabV2.categoryNames = newCategoryNames
                    duViewTabV2.tabStates.clear()
                }
            }

            val hide = hideIndicator
            val style = tabStyle
            // The node identifier becomes the prefix of the red dot storage keys built below.
            duViewTabV2.redDotKeyPrefix = identifier
            // The tab views are built from the adapter's dataList, not from tabData directly.
            val items = duViewTabV2.adapter.dataList
            duViewTabV2.tabStyle = style
            // The strip is shown only when it is not hidden and there are at least two tabs. A
            // single tab shows only its page.
            if (!hide && items.size > 1) {
                val tabLayout = duViewTabV2.tabLayout
                val tabPaddingLL = duViewTabV2.tabPaddingLL
                tabLayout.visibility = View.VISIBLE
                // Clipping is turned off on the strip, its padding container and the inner tab row
                // so the red dot, which is pushed outside the tab's top end corner with negative
                // margins, can still draw.
                tabLayout.setClipChildren(false)
                tabLayout.setClipToPadding(false)
                tabPaddingLL.setClipChildren(false)
                tabPaddingLL.setClipToPadding(false)
                if (tabLayout.childCount > 0) {
                    (tabLayout.getChildAt(0) as? ViewGroup)?.let {
                        it.setClipChildren(false)
                        it.setClipToPadding(false)
                    }
                }
                style.indicatorPosition == "bottom"
                val params = tabPaddingLL.layoutParams as LinearLayout.LayoutParams
                style.indicatorMargin?.let { margin ->
                    params.setMargins(
                        androidx.browser.a_2.h(margin.left.toFloat(), false),
                        androidx.browser.a_2.h(margin.top.toFloat(), false),
                        androidx.browser.a_2.h(margin.right.toFloat(), false),
                        androidx.browser.a_2.h(margin.bottom.toFloat(), false)
                    )
                }
                // The layout params are reassigned so any margin change takes effect.
                tabPaddingLL.layoutParams = params
                // Built with the same call and value as redDotOffset below. The top and end
                // padding leave room for the dot, which sticks out by that amount.
                val extraPadding = androidx.browser.a_2.h(3.0f, false)
                tabPaddingLL.setPadding(
                    tabPaddingLL.paddingLeft,
                    extraPadding,
                    extraPadding,
                    tabPaddingLL.paddingBottom
                )
                // The TabLayout's own indicator is removed and given zero height. In this branch
                // the selected look comes from each tab's custom background and the registered
                // TabSelectionListener.
                tabLayout.setSelectedTabIndicator(null)
                tabLayout.setSelectedTabIndicatorHeight(0)
                tabLayout.setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_CENTER)
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
                tabLayout.setTabIndicatorFullWidth(true)
                // indicatorHeight is used as a pixel height. It defaults to 0 when the attribute
                // is missing.
                tabLayout.layoutParams.height = style.indicatorHeight
                tabLayout.setTabRippleColor(ColorStateList.valueOf(0))
                DynamoLog.debug("DUTabView", "updateTabLayout tabNamesChanged: $tabNamesChanged")
                // When the titles changed, the cached red dot states and all existing tabs are
                // discarded, so every tab below is created fresh. Otherwise the existing tabs are
                // reused by index.
                if (tabNamesChanged) {
                    duViewTabV2.redDotVisibility.clear()
                    tabLayout.removeAllTabs()
                }
                items.forEachIndexed { index, item ->
                    val title = item.get("indicator_title").asString
                    var tab = tabLayout.getTabAt(index)
                    // A tab missing at this index is created and appended, which also covers the
                    // first bind.
                    if (tab == null) {
                        tab = tabLayout.newTab()
                        tabLayout.addTab(tab)
                    }
                    val tabParams = tab.view.layoutParams
                    // The width cached for this title in tabStates is used when present. Otherwise
                    // the tab fills its parent until a width is recorded.
                    tabParams.width = duViewTabV2.tabStates[title] ?: ViewGroup.LayoutParams.MATCH_PARENT
                    tab.view.setClipChildren(false)
                    tab.view.setClipToPadding(false)
                    // The container height leaves room for the active padding on both edges.
                    // Example: indicatorHeight 40 and indicatorActivePadding 4 give 32.
                    val container = FrameLayout(duViewTabV2.context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            style.indicatorHeight - style.indicatorActivePadding * 2
                        )
                        setClipChildren(false)
                        setClipToPadding(false)
                    }
                    val textView = TextView(duViewTabV2.context)
                    val textParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    textParams.gravity = Gravity.CENTER
                    textView.layoutParams = textParams
                    textView.text = title
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    textView.gravity = Gravity.CENTER
                    textView.ellipsize = TextUtils.TruncateAt.END
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.indicatorTextSize.toFloat())
                    textView.maxLines = 1
                    // The font appearance is applied before the text color. Otherwise the
                    // appearance could overwrite the inactive color set below.
                    applyFontWeight(textView, style)
                    textView.setPadding(
                        style.indicatorTextHorizontalPadding,
                        0,
                        style.indicatorTextHorizontalPadding,
                        0
                    )
                    // Every tab starts with the inactive text color. updateTabSelectStyle changes
                    // the selected one later.
                    if (!ColorUtils.isEmpty(style.indicatorInactiveTextColor)) {
                        textView.setTextColor(
                            ColorUtils.parseColorOrThrow(textView, style.indicatorInactiveTextColor!!)
                        )
                    }
                    // The inactive tab background. Its corner radius is reduced by the active
                    // padding so it nests inside the outer rounding. Example: radius 20 and
                    // padding 4 give 16. The border is drawn only when an inactive border color is
                    // parsed.
                    val background = GradientDrawable()
                    style.parsedInactiveColor?.let { background.setColor(it) }
                    background.setCornerRadius((style.indicatorRadius - style.indicatorActivePadding).toFloat())
                    background.setShape(GradientDrawable.RECTANGLE)
                    style.parsedInactiveBorderColor?.let {
                        background.setStroke(style.indicatorBorderWidth, it)
                    }
                    textView.background = background
                    container.addView(textView)
                    val redDotSize = androidx.browser.a_2.h(10.0f, false)
                    val redDotOffset = androidx.browser.a_2.h(3.0f, false)
                    // category_id and category_red_dot_id are optional. A missing key gives null
                    // through the safe calls.
                    val categoryId = item.get("category_id")?.asInt
                    val categoryRedDotId = item.get("category_red_dot_id")?.asString
                    // A category without a red dot id no longer needs its stored red dot state
                    if (!duViewTabV2.redDotKeyPrefix.isNullOrEmpty() && categoryId != null && categoryRedDotId.isNullOrEmpty()) {
                        // The storage key combines the prefix and the category id. Example: prefix
                        // "tabs" and id 7 give "tabs_7_red_dot".
                        val key = "${duViewTabV2.redDotKeyPrefix}_${categoryId}_red_dot"
                        WrapperRegistry.getWrapper(duViewTabV2.duContext.accessKey).secondaryHandler.remove(key)
                        DynamoLog.debug(
                            "DUTabView",
                            "clearRedDotStorage: template has no category_red_dot_id, cleared key=$key"
                        )
                    }
                    val showRedDot: Boolean
                    // A state cached for this index is reused without reading storage again. The
                    // cache is cleared only when the titles change.
                    if (duViewTabV2.redDotVisibility.containsKey(index)) {
                        showRedDot = duViewTabV2.redDotVisibility[index]!!
                    } else {
                        val tabIdentifier = duViewTabV2.redDotKeyPrefix
                        // The dot is shown only when the prefix, the category id and the red dot
                        // id are all present. A value that is missing or stored as a non-primitive
                        // counts as no stored id, so the dot shows.
                        if (!tabIdentifier.isNullOrEmpty() && categoryId != null && !categoryRedDotId.isNullOrEmpty()) {
                            val key = "${tabIdentifier}_${categoryId}_red_dot"
                            val stored = WrapperRegistry.getWrapper(duViewTabV2.duContext.accessKey).secondaryHandler.load(key)
                            val storedId = if (stored != null && stored is JsonPrimitive) {
                                stored.asJsonPrimitive.asString
                            } else {
                                null
                            }
                            // The dot stays visible until the stored id matches the template's id
                            showRedDot = storedId != categoryRedDotId
                            DynamoLog.debug(
                                "DUTabView",
                                "shouldShowRedDot: key=$key, stored=$storedId, template=$categoryRedDotId, shouldShow=$showRedDot"
                            )
                        } else {
                            DynamoLog.debug(
                                "DUTabView",
                                "shouldShowRedDot: false (missing params) identifier=$tabIdentifier, categoryId=$categoryId, categoryRedDotId=$categoryRedDotId"
                            )
                            showRedDot = false
                        }
                        // The result is cached by tab index, so later rebinds with the same titles
                        // keep this decision.
                        duViewTabV2.redDotVisibility[index] = showRedDot
                    }
                    val redDot = ImageView(duViewTabV2.context)
                    // This tag marks the dot view inside the tab container.
                    redDot.tag = "du_tab_red_dot"
                    // The dot sits at the container's top end corner. The negative margins push it
                    // outward by redDotOffset.
                    val redDotParams = FrameLayout.LayoutParams(redDotSize, redDotSize, Gravity.TOP or Gravity.END)
                    redDotParams.topMargin = -redDotOffset
                    redDotParams.marginEnd = -redDotOffset
                    redDot.layoutParams = redDotParams
                    redDot.visibility = if (showRedDot) View.VISIBLE else View.GONE
                    val resourceId = ResourceUtils.getDrawableId("du_red_dot", true)
                    ResourceUtils.ensureResources()
                    // The drawable is looked up by name from the app resources after
                    // ensureResources has prepared them.
                    val redDotDrawable = ResourceUtils.appResources!!.getDrawable(resourceId)
                    // Sets the drawable unless Logger2 finds the view already shows it.
                    if (!Logger2.isSameDrawable(redDotDrawable, redDot)) {
                        redDot.setImageDrawable(redDotDrawable)
                    }
                    container.addView(redDot)
                    // The item spacing is split in half on each side of a gap, and the outer edges
                    // get none. Example: spacing 12 gives padding (0,6) on the first tab, (6,6) on
                    // middle tabs and (6,0) on the last.
                    val startPadding = if (index == 0) 0 else style.indicatorItemSpacing / 2
                    val endPadding = if (index == items.size - 1) 0 else style.indicatorItemSpacing / 2
                    tab.view.setPadding(startPadding, 0, endPadding, 0)
                    // A tap sets the view's clickScrolling flag.
                    tab.view.setOnClickListener { duViewTabV2.clickScrolling = true }
                    // The custom view is cleared first, then the new container is set, so the tab
                    // shows the container built on this pass.
                    tab.customView = null
                    tab.customView = container
                }
                // tabSelectedStyled makes sure the selection styling listener is added only once
                // per view, however often the node rebinds.
                if (!duViewTabV2.tabSelectedStyled) {
                    tabLayout.addOnTabSelectedListener(TabSelectionListener(duViewTabV2))
                    duViewTabV2.tabSelectedStyled = true
                }
                // After layout, TabWidthLayoutListener receives the current items, and
                // CategoryImpressionListener is registered on the padding container and kept on
                // the view together with its root view.
                tabLayout.viewTreeObserver.addOnGlobalLayoutListener(TabWidthLayoutListener(duViewTabV2, items))
                duViewTabV2.listenedView = tabPaddingLL.rootView
                duViewTabV2.globalLayoutListener = CategoryImpressionListener(duViewTabV2)
                tabPaddingLL.viewTreeObserver.addOnGlobalLayoutListener(duViewTabV2.globalLayoutListener!!)
            } else {
                duViewTabV2.tabLayout.visibility = View.GONE
            }

            var selectIndex = initialIndex
            DynamoLog.log(
                "DUTabView",
                "updateActiveIndex: $selectIndex, tabNamesChanged: $tabNamesChanged, isFirstInitial: ${duViewTabV2.initialized}, lastPosition: ${duViewTabV2.lastIndex}"
            )
            // The last selected index is restored only when the titles are unchanged, the view's
            // initialized flag is false and a last index exists. In every other case initialIndex
            // is used.
            if (!tabNamesChanged && !duViewTabV2.initialized && duViewTabV2.lastIndex != null) {
                DynamoLog.log("DUTabView", "updateActiveIndex use last index: ${duViewTabV2.lastIndex}")
                duViewTabV2.lastIndex?.let { position ->
                    duViewTabV2.tabLayout.getTabAt(position)?.let {
                        it.select()
                        duViewTabV2.updateTabSelectStyle(it, true)
                    }
                    // The pager is moved without animation so it matches the restored tab.
                    duViewTabV2.viewPager.setCurrentItem(position, false)
                }
            } else {
                DynamoLog.log("DUTabView", "updateActiveIndex use set index: $selectIndex")
                // The flag is cleared, so the next bind with unchanged titles takes the restore
                // path.
                duViewTabV2.initialized = false
                // An out-of-range start index falls back to the first tab. Example: initialIndex 5
                // with 3 pages selects 0.
                if (selectIndex >= duViewTabV2.adapter.count) {
                    selectIndex = 0
                }
                duViewTabV2.tabLayout.getTabAt(selectIndex)?.let {
                    it.select()
                    duViewTabV2.updateTabSelectStyle(it, true)
                }
                duViewTabV2.viewPager.setCurrentItem(selectIndex, false)
                // When no report is pending, onTabChanged fires only if the chosen index differs
                // from the last one. A pending report fires it in any case. In both cases the
                // pending flag ends up false.
                if (!duViewTabV2.reportPending) {
                    if (duViewTabV2.lastIndex != selectIndex) {
                        duViewTabV2.onTabChanged()
                        duViewTabV2.reportPending = false
                    }
                } else {
                    duViewTabV2.onTabChanged()
                    duViewTabV2.reportPending = false
                }
            }
            duViewTabV2.enableLoop = enableLoop
            // Called by the view with the visible category names and their red dot state. The
            // values are kept on the node for later tab switch events. They are sent under the
            // first tracking item whose operation is "category_impression", with the operation
            // renamed to "impression". Without such an item nothing is sent.
            duViewTabV2.onCategoryTabImpression = { categoryNames: List<String>, hasRedDot: Boolean, categoryNamesWithRedDot: List<String> ->
                this@TabNode.hasRedDot = hasRedDot
                this@TabNode.categoryNamesWithRedDot = categoryNamesWithRedDot
                val extraData = JsonObject()
                val gson = GsonUtils2.GSON
                extraData.add("category_name", gson.toJsonTree(categoryNames))
                extraData.addProperty("has_red_dot", if (hasRedDot) "1" else "0")
                extraData.add("category_name_with_red_dot", gson.toJsonTree(categoryNamesWithRedDot))

                val trackingItem = trackingItems
                    ?.firstOrNull { it.operation == "category_impression" }
                val targetType = trackingItem?.targetType
                val pageSection = trackingItem?.pageSection
                val pageType = trackingItem?.pageType
                var operation = trackingItem?.operation
                if (operation == "category_impression") {
                    operation = "impression"
                }
                if (!operation.isNullOrEmpty()) {
                    WrapperRegistry.getWrapper(duContext.accessKey).coreHandler
                        .track(operation, targetType, pageSection, pageType, extraData)
                }
            }
        } else {
            // The V1 branch follows the same steps as V2. Cached widths live in tabWidths, the
            // adapter result goes to dataListChanged, and no red dots are drawn.
            val duViewTabV1 = view as? DUTabViewV1 ?: run {
                PerformanceTracer.endTiming("render", "DUTabNode.onAttributesBind")
                return
            }
            duViewTabV1.onEventListener = object : DUTabViewV1.TabChangeListener {
                override fun onTabChanged(
                    preIndex: Int,
                    nextIndex: Int,
                    clicked: Boolean,
                ) {
                    DynamoLog.info(
                        "DUTabViewV1",
                        "onEventListener onSelect preIndex: $preIndex, nextIndex: $nextIndex, clicked: $clicked "
                    )
                    reportTabSwitch(this@TabNode, preIndex, nextIndex, clicked)
                    runSelectActions(this@TabNode, onSelectActions, nextIndex)
                }
            }
            val tabData = data
            val template = cellTemplate
            val activeIndex = initialIndex
            val adapter = duViewTabV1.adapter
            adapter.renderer = template
            // The adapter's boolean result is kept on the V1 view as dataListChanged.
            duViewTabV1.dataListChanged = adapter.setData(activeIndex, tabData)
            var tabNamesChanged = false
            val newCategoryNames = ArrayList<String>()
            // Same title comparison as the V2 branch. Any change clears the cached tabWidths.
            if (duViewTabV1.categoryNames.isNotEmpty() && duViewTabV1.categoryNames.size != tabData.size) {
                tabData.forEach {
                    val currentTitle = it.get("indicator_title").asString
                    newCategoryNames.add(currentTitle)
                }
                duViewTabV1.categoryNames = newCategoryNames
                duViewTabV1.tabWidths.clear()
                tabNamesChanged = true
            } else {
                tabData.forEachIndexed { index, j ->
                    val currentTitle = j.get("indicator_title").asString
                    newCategoryNames.add(currentTitle)
                    if (currentTitle != duViewTabV1.categoryNames.getOrNull(index)) {
                        tabNamesChanged = true
                    }
                }

                if (tabNamesChanged) {
                    duViewTabV1.categoryNames = newCategoryNames
                    duViewTabV1.tabWidths.clear()
                }
            }

            val hide = hideIndicator
            val style = tabStyle
            val items = duViewTabV1.adapter.dataList
            duViewTabV1.tabStyle = style
            // As in V2, the strip is shown only when it is not hidden and there are at least two
            // tabs.
            if (!hide && items.size > 1) {
                val tabLayout = duViewTabV1.tabLayout
                val tabPaddingLL = duViewTabV1.tabPaddingLayout
                tabLayout.visibility = View.VISIBLE
                style.indicatorPosition == "bottom"
                style.indicatorMargin?.let { margin ->
                    (tabPaddingLL.layoutParams as LinearLayout.LayoutParams).setMargins(
                        androidx.browser.a_2.h(margin.left.toFloat(), false),
                        androidx.browser.a_2.h(margin.top.toFloat(), false),
                        androidx.browser.a_2.h(margin.right.toFloat(), false),
                        androidx.browser.a_2.h(margin.bottom.toFloat(), false)
                    )
                }
                // The padding container gets the inactive color with the full radius and
                // horizontal padding equal to the active padding. The tab layout inside it gets a
                // radius reduced by that padding. Color.parseColor throws IllegalArgumentException
                // on a malformed color string.
                val paddingBackground = GradientDrawable()
                if (!ColorUtils.isEmpty(style.indicatorInactiveColor)) {
                    paddingBackground.setColor(Color.parseColor(style.indicatorInactiveColor))
                }
                paddingBackground.setCornerRadius(style.indicatorRadius.toFloat())
                paddingBackground.setShape(GradientDrawable.RECTANGLE)
                tabPaddingLL.background = paddingBackground
                tabPaddingLL.setPadding(style.indicatorActivePadding, 0, style.indicatorActivePadding, 0)
                val layoutBackground = GradientDrawable()
                if (!ColorUtils.isEmpty(style.indicatorInactiveColor)) {
                    layoutBackground.setColor(Color.parseColor(style.indicatorInactiveColor))
                }
                layoutBackground.setCornerRadius((style.indicatorRadius - style.indicatorActivePadding).toFloat())
                layoutBackground.setShape(GradientDrawable.RECTANGLE)
                tabLayout.background = layoutBackground
                // Unlike V2, V1 draws selection with the TabLayout indicator itself: a rounded
                // drawable in the active color, shortened by the active padding on both edges.
                // Example: height 40 and padding 4 give an indicator 32 high.
                val indicatorDrawable = GradientDrawable()
                if (!ColorUtils.isEmpty(style.indicatorActiveColor)) {
                    indicatorDrawable.setColor(Color.parseColor(style.indicatorActiveColor))
                }
                indicatorDrawable.setCornerRadius((style.indicatorRadius - style.indicatorActivePadding).toFloat())
                indicatorDrawable.setShape(GradientDrawable.RECTANGLE)
                tabLayout.setSelectedTabIndicator(indicatorDrawable)
                tabLayout.setSelectedTabIndicatorHeight(style.indicatorHeight - style.indicatorActivePadding * 2)
                if (!ColorUtils.isEmpty(style.indicatorActiveColor)) {
                    tabLayout.setSelectedTabIndicatorColor(Color.parseColor(style.indicatorActiveColor))
                }
                tabLayout.setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_CENTER)
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
                tabLayout.setTabIndicatorFullWidth(true)
                tabLayout.layoutParams.height = style.indicatorHeight
                tabLayout.setTabRippleColor(ColorStateList.valueOf(0))
                // Tabs are only looked up here, never created, so an index without an existing tab
                // is skipped through the null-safe calls. The text view takes the cached width for
                // its title, or fills its parent.
                items.forEachIndexed { index, item ->
                    val title = item.get("indicator_title").asString
                    val tab = tabLayout.getTabAt(index)
                    val textView = TextView(duViewTabV1.context)
                    val width = duViewTabV1.tabWidths[title] ?: ViewGroup.LayoutParams.MATCH_PARENT
                    textView.layoutParams = ViewGroup.LayoutParams(width, style.indicatorHeight)
                    textView.text = title
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    textView.gravity = Gravity.CENTER
                    textView.ellipsize = TextUtils.TruncateAt.END
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.indicatorTextSize.toFloat())
                    textView.maxLines = 1
                    applyFontWeight(textView, style)
                    textView.setPadding(
                        style.indicatorTextHorizontalPadding,
                        0,
                        style.indicatorTextHorizontalPadding,
                        0
                    )
                    if (!ColorUtils.isEmpty(style.indicatorInactiveTextColor)) {
                        textView.setTextColor(
                            ColorUtils.parseColorOrThrow(textView, style.indicatorInactiveTextColor!!)
                        )
                    }
                    tab?.view?.setPadding(0, 0, 0, 0)
                    // A tap sets the view's userDriven flag.
                    tab?.view?.setOnClickListener { duViewTabV1.userDriven = true }
                    tab?.customView = null
                    tab?.customView = textView
                }
                // The listeners from the previous bind are removed before new ones are added, so
                // this node leaves exactly one of each on the layout.
                v1SelectionListener?.let { tabLayout.removeOnTabSelectedListener(it) }
                v1LayoutListener?.let { tabLayout.viewTreeObserver.removeOnGlobalLayoutListener(it) }
                v1SelectionListener = V1TabSelectionListener(duViewTabV1).also { tabLayout.addOnTabSelectedListener(it) }
                v1LayoutListener = TabWidthEqualizer(duViewTabV1, items).also { tabLayout.viewTreeObserver.addOnGlobalLayoutListener(it) }
            } else {
                duViewTabV1.tabLayout.visibility = View.GONE
            }

            var selectIndex = initialIndex
            DynamoLog.log(
                "DUTabViewV1",
                "updateActiveIndex: $selectIndex, tabNamesChanged: $tabNamesChanged, isFirstInitial: ${duViewTabV1.isFirstInitial}, lastPosition: ${duViewTabV1.lastIndex}"
            )
            // Same restore rule as V2, using isFirstInitial. Restoring only selects the tab and
            // colors its text. The pager is not moved here.
            if (!tabNamesChanged && !duViewTabV1.isFirstInitial && duViewTabV1.lastIndex != null) {
                DynamoLog.log("DUTabViewV1", "updateActiveIndex use last index: ${duViewTabV1.lastIndex}")
                duViewTabV1.lastIndex?.let { position ->
                    duViewTabV1.tabLayout.getTabAt(position)?.let {
                        it.select()
                        duViewTabV1.applyTabTextColor(it, true)
                    }
                }
            } else {
                DynamoLog.log("DUTabViewV1", "updateActiveIndex use set index: $selectIndex")
                duViewTabV1.isFirstInitial = false
                // An out-of-range start index falls back to 0, as in V2.
                if (selectIndex >= duViewTabV1.adapter.count) {
                    selectIndex = 0
                }
                duViewTabV1.tabLayout.getTabAt(selectIndex)?.let {
                    it.select()
                    duViewTabV1.applyTabTextColor(it, true)
                }
                // When selectionTracked is false, dispatchTabChange fires only if the index
                // differs from lastIndex. When it is true, it fires in any case and the flag is
                // reset.
                if (!duViewTabV1.selectionTracked) {
                    if (duViewTabV1.lastIndex != selectIndex) {
                        duViewTabV1.dispatchTabChange()
                        duViewTabV1.selectionTracked = false
                    }
                } else {
                    duViewTabV1.dispatchTabChange()
                    duViewTabV1.selectionTracked = false
                }
            }
            duViewTabV1.enableLoop = enableLoop
        }
        PerformanceTracer.endTiming("render", "DUTabNode.onAttributesBind")
    }

    /**
     * indicatorTextStyle carries a weight name. "semibold" uses the bold appearance, and any other value
     * leaves the default.
     */
    private fun applyFontWeight(textView: TextView, style: TabStyle) {
        // Nothing is applied when indicatorTextStyle is empty or does not match one of the listed
        // names.
        if (!ColorUtils.isEmpty(style.indicatorTextStyle)) {
            when (style.indicatorTextStyle) {
                "medium" -> TextViewCompat.setTextAppearance(textView, R.style.RobotoM)
                "bold" -> TextViewCompat.setTextAppearance(textView, R.style.RobotoB)
                "regular" -> TextViewCompat.setTextAppearance(textView, R.style.RobotoR)
                "semibold" -> TextViewCompat.setTextAppearance(textView, R.style.RobotoB)
            }
        }
    }

    companion object Runners {

        /**
         * Splits expression paths on literal dots. It is compiled lazily on first use.
         */
        private val dotRegex by lazy { Regex("\\.") }

        @JvmStatic
        fun runSelectActions(
            viewModel: TabNode,
            action: JsonArray?,
            nextIndex: Int
        ) {
            // Nothing runs when there are no actions or the index is past the tab data.
            if (action == null || action.isEmpty || nextIndex >= viewModel.data.size) {
                return
            }
            val gson = Gson()
            val actionType: Type = object :
                TypeToken<List<JsonObject>>() {}.type
            // A malformed action array is logged, and no actions run.
            val actions: List<JsonObject> = try {
                gson.fromJson<List<JsonObject>>(action, actionType)
            } catch (e: Exception) {
                DynamoLog.error(
                    "DUScannerNode",
                    "parse action json failed! $e"
                )
                emptyList()
            }
            // Every step receives the selected tab's data object as its argument JSON.
            val args = ArgsBuilder().apply {
                this.argsJson = viewModel.data[nextIndex]
            }
            // The steps run later on the main thread, in array order and block by block.
            ThreadUtils2.postToMain {
                actions.forEach { block ->
                    gson.fromJson(block, InteractiveBlock::class.java).steps?.forEach { viewModel.executeStep(it, args) }
                }
            }
        }


        fun reportTabSwitch(
            viewModel: TabNode,
            preIndex: Int,
            nextIndex: Int,
            clicked: Boolean
        ) {
            val enterPagePrefixKey = "action_switch_tab"
            // Only tracking items with the "action_switch_tab" operation take part. A null result
            // sends nothing.
            val trackingItems =
                viewModel.filterTrackingByOperation(enterPagePrefixKey)
            if (trackingItems == null) return
            for (item in trackingItems) {
                // The new data is assigned to a copy, so the node's stored tracking item keeps its
                // original data field.
                val trackingItem =
                    item.copy()
                // An item without data is skipped; the remaining tracking items are still
                // reported.
                val data = trackingItem.data ?: continue
                val newData = JsonObject()
                // A move to a higher index reports RIGHT, and anything else, including equal
                // indexes, reports LEFT. A tap reports "click" and any other change reports
                // "swipe".
                val swipeDirectionText =
                    (if (nextIndex > preIndex) TabView.Direction.RIGHT else TabView.Direction.LEFT).value
                val actionType = if (clicked) "click" else "swipe"
                newData.addProperty("swipe_direction", swipeDirectionText)
                newData.addProperty("action_type", actionType)
                // Plain values are copied as they are. Expression values are resolved against the
                // tab data before and after the switch.
                for ((key, value) in data.entrySet()) {
                    if (BaseDUExpression.isValueExpression(
                            value,
                            viewModel.duContext
                        )
                    ) {
                        // The first two characters and the last one are dropped, leaving the
                        // expression body.
                        var expression =
                            value.asString.substring(2, value.asString.length - 1)
                        // The checks run in this order. Any expression containing "_index_"
                        // but not "_after_" reports preIndex, even one that also contains "_before_".
                        // Reordering these branches changes what gets tracked.
                        if (expression.contains("_index_") && !expression.contains("_after_")) {
                            newData.addProperty(key, preIndex)
                        } else if (expression.contains("_count_")) {
                            // A "_count_" expression reports the number of tabs.
                            newData.addProperty(key, viewModel.data.size)
                        } else if (expression.contains("_after_")) {
                            // An "_after_" expression drops its first dot segment and resolves the
                            // rest against the new tab's data. Example: "_after_.title" looks up
                            // title in data[nextIndex]. The key is left out when nextIndex is out
                            // of range.
                            if (nextIndex < viewModel.data.size) {
                                val expArr = dotRegex.split(expression, 0)
                                    .toTypedArray()
                                val node = viewModel.data[nextIndex]
                                var jsonElement = BaseDUExpression.getJsonElement(
                                    expArr.copyOfRange(1, expArr.size).joinToString("."),
                                    viewModel.duContext,
                                    node
                                )
                                // "_after_._index_" falls back to the new index when the lookup
                                // yields nothing.
                                if (jsonElement == null && expArr.size == 2 && expArr[1] == "_index_") {
                                    jsonElement = GsonUtils2.GSON.toJsonTree(nextIndex)
                                }
                                // A null result is stored as JSON null by JsonObject.add, so the
                                // key is still sent.
                                newData.add(key, jsonElement)
                            }
                        } else if (preIndex < viewModel.data.size) {
                            // Drops the "_before_." prefix
                            if (expression.contains("_before_")) {
                                expression = expression.substring(9)
                            }
                            val expArr = dotRegex.split(expression, 0)
                                .toTypedArray()
                            // Other expressions, and "_before_" paths after the prefix is removed,
                            // are resolved against the previous tab's data. The key is left out
                            // when preIndex is out of range.
                            val node = viewModel.data[preIndex]
                            var jsonElement = BaseDUExpression.getJsonElement(
                                expArr.joinToString("."),
                                viewModel.duContext, node
                            )
                            if (jsonElement == null && expArr.size == 1 && expArr[0] == "_index_") {
                                jsonElement = GsonUtils2.GSON.toJsonTree(preIndex)
                            }
                            newData.add(key, jsonElement)
                        }
                    } else {
                        newData.add(key, value)
                    }
                }
                // Only V2 tab views report red dots. The values are those from the most recent
                // category impression callback.
                if (viewModel.useV2) {
                    newData.addProperty("has_red_dot", if (viewModel.hasRedDot) "1" else "0")
                    newData.add(
                        "category_name_with_red_dot",
                        GsonUtils2.GSON.toJsonTree(viewModel.categoryNamesWithRedDot)
                    )
                }
                trackingItem.data = newData
                val tracker = WrapperRegistry.getWrapper(viewModel.duContext.accessKey).coreHandler
                // Nothing is sent when the copied item has no operation to report (resolveTmsOperation).
                trackingItem.resolveTmsOperation()?.let {
                    tracker.track(
                        it,
                        trackingItem.targetType,
                        trackingItem.pageSection,
                        trackingItem.pageType,
                        trackingItem.data
                    )
                }
            }
        }
    }

    /**
     * Factory that creates a new TabNode for each context it is given.
     */
    class Initializer : NodeFactory {
        override fun createNode(context: DUContext): ElementNode {
            return TabNode(context)
        }
    }
}
