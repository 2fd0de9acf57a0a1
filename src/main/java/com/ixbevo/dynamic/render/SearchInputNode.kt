/*
 * Renders a search input whose look and behaviour come from layout attributes, and runs the
 * configured JSON action arrays on typing, submitting, searching and clearing. Attributes reach
 * the fields either straight through onParseLayoutAttr or through parseLayoutAttributes building a
 * SearchBarAttributes that applyAttributes copies back. onAttributesBind then reads those fields
 * to style the EditText and wire its listeners, so the fields must be filled before binding. Each
 * text change runs onTextChange and, when autoSubmit is on, calls handleOnSubmit at once or
 * through a DelaySubmitRunnable posted after debounceInterval. handleOnSearchClick runs
 * onSearchClick and then, subject to searchDebounceInterval, handleOnSubmit; lastInputText,
 * lastSubmitText and lastClickTime hold the state that filters repeats.
 */
package com.ixbevo.dynamic.render

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.browser.a_2
import androidx.core.widget.TextViewCompat
import com.beeasy.toppay.R
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.dalveren.app.manager.ToastManager
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.attributes.SearchBarAttributes
import com.ixbevo.dynamic.render.base.ViewBindingNode
import com.ixbevo.dynamic.render.view.searchhistory.IconStyle
import com.ixbevo.dynamic.render.view.searchinput.SearchInputView
import com.ixbevo.dynamic.render.view.tab.TabMargin
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.dynamic.utils.ColorUtils
import com.ixbevo.dynamic.utils.GsonUtils2
import com.ixbevo.dynamic.utils.ThreadUtils2
import com.ixbevo.dynamic.utils.loadImage
import com.ixbevo.dynamic.wrapper.WrapperRegistry

/**
 * The generic view type is View, but createView returns a SearchInputView, and onAttributesBind
 * casts back to that type to reach its binding.
 */
class SearchInputNode(context: DUContext) : ViewBindingNode<View, BaseAttributes>(context) {

    companion object {
        const val ZERO_INT = 0
    }

    // 初始文本
    var text: String = ""

    // 文字颜色
    var textColor: String = "#DE000000"

    // 字体大小
    var textSize: Int = 14

    // 字重
    var textWeight: String = "regular"

    // 文字边距
    var textMargin: TabMargin = TabMargin(0)

    // placeholder占位文字
    var placeholder: String = ""

    // placeholder占位文字颜色
    var placeholderColor: String = "#42000000"

    // 输入框字符长度，默认无限制
    var maxLength: Int = -1

    // 内容非空时展示清除按钮
    var allowClear: Boolean = true

    // 打开后自动获焦
    var autoFocus: Boolean = false

    // 开启自动提交(通过输入框文本改变触发onSubmit事件)
    var autoSubmit: Boolean = true

    // 输入时搜索防抖间隔
    var debounceInterval: Int = 0

    // 连点搜索防抖
    var searchDebounceInterval: Int = 0

    // 空字符提示文案
    var emptySearchTips: String = ""

    // 左边搜索图标
    var leftIconSrc: String? = null

    // 右边搜索图标
    var rightIconSrc: String? = null
    /**
     * Parsed from the leftIconStyle attribute; the left icon is styled and made visible only when
     * this is non-null.
     */
    var leftIconNode: IconStyle? = null
    /**
     * Parsed from rightIconStyle; when non-null the right icon gets its style and the submit click
     * listener, but its visibility is not changed here.
     */
    var rightIconNode: IconStyle? = null

    // 提交事件
    var onSubmit: JsonArray? = null

    // 点击右侧搜索图标
    var onSearchClick: JsonArray? = null

    // 输入框内容变化
    var onTextChange: JsonArray? = null

    // 输入框失焦
    var onBlur: JsonArray? = null

    // 输入框聚焦
    var onFocus: JsonArray? = null

    // 点击输入框展示的清除按钮
    var onClear: JsonArray? = null

    // 上次点击搜索按钮时间戳
    var lastClickTime: Long = 0L
    /**
     * At most one delayed submit is pending, because checkDebounceAndSubmit removes the previous
     * runnable before posting a new one; the runnable clears this field when it runs.
     */
    var delaySubmitRunnable: DelaySubmitRunnable? = null
    /**
     * Last text handed to onSubmit, used to drop repeats in the typing path. An empty input resets
     * it, so after submitting "a", clearing and typing "a" again submits "a" a second time.
     */
    var lastSubmitText: String? = null
    /**
     * Trimmed text seen by the last afterTextChanged. Because it is trimmed, going from "abc" to
     * "abc " compares equal and neither onTextChange nor auto-submit runs.
     */
    var lastInputText: String? = null

    // 是否是初始化时首次进入
    var pendingInitialFocus: Boolean = true


    /**
     * Returns the view that onAttributesBind later casts to SearchInputView.
     */
    override fun createView(): View {
        return SearchInputView(duContext)
    }

    /**
     * Applies the fields to the bound view: border and corners, text styling, margins, length
     * limit, focus, editor and text listeners, initial text, keyboard display, and the clear and
     * icon buttons.
     */
    override fun onAttributesBind(attrs: Map<String, JsonElement>, builder: ArgsBuilder?) {
        // With no view yet, it returns before calling super, so nothing is bound.
        val searchInputView = (view as SearchInputView?) ?: return
        super.onAttributesBind(attrs, builder)
        DynamoLog.debug("DUSearchInputNode", "onAttributesBind start")
        PerformanceTracer.startTiming("render", "DUSearchHistoryNode.onAttributesBind")
        val cardView = searchInputView.binding.inputContainer
        // Stroke width and corner radius are already in pixels. Unlike the text colours,
        // borderColor gets no isHexColor check, so it must be a string that Color.parseColor
        // accepts.
        val gradientDrawable = GradientDrawable().apply {
            setStroke(borderWidth, Color.parseColor(borderColor))
            cornerRadius = radius.toFloat()
            shape = GradientDrawable.RECTANGLE
        }
        cardView.background = gradientDrawable
        // Clips the children to the rounded outline of the background drawable, so the content
        // does not spill past the corners.
        cardView.clipToOutline = true
        val editText = searchInputView.binding.editText
        editText.run {
            setSingleLine(true)
            // The keyboard shows a search action key, and that action goes to
            // SearchEditorActionListener.
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            hint = placeholder
            if (ColorUtils.isHexColor(placeholderColor)) {
                setHintTextColor(Color.parseColor(placeholderColor))
            }
            if (ColorUtils.isHexColor(textColor)) {
                setTextColor(Color.parseColor(textColor))
            }
            // textSize was already converted to pixels by toPixels or toPx, so the PX unit keeps
            // it from being scaled a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@SearchInputNode.textSize.toFloat())
            if (!ColorUtils.isEmpty(textWeight)) {
                // "semibold" and "bold" both map to the same style, and any other weight leaves
                // the text appearance as it was.
                when (textWeight) {
                    "regular" -> TextViewCompat.setTextAppearance(this, R.style.RobotoR)
                    "medium" -> TextViewCompat.setTextAppearance(this, R.style.RobotoM)
                    "semibold" -> TextViewCompat.setTextAppearance(this, R.style.RobotoB)
                    "bold" -> TextViewCompat.setTextAppearance(this, R.style.RobotoB)
                }
            }
            val heightParams = layoutParams
            val marginData = textMargin
            // Existing layout params are reused when they already carry margins; otherwise they
            // are wrapped in new MarginLayoutParams so setMargins can be applied.
            val mlp = (heightParams as? ViewGroup.MarginLayoutParams)
                ?: ViewGroup.MarginLayoutParams(heightParams)
            mlp.setMargins(
                a_2.h(marginData.left.toFloat(), false),
                a_2.h(marginData.top.toFloat(), false),
                a_2.h(marginData.right.toFloat(), false),
                a_2.h(marginData.bottom.toFloat(), false))
            layoutParams = mlp
            // A maxLength of zero or less, including the default -1, sets no limit. The length
            // filter is appended so that any filters already on the field are kept.
            if (maxLength > 0) {
                val oriFilter = filters
                DynamoLog.info("DUSearchInputNode", "set max length: $maxLength")
                val newFilter = if (oriFilter != null) {
                    arrayOf(*oriFilter, InputFilter.LengthFilter(maxLength))
                } else {
                    arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
                }
                filters = newFilter
            }
            // Focus changes and editor actions are handled by separate listener classes that
            // receive this node and the current builder.
            onFocusChangeListener = SearchInputFocusListener(editText = this, searchInputNode = this@SearchInputNode)
            setOnEditorActionListener(
                SearchEditorActionListener(editText = this, node = this@SearchInputNode, state = builder))
            // 文本变化监听
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Runs the text-change chain: it updates the clear button, filters repeated text,
                // runs onTextChange and then may submit.
                override fun afterTextChanged(editable: Editable?) {
                    // Visibility uses the untrimmed text, so a lone space still shows the clear
                    // button even though the trimmed content is empty.
                    searchInputView.binding.ivClear.visibility =
                        if (allowClear && editable?.toString()?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE
                    val content = editable?.toString()?.trim()
                    DynamoLog.info("DUSearchInputNode", "afterTextChanged: $content, lastInputText: $lastInputText")
                    if (lastInputText == content) {
                        DynamoLog.info("DUSearchInputNode", "afterTextChanged same text, skip handle onTextChange")
                        return
                    }
                    DynamoLog.info("DUSearchInputNode", "afterTextChanged different text, continue handle onTextChange")
                    lastInputText = content
                    // ArgsBuilder可能为空，此时新建并放入输入框内容
                    val newBuilder = builder ?: ArgsBuilder()
                    newBuilder.putStringArg("text", content)
                    executeActions(onTextChange, newBuilder)
                    if (autoSubmit) {
                        // A positive debounceInterval delays the submit; zero or less submits on
                        // every change, still filtered by lastSubmitText.
                        if (debounceInterval > 0) {
                            checkDebounceAndSubmit(builder, content)
                        } else {
                            handleOnSubmit(content, builder, false)
                        }
                    }
                }
            })
            // The watcher is already attached, so this setText runs afterTextChanged at once. A
            // first bind with initial text therefore fires onTextChange and may auto-submit, while
            // a rebind with the same text is stopped by lastInputText.
            setText(this@SearchInputNode.text)
            // Puts the cursor at the end of the initial text.
            setSelection(getText().length)
            // pendingInitialFocus limits the autoFocus request to the first bind, so later rebinds
            // do not take focus back.
            if (pendingInitialFocus && autoFocus) {
                DynamoLog.debug("DUSearchInputNode", "request editText focus in layoutBind")
                requestFocus()
                pendingInitialFocus = false
            }
            // This listener runs once and then removes itself. If the field has focus after
            // layout, it asks the input method to show the keyboard 100 ms later.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    DynamoLog.debug(
                        "DUSearchInputNode",
                        "editText onGlobalLayout hasFocus: " + editText.hasFocus() + ", text length: " + editText.text.length)
                    if (editText.hasFocus()) {
                        editText.postDelayed({
                            val imm =
                                editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                            imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                        }, 100)
                    }
                    editText.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
        // The clear button gets its own listener with access to this node and the view.
        searchInputView.binding.ivClear.setOnClickListener(SearchClearClickListener(this, searchInputView))
        leftIconNode?.also { node ->
            val iconView = searchInputView.binding.ivLeftIcon
            // An icon image loads only when its source is non-empty; the style is applied either
            // way.
            leftIconSrc?.takeIf { it.isNotEmpty() }?.let { icon ->
                loadImage(duContext, iconView, icon)
            }
            node.applyTo(iconView)
            iconView.visibility = View.VISIBLE
        }
        rightIconNode?.also { node ->
            val iconView = searchInputView.binding.ivRightIcon
            rightIconSrc?.takeIf { it.isNotEmpty() }?.let { icon ->
                loadImage(duContext, iconView, icon)
            }
            node.applyTo(iconView)
            // The right icon submits through SearchSubmitClickListener, which is given the view,
            // this node and the builder of this bind.
            iconView.setOnClickListener(SearchSubmitClickListener(searchInputView, this, builder))
        }
        PerformanceTracer.endTiming("render", "DUSearchHistoryNode.onAttributesBind")
    }

    /**
     * 输入防抖：取消尚未执行的延迟提交，debounceInterval后再提交
     */
    private fun checkDebounceAndSubmit(builder: ArgsBuilder?, content: String?) {
        DynamoLog.debug("DUSearchInputNode", "[checkDebounceAndSubmit] debounceInterval: $debounceInterval")
        // Cancels the pending submit so that only the latest text is sent. With an interval of 300
        // ms, typing "a" at 0 ms and "ab" at 100 ms cancels the first post, and "ab" is submitted
        // at 400 ms.
        delaySubmitRunnable?.also {
            ThreadUtils2.mainHandler.removeCallbacks(it)
            delaySubmitRunnable = null
        }
        // The runnable captures the content and builder as they are at the time of posting.
        val newDelayRunnable = DelaySubmitRunnable(content, builder)
        ThreadUtils2.mainHandler.postDelayed(newDelayRunnable, debounceInterval.toLong())
        delaySubmitRunnable = newDelayRunnable
    }

    /**
     * 提交文本事件触发分三种，输入时触发、回车触发、点击搜索图标触发，控制条件如下：
     * 输入时触发：不为空且和上次提交的值不一样才能提交，这两种条件均满足才调用外部的onSubmit事件
     * 回车时触发仅限制非空即可触发
     * 点击搜索图标触发仅限制空文本进行提示
     * @param fromSearchClick 是否是搜索点击事件
     */
    @Synchronized
    fun handleOnSubmit(content: String?, builder: ArgsBuilder?, fromSearchClick: Boolean) {
        // @Synchronized serialises calls from the delayed runnable, the listeners and
        // handleOnSearchClick, so the checks and updates of lastSubmitText do not interleave.
        val trimmedText = content?.trim()
        if (fromSearchClick) { // onSearchClick以及回车触发onSubmit执行
            // 空字符由placeholder兜底
            val fillText: String? = if (trimmedText.isNullOrEmpty()) {
                placeholder
            } else {
                trimmedText
            }
            // 空字符且提示文字存在，toast提示用户
            if (fillText.isNullOrEmpty() && emptySearchTips.isNotEmpty()) {
                WrapperRegistry.getWrapper(duContext.accessKey)
                ToastManager.show(null, emptySearchTips)
            } else {
                if (fillText.isNullOrEmpty()) {
                    DynamoLog.info("DUSearchInputNode", "[handleOnSubmit] onSearchClick empty submit text, filter")
                    return
                }
                // The search path does not compare with lastSubmitText, so repeating the same text
                // submits again. It is limited only by the click interval in handleOnSearchClick.
                lastSubmitText = fillText
                // A builder that is present is changed in place; otherwise a new one carries the
                // text.
                val newBuilder = builder?.apply {
                    putStringArg("text", fillText)
                } ?: kotlin.run {
                    ArgsBuilder().also { b ->
                        b.putStringArg("text", fillText)
                    }
                }
                DynamoLog.info(
                    "DUSearchInputNode",
                    "[handleOnSubmit] onSearchClick text: $trimmedText, replaced text: $fillText")
                // 正式执行事件
                executeActions(onSubmit, newBuilder)
            }
        } else { // textChanged触发onSubmit
            // An empty or blank input submits nothing and resets lastSubmitText, so the next
            // non-empty text counts as new.
            if (trimmedText.isNullOrEmpty()) {
                lastSubmitText = trimmedText // for reset
                DynamoLog.info("DUSearchInputNode", "[handleOnSubmit] empty submit text, filter")
                return
            }
            // Typing path: "abc" submits, and "abc" again after an unrelated change is skipped,
            // while "abd" submits.
            if (trimmedText != lastSubmitText) {
                lastSubmitText = trimmedText
                val newBuilder = builder?.apply {
                    putStringArg("text", trimmedText)
                } ?: kotlin.run {
                    ArgsBuilder().also { b ->
                        b.putStringArg("text", trimmedText)
                    }
                }
                DynamoLog.info("DUSearchInputNode", "[handleOnSubmit] text: $trimmedText")
                executeActions(onSubmit, newBuilder)
            } else {
                DynamoLog.info("DUSearchInputNode", "[handleOnSubmit] same submit text, skip submit")
            }
        }
    }

    /**
     * 点击搜索图标后外界传入需要立即提交
     */
    fun handleOnSearchClick(content: String?, builder: ArgsBuilder?) {
        // onSearchClick runs on every call, before the interval check and whether or not the
        // submit goes ahead.
        val newBuilder = builder?.apply {
            putStringArg("text", content?.trim())
        } ?: kotlin.run {
            ArgsBuilder().also { b ->
                b.putStringArg("text", content?.trim())
            }
        }
        executeActions(onSearchClick, newBuilder)
        // A click within searchDebounceInterval ms of the last accepted click is not submitted,
        // and lastClickTime moves only on accepted clicks. With 500 ms and clicks at 0, 300 and
        // 600 ms, the clicks at 0 and 600 submit and the one at 300 does not.
        if (searchDebounceInterval > 0) {
            val currentTime = System.currentTimeMillis()
            val duration = currentTime - lastClickTime
            val meetDebounce = duration <= searchDebounceInterval
            DynamoLog.info(
                "DUSearchInputNode",
                "handleOnSearchClick current click interval: $duration, meet debounce: $meetDebounce"
            )
            if (!meetDebounce) {
                handleOnSubmit(content, builder, true)
                // 先判断是否需要防抖，触发提交，再更新时间戳
                lastClickTime = currentTime
            }
        } else {
            // With no interval set, every click submits, and lastClickTime is left unchanged.
            handleOnSubmit(content, builder, true)
        }
    }

    /**
     * Reads attributes straight into the fields, with defaults, converting sizes to pixels.
     * Several attribute names differ from the field names: initialFocus feeds autoFocus.
     */
    override fun onParseLayoutAttr(attrs: Map<String, JsonElement>, builder: ArgsBuilder?) {
        super.onParseLayoutAttr(attrs, builder)
        DynamoLog.debug("DUSearchInputNode", "onParseLayoutAttr start")
        PerformanceTracer.startTiming("render", "DUSearchHistoryNode.onParseLayoutAttr")
        text = attrs["text"].getStringOrDefault(builder, "")
        borderColor = attrs["borderColor"].getStringOrDefault(builder, "#EE4D2D")
        borderWidth = attrs["borderWidth"].getFloatOrDefault(builder, 0f).toPixels()
        radius = attrs["radius"].getFloatOrDefault(builder, 0f).toPixels()
        textColor = attrs["textColor"].getStringOrDefault(builder, "#DE000000")
        textSize = attrs["textSize"].getFloatOrDefault(builder, 14f).toPixels()
        textWeight = attrs["textWeight"].getStringOrDefault(builder, "regular")
        val marginStr = attrs["textMargin"].getStringOrDefault(builder, "{}")
        // The margin arrives as a JSON string parsed with Gson, and a missing attribute parses the
        // empty object "{}".
        textMargin = GsonUtils2.GSON.fromJson(marginStr, TabMargin::class.java)
        placeholder = attrs["placeholder"].getStringOrDefault(builder, "")
        placeholderColor = attrs["placeholderColor"].getStringOrDefault(builder, "#42000000")
        maxLength = attrs["maxLength"].getIntOrDefault(builder, -1)
        allowClear = attrs["allowClear"].checkCondition(builder)
        autoFocus = attrs["initialFocus"].checkCondition(builder)
        autoSubmit = attrs["autoSubmit"].checkCondition(builder)
        attrs["enableDebounce"].checkCondition(builder)
        emptySearchTips = attrs["emptySearchTips"].getStringOrDefault(builder, "")
        // debounceInterval is read with getInt and no explicit default, unlike
        // searchDebounceInterval.
        debounceInterval = attrs["debounceInterval"].getInt(builder)
        searchDebounceInterval = attrs["searchDebounceInterval"].getIntOrDefault(builder, 0)
        leftIconSrc = attrs["leftIconSrc"].getStringOrDefault(builder, "")
        // The icon style is replaced only when evaluate returns a value, so a style from an
        // earlier parse stays when the attribute is absent.
        evaluate(attrs["leftIconStyle"], builder)?.also { leftIconNode = parseIconStyle(it) }
        rightIconSrc = attrs["rightIconSrc"].getStringOrDefault(builder, "")
        evaluate(attrs["rightIconStyle"], builder)?.also { rightIconNode = parseIconStyle(it) }
        onSubmit = attrs["onSubmit"].getJsonArray(builder)
        onSearchClick = attrs["onSearchClick"].getJsonArray(builder)
        onTextChange = attrs["onTextChange"].getJsonArray(builder)
        onBlur = attrs["onBlur"].getJsonArray(builder)
        onFocus = attrs["onFocus"].getJsonArray(builder)
        onClear = attrs["onClear"].getJsonArray(builder)
        PerformanceTracer.endTiming("render", "DUSearchHistoryNode.onParseLayoutAttr")
    }

    /**
     * Posted on the main handler by checkDebounceAndSubmit. It submits through the typing path, so
     * lastSubmitText can still drop it, and then clears the pending reference.
     */
    inner class DelaySubmitRunnable(
        val text: String?,
        val builder: ArgsBuilder?,
    ) : Runnable {
        override fun run() {
            handleOnSubmit(text, builder, false)
            delaySubmitRunnable = null
        }
    }

    /**
     * parseLayoutAttributes casts the result of super to SearchBarAttributes and expects this
     * type.
     */
    override fun createAttributes(): BaseAttributes {
        return SearchBarAttributes()
    }

    override fun parseLayoutAttributes(
        attrs: Map<String, JsonElement>,
        builder: ArgsBuilder?
    ): BaseAttributes {
        // Builds the attribute object that applyAttributes copies into the fields. The ?: ""
        // guards turn null strings into empty ones to fit the non-null properties.
        val searchBarAttributes = super.parseLayoutAttributes(attrs, builder) as SearchBarAttributes
        searchBarAttributes.text = attrs["text"].getStringOrDefault(builder, "") ?: ""
        searchBarAttributes.textColor = attrs["textColor"].getStringOrDefault(builder, "#DE000000") ?: ""
        // toPx converts the size into pixels here, matching toPixels in onParseLayoutAttr.
        searchBarAttributes.fontSize = searchBarAttributes.toPx(attrs["textSize"].getFloatOrDefault(builder, 14f))
        searchBarAttributes.textWeight = attrs["textWeight"].getStringOrDefault(builder, "regular") ?: ""
        val marginStr = attrs["textMargin"].getStringOrDefault(builder, "{}")
        // A null margin string falls back to TabMargin(0).
        searchBarAttributes.indicator =
            marginStr?.let { GsonUtils2.GSON.fromJson(it, TabMargin::class.java) } ?: TabMargin(0)
        searchBarAttributes.placeholder = attrs["placeholder"].getStringOrDefault(builder, "") ?: ""
        searchBarAttributes.placeholderColor = attrs["placeholderColor"].getStringOrDefault(builder, "#42000000") ?: ""
        searchBarAttributes.maxLength = attrs["maxLength"].getIntOrDefault(builder, -1)
        // Each boolean travels in a slot of another name: allowClear in autoFocus, initialFocus in
        // showClear, autoSubmit in showSearchIcon. applyAttributes reads them back with the
        // same pairing, so the two methods must change together.
        searchBarAttributes.autoFocus = attrs["allowClear"].checkCondition(builder)
        searchBarAttributes.showClear = attrs["initialFocus"].checkCondition(builder)
        searchBarAttributes.showSearchIcon = attrs["autoSubmit"].checkCondition(builder)
        attrs["enableDebounce"].checkCondition(builder)
        // debounceInterval travels in inputType and searchDebounceInterval in imeAction, and
        // applyAttributes reads them back from the same slots.
        searchBarAttributes.inputType = attrs["debounceInterval"].getInt(builder)
        searchBarAttributes.imeAction = attrs["searchDebounceInterval"].getIntOrDefault(builder, 0)
        searchBarAttributes.emptySearchTips = attrs["emptySearchTips"].getStringOrDefault(builder, "") ?: ""
        searchBarAttributes.leftIconSrc = attrs["leftIconSrc"].getStringOrDefault(builder, "") ?: ""
        searchBarAttributes.rightIconSrc = attrs["rightIconSrc"].getStringOrDefault(builder, "") ?: ""
        evaluate(attrs["leftIconStyle"], builder)?.also { searchBarAttributes.leftView = parseIconStyle(it) }
        evaluate(attrs["rightIconStyle"], builder)?.also { searchBarAttributes.rightView = parseIconStyle(it) }
        // The six actions are stored one slot over (onSubmit in onTextChange, onSearchClick in
        // onSubmit, onTextChange in onFocus, onFocus in onClear, onClear in onIconClick).
        // applyAttributes undoes exactly this pairing.
        searchBarAttributes.onTextChange = attrs["onSubmit"].getJsonArray(builder)
        searchBarAttributes.onSubmit = attrs["onSearchClick"].getJsonArray(builder)
        searchBarAttributes.onFocus = attrs["onTextChange"].getJsonArray(builder)
        searchBarAttributes.onBlur = attrs["onBlur"].getJsonArray(builder)
        searchBarAttributes.onClear = attrs["onFocus"].getJsonArray(builder)
        searchBarAttributes.onIconClick = attrs["onClear"].getJsonArray(builder)
        // The border colour goes into fontFamily, and the border width and radius in pixels go
        // into shadowColor and radius. Width and radius are set only when getString3
        // yields a value for that key.
        attrs["borderColor"].getStringOrDefault(builder, "#EE4D2D")?.also { searchBarAttributes.fontFamily = it  }
        attrs["borderWidth"].getString3(builder)?.also { searchBarAttributes.shadowColor = searchBarAttributes.toPx(attrs["borderWidth"].getFloatOrDefault(builder, 0f)) }
        attrs["radius"].getString3(builder)?.also { searchBarAttributes.radius = searchBarAttributes.toPx(attrs["radius"].getFloatOrDefault(builder, 0f)) }
        return searchBarAttributes
    }

    /**
     * Copies the parsed object back into the fields, undoing each slot pairing set up in
     * parseLayoutAttributes.
     */
    override fun applyAttributes(parsed: BaseAttributes) {
        val attributes = parsed as SearchBarAttributes
        super.applyAttributes(attributes)
        text = attributes.text
        textColor = attributes.textColor
        textSize = attributes.fontSize
        textWeight = attributes.textWeight
        // A missing indicator becomes a zero margin, so textMargin is never left null.
        textMargin = attributes.indicator ?: TabMargin(0)
        placeholder = attributes.placeholder
        placeholderColor = attributes.placeholderColor
        maxLength = attributes.maxLength
        allowClear = attributes.autoFocus
        autoFocus = attributes.showClear
        autoSubmit = attributes.showSearchIcon
        debounceInterval = attributes.inputType
        searchDebounceInterval = attributes.imeAction
        emptySearchTips = attributes.emptySearchTips
        // Empty icon sources become null, so onAttributesBind skips loading them.
        leftIconSrc = attributes.leftIconSrc.takeIf { it.isNotEmpty() }
        rightIconSrc = attributes.rightIconSrc.takeIf { it.isNotEmpty() }
        // Unlike onParseLayoutAttr, these assignments always run, so a missing style clears the
        // icon node.
        leftIconNode = attributes.leftView
        rightIconNode = attributes.rightView
        onSubmit = attributes.onTextChange
        onSearchClick = attributes.onSubmit
        onTextChange = attributes.onFocus
        onBlur = attributes.onBlur
        onFocus = attributes.onClear
        onClear = attributes.onIconClick
    }

    /**
     * Creates a SearchInputNode for each context the factory is asked about.
     */
    class SearchInputNodeFactory : NodeFactory {
        override fun createNode(context: DUContext): ElementNode {
            return SearchInputNode(context)
        }
    }
}
