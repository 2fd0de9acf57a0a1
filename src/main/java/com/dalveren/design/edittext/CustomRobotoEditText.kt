/*
 * Builds a text field as a ConstraintLayout: from the XML attributes it creates an EditText, an
 * underline and an error label, plus a clear icon, a password show/hide icon and a forgot label
 * with a divider when the attributes ask for them. The init block adds these children one at a
 * time, right to left along the top row. After each addView it re-clones a single ConstraintSet,
 * so every new view can be linked to those already present. Focus, text and click events of the
 * inner EditText go to helper listeners that read this view's public fields. validate runs the
 * ValidationRule list and shows the first failing message through setError, which swaps the
 * underline colour and height.
 */
package com.dalveren.design.edittext

import android.annotation.TargetApi
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.beeasy.toppay.R
import com.dalveren.app.cws.view.ActionClickListener
import com.dalveren.app.cws.view.PasswordToggleClickListener
import com.dalveren.app.dre.TaggedClickListener
import com.dalveren.design.util.TypefaceCache

/**
 * Only a constructor taking attrs exists, so the view is built from XML inflation or with an
 * AttributeSet; with null attrs the init block creates no children at all.
 */
class CustomRobotoEditText(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
  /**
   * Created in init only when attrs is non-null; EditTextFocusListener and the other helpers reach
   * the inner field through this public property.
   */
  var editText: EditText? = null
  private var underlineView: View? = null
  private var errorTextView: TextView? = null
  private var focusPending = false

  var clickListener: OnClickListener? = null
  /**
   * Read by EditTextFocusListener, which forwards each focus change of the inner EditText here and
   * passes this layout, not the EditText, as the view.
   */
  internal var focusChangeListener: OnFocusChangeListener? = null
  internal var clearButtonClickListener: OnClickListener? = null
  @JvmField
  var clearImageView: ImageView? = null
  private var showHideImageView: ImageView? = null
  private var forgotTextView: TextView? = null

  private var dividerView: View? = null

  /**
   * Pixel sizes and colours of the underline in its normal and error states; setError switches
   * between the two pairs.
   */
  private var underlineHeight: Int = 0
  private var underlineColor: Int = 0
  private var underlineErrorColor: Int = 0
  private var underlineErrorHeight: Int = 0

  private var drawableResId: Int = 0
  private var drawablePadding: Float = 0f

  var hint: String = ""
  private var hintColor: Int = 0

  var textSize: Float = 0f
  private var textColor: Int = 0

  private var inputType: Int = 0

  private var boxHeight: Float = 0f
  private var paddingLeft: Float = 0f

  /**
   * Defaults to Int.MAX_VALUE, so the LengthFilter set in init does not in practice limit input
   * unless the attribute is given.
   */
  private var maxLength: Int = 0

  @TargetApi(16)
  private var editTextAlignment: Int = 0
  @TargetApi(16)
  private var editTextDirection: Int = 0

  private var textStyle: Int = 0
  private var fontFamily: Int = 0
  /**
   * Stays -1 unless the attribute is set; any other value picks the typeface directly and bypasses
   * fontFamily and textStyle.
   */
  var fontWeight: Int = -1

  private var clearButtonResId: Int = 0
  private var showHideImageResId: Int = 0
  private var showHideBackgroundResId: Int = 0

  /** Whether the show/hide icon has turned the text plain; it starts masked. */
  var isPasswordVisible: Boolean = false

  /** The show/hide icon while the text is masked: the icon it starts with. */
  val passwordHiddenIcon: Int
    get() = showHideImageResId

  /** The show/hide icon while the text shows: the second icon the show/hide attributes give. */
  val passwordVisibleIcon: Int
    get() = showHideBackgroundResId

  private var iconHeight: Int = 0
  private var iconWidth: Int = 0
  private var iconMargin: Int = 0

  /**
   * Checked in list order by validate, which stops at the first rule that fails.
   */
  var validators: ArrayList<ValidationRule> = ArrayList()
  var autoValidate = false
  /**
   * When true, EditTextFocusListener calls validate as the inner EditText loses focus.
   */
  var validateOnFocusLost = false

  private var errorTextSize: Float = 0f
  private var errorTextMarginTop: Float = 0f
  private var errorTextColor: Int = 0

  private var showForgotText = false
  private var forgotText = ""
  private var forgotTextColor: ColorStateList? = null
  private var forgotTextSize: Float = 0f

  private var dividerColor: Int = 0
  private var dividerWidth: Int = 0
  private var dividerMargin: Float = 0f

  init {
    // One set is reused throughout: each block clones the current children into it after its
    // addView, so connections made earlier are kept when applyTo runs again.
    var set: ConstraintSet = ConstraintSet()

    // With null attrs none of the children are created, so editText and the other views stay null
    // and later null-safe calls on them do nothing.
    if (attrs != null) {
      val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRobotoEditText, 0, 0)
      // Every read falls back to a resource dimension or a companion colour when the attribute is
      // absent from the XML.
      underlineHeight = typedArray.getDimensionPixelSize(34, resources.getDimensionPixelSize(R.dimen.default_underline_height))
      underlineErrorHeight = typedArray.getDimensionPixelSize(35, resources.getDimensionPixelSize(R.dimen.default_underline_height_error))
      underlineColor = typedArray.getColor(32, DEFAULT_UNDERLINE_COLOR)
      underlineErrorColor = typedArray.getColor(33, DEFAULT_UNDERLINE_ERROR_COLOR)
      errorTextSize = typedArray.getDimension(16, resources.getDimension(R.dimen.default_error_text_size))
      errorTextMarginTop = typedArray.getDimension(15, resources.getDimension(R.dimen.default_error_text_margin_top))
      errorTextColor = typedArray.getColor(14, DEFAULT_ERROR_TEXT_COLOR)
      textSize = typedArray.getDimension(0, resources.getDimension(R.dimen.default_edit_text_text_size))
      textColor = typedArray.getColor(2, DEFAULT_TEXT_COLOR)
      drawableResId = typedArray.getResourceId(10, 0)
      drawablePadding = typedArray.getDimension(11, resources.getDimension(R.dimen.default_edit_text_drawable_padding))
      hint = typedArray.getString(4) ?: ""
      hintColor = typedArray.getColor(3, DEFAULT_HINT_COLOR)
      inputType = typedArray.getInt(6, InputType.TYPE_CLASS_TEXT)
      boxHeight = typedArray.getDimension(9, resources.getDimension(R.dimen.default_edit_text_box_height))
      paddingLeft = typedArray.getDimension(12, resources.getDimension(R.dimen.default_edit_text_padding_left))
      maxLength = typedArray.getInt(5, Int.MAX_VALUE)
      editTextAlignment = typedArray.getInt(8, View.TEXT_ALIGNMENT_VIEW_START)
      editTextDirection = typedArray.getInt(7, View.TEXT_DIRECTION_LOCALE)
      textStyle = typedArray.getInt(1, 0)
      fontFamily = typedArray.getInt(30, 0)
      fontWeight = typedArray.getInt(31, -1)
      clearButtonResId = typedArray.getResourceId(29, 0)
      showHideImageResId = typedArray.getResourceId(28, 0)
      showHideBackgroundResId = typedArray.getResourceId(27, 0)
      // WRAP_CONTENT as the default lets the icons size themselves when no explicit width or
      // height is given.
      iconHeight = typedArray.getDimensionPixelSize(25, LayoutParams.WRAP_CONTENT)
      iconWidth = typedArray.getDimensionPixelSize(26, LayoutParams.WRAP_CONTENT)
      iconMargin = typedArray.getDimensionPixelSize(24, 0)
      showForgotText = typedArray.getBoolean(13, false)
      dividerColor = typedArray.getColor(17, DEFAULT_DIVIDER_COLOR)
      dividerWidth = typedArray.getDimensionPixelSize(20, resources.getDimensionPixelSize(R.dimen.default_forgot_divider_width))
      dividerMargin = typedArray.getDimension(19, resources.getDimension(R.dimen.default_divider_top_bottom_margin))
      // Read but the value is not used.
      typedArray.getDimension(18, 0f)
      // An absent forgot-label string falls back to a fixed English text, and an absent colour to
      // the companion default just below.
      forgotText = typedArray.getString(21) ?: "Forgot?"
      forgotTextColor = typedArray.getColorStateList(22)
      if (forgotTextColor == null) {
        forgotTextColor = DEFAULT_FORGOT_TEXT_COLOR
      }
      forgotTextSize = typedArray.getDimension(23, resources.getDimension(R.dimen.default_forgot_text_size))
      // All values are copied out before recycle, since the TypedArray must not be read
      // afterwards.
      typedArray.recycle()

      // The forgot label is pinned to the top-right corner; every later element of the top row
      // chains leftwards from whatever is already to its right.
      if (showForgotText) {
        forgotTextView = TextView(context)
        val forgotLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        forgotTextView?.apply {
          text = forgotText
          setTextSize(TypedValue.COMPLEX_UNIT_PX, forgotTextSize)
          id = R.id.cret_forgot_text
          layoutParams = forgotLayoutParams
          setGravity(Gravity.CENTER)
          setTextColor(forgotTextColor)
          typeface = TypefaceCache.getTypeface(Typeface.NORMAL)
        }
        addView(forgotTextView)
        set.clone(this)
        forgotTextView?.let {
          set.connect(it.id, ConstraintSet.END, this.id, ConstraintSet.END)
          set.connect(it.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP)
        }
        set.applyTo(this)

        dividerView = View(context)
        // Height 0 with top and bottom constraints lets the divider stretch vertically, inset by
        // dividerMargin at both ends once the underline is added.
        val dividerLayoutParams = LayoutParams(dividerWidth, 0)
        dividerView?.apply {
          id = R.id.cret_forgot_text_divider_view
          background = ColorDrawable(dividerColor)
          layoutParams = dividerLayoutParams
        }
        addView(dividerView)
        set.clone(this)
        // The divider sits iconMargin to the left of the forgot label.
        dividerView?.let {
          forgotTextView?.let { setTo ->
            set.connect(it.id, ConstraintSet.END, setTo.id, ConstraintSet.START, iconMargin)
          }
          set.connect(it.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP, dividerMargin.toInt())
        }
        set.applyTo(this)
      }
      // The toggle is built only when both icon resources are given, since it switches between the
      // two.
      if (showHideImageResId != 0 && showHideBackgroundResId != 0) {
        val showHideTextLayoutParams = LayoutParams(iconWidth, iconHeight)

        showHideImageView = ImageView(context)

        showHideImageView?.apply {
          setImageResource(showHideImageResId)
          setBackgroundResource(getRippleBackgroundResourceId())
          id = R.id.cret_show_hide_text_image_view
          layoutParams = showHideTextLayoutParams

          setOnClickListener(PasswordToggleClickListener(1, this@CustomRobotoEditText, this))
        }
        addView(showHideImageView)
        set.clone(this)
        // let returns the connect result rather than null, so the ?: fallback to the parent's end
        // runs only when there is no divider.
        showHideImageView?.let {
          dividerView?.let { setTo ->
            set.connect(it.id, ConstraintSet.END, setTo.id, ConstraintSet.START, iconMargin)
          } ?: set.connect(it.id, ConstraintSet.END, this.id, ConstraintSet.END)
          set.connect(it.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP)
        }
        set.applyTo(this)
      }

      // The clear icon starts hidden; EditTextFocusListener shows it only while the field is
      // focused and holds text.
      if (clearButtonResId != 0) {
        val clearTextLayoutParams = LayoutParams(iconWidth, iconHeight)

        clearImageView = ImageView(context)?.apply {
          id = R.id.cret_clear_text_image_view
          setImageResource(clearButtonResId)
          setBackgroundResource(getRippleBackgroundResourceId())
          layoutParams = clearTextLayoutParams
          visibility = View.GONE

          setOnClickListener(ActionClickListener(this@CustomRobotoEditText, 2))
        }
        addView(clearImageView)
        set.clone(this)
        // Anchors to the nearest element already on its right, checked in the order toggle,
        // divider, parent end. Example: with only a divider present, the clear icon ends
        // iconMargin to the left of it.
        clearImageView?.let {
          showHideImageView?.let { setTo ->
            set.connect(it.id, ConstraintSet.END, setTo.id, ConstraintSet.START, iconMargin)
          } ?: dividerView?.let { setTo ->
            set.connect(it.id, ConstraintSet.END, setTo.id, ConstraintSet.START, iconMargin)
          } ?: set.connect(it.id, ConstraintSet.END, this.id, ConstraintSet.END)
          set.connect(it.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP)
        }
        set.applyTo(this)
      }

      editText = EditText(context)
      // Width 0 means match constraints, so the field stretches from the parent start to the
      // leftmost icon present.
      val layoutParams = LayoutParams(0, boxHeight.toInt())

      editText?.apply {
        id = R.id.cret_edit_text
        // The qualified this is needed because inside apply an unqualified hint or inputType would
        // name the EditText's own property.
        hint = this@CustomRobotoEditText.hint
        inputType = this@CustomRobotoEditText.inputType
        setLayoutParams(layoutParams)
        // Removing the default background drops the platform's own underline, leaving
        // underlineView as the only one drawn.
        background = null
        setPadding(this@CustomRobotoEditText.paddingLeft.toInt(), 0, 0, 0)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, this@CustomRobotoEditText.textSize)
        setTextColor(textColor)
        setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0)
        compoundDrawablePadding = drawablePadding.toInt()
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        textAlignment = editTextAlignment
        textDirection = editTextDirection
        setHintTextColor(hintColor)
        // fontWeight other than -1 is passed straight to TypefaceCache. Otherwise fontFamily 0
        // accepts textStyle 0 to 3, fontFamily 1 accepts only 0 and 2, and any other pair throws
        // during inflation. Example: fontWeight -1, fontFamily 1 and textStyle 2 give index 7.
        typeface = when {
                     fontWeight != -1 -> TypefaceCache.getTypeface(fontWeight)
                     else -> {
                       // Maps the fontFamily and textStyle attributes to a TypefaceCache font index.
                       val fontIndex = when (fontFamily) {
                         0 -> when (textStyle) {
                           0 -> 0
                           1 -> 4
                           2 -> 1
                           3 -> 5
                           else -> throw IllegalArgumentException("`textStyle` attribute value $textStyle is not supported for sans-serif fontFamily ")
                         }
                         1 -> when (textStyle) {
                           0 -> 6
                           2 -> 7
                           else -> throw IllegalArgumentException("`textStyle` attribute value $textStyle is not supported for sans-serif fontFamily ")
                         }
                         else -> throw IllegalArgumentException("`textStyle` attribute value $textStyle is not supported for sans-serif fontFamily ")
                       }
                       TypefaceCache.getTypeface(fontIndex)
                     }
                   }
      }
      // Each helper receives this layout so it can reach the icons, validators and stored
      // listeners.
      editText?.addTextChangedListener(EditTextWatcher(this))
      editText?.onFocusChangeListener = EditTextFocusListener(this)
      editText?.setOnClickListener(TaggedClickListener(this, 4))
      addView(editText)
      set.clone(this)
      // The field ends at the first element present, checked in the order clear icon, toggle,
      // divider, then the parent end.
      editText?.let {
        clearImageView?.let { setTo ->
          set.connect(it.id, ConstraintSet.END, setTo.id, ConstraintSet.START, iconMargin)
        } ?: showHideImageView?.let { setTo ->
          set.connect(it.id, ConstraintSet.END, setTo.id, ConstraintSet.START, iconMargin)
        } ?: dividerView?.let { setTo ->
          set.connect(it.id, ConstraintSet.END, setTo.id, ConstraintSet.START, iconMargin)
        } ?: set.connect(it.id, ConstraintSet.END, this.id, ConstraintSet.END)
        set.connect(it.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP)
        set.connect(it.id, ConstraintSet.START, this.id, ConstraintSet.START)
      }
      set.applyTo(this)

      underlineView = View(context)
      // Width 0 with start and end constraints makes the underline span the full width beneath the
      // field.
      val underlineViewLayoutParams = LayoutParams(0, underlineHeight)
      underlineView?.apply {
        id = R.id.cret_underline_view
        background = ColorDrawable(underlineColor)
        setLayoutParams(underlineViewLayoutParams)
      }
      addView(underlineView)
      set.clone(this)
      underlineView?.let {
        set.connect(it.id, ConstraintSet.END, this.id, ConstraintSet.END)
        set.connect(it.id, ConstraintSet.START, this.id, ConstraintSet.START)
        editText?.let { setTo ->
          set.connect(it.id, ConstraintSet.TOP, setTo.id, ConstraintSet.BOTTOM)
        }
        // Tying the field's bottom back to the underline top, while the underline's top is tied to
        // the field's bottom, forms a vertical chain between the two.
        editText?.let { editTextId ->
          set.connect(editTextId.id, ConstraintSet.BOTTOM, it.id, ConstraintSet.TOP)
        }
        // Each icon, the divider and the forgot label align their bottoms with the underline top;
        // the divider keeps dividerMargin as a gap there.
        clearImageView?.let { setTo ->
          set.connect(setTo.id, ConstraintSet.BOTTOM, it.id, ConstraintSet.TOP)
        }
        showHideImageView?.let { setTo ->
          set.connect(setTo.id, ConstraintSet.BOTTOM, it.id, ConstraintSet.TOP)
        }
        dividerView?.let { setTo ->
          set.connect(setTo.id, ConstraintSet.BOTTOM, it.id, ConstraintSet.TOP, dividerMargin.toInt())
        }
        forgotTextView?.let { setTo ->
          set.connect(setTo.id, ConstraintSet.BOTTOM, it.id, ConstraintSet.TOP)
        }
      }
      set.applyTo(this)

      errorTextView = TextView(context)
      val errorTextLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
      // The margin is set on the params, so it becomes the gap below the underline once the TOP
      // link is made.
      errorTextLayoutParams.topMargin = errorTextMarginTop.toInt()
      errorTextView?.apply {

        id = R.id.cret_error_message_text_view
        setTextSize(TypedValue.COMPLEX_UNIT_PX, errorTextSize)
        setLayoutParams(errorTextLayoutParams)
        setTextColor(errorTextColor)
        // Hidden until setError receives a non-empty message.
        visibility = View.GONE
        typeface = TypefaceCache.getTypeface(Typeface.NORMAL)
      }
      addView(errorTextView)
      set.clone(this)
      errorTextView?.let {
        set.connect(it.id, ConstraintSet.START, this.id, ConstraintSet.START)
        underlineView?.let { underline ->
          set.connect(it.id, ConstraintSet.TOP, underline.id, ConstraintSet.BOTTOM)
        }
      }
      set.applyTo(this)
    }
  }

  /**
   * If the theme lacks the attribute, resourceId keeps its default 0, and setBackgroundResource(0)
   * leaves the icon without a background; any exception also yields 0.
   */
  private fun getRippleBackgroundResourceId(): Int {
    try {
      val typedValue = TypedValue()
      context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue,
                                     true)
      return typedValue.resourceId
    } catch (e: Exception) {
      return 0
    }

  }

  /**
   * Stores the listener instead of calling super, so the layout itself gets no click listener; the
   * value stays available to other code only through the clickListener field.
   */
  override fun setOnClickListener(clickListener: OnClickListener?) {
    this.clickListener = clickListener
  }

  /**
   * Stored rather than registered on the layout; EditTextFocusListener forwards the inner field's
   * focus events to it.
   */
  override fun setOnFocusChangeListener(focusChangeListener: OnFocusChangeListener?) {
    this.focusChangeListener = focusChangeListener
  }

  fun setOnClearButtonClickListener(clearButtonClickListener: OnClickListener?) {
    this.clearButtonClickListener = clearButtonClickListener
  }

  interface ClearButtonShowListener {
    fun onChange()
  }

  fun setOnClearButtonShowListener(clearButtonShowListener: ClearButtonShowListener?) {
    // Intentionally left empty.
  }

  interface EyeButtonClickListener {
    fun onClick()
  }

  fun setOnEyeButtonClickListener(eyeButtonClickListener: EyeButtonClickListener?) {
    // Intentionally left empty.
  }

  /**
   * An empty list counts as valid. The first failing rule's message is shown and the loop stops,
   * so later rules are not run; when all pass, any earlier error is cleared.
   */
  fun validate(): Boolean {
    // If editText is null, toString on the null text gives the string "null", which the rules then
    // check.
    val text = editText?.text.toString()

    var isValid = true

    for (validator in validators) {
      isValid = if (isValid) validator.isValid(text) else false

      if (!isValid) {
        setError(validator.errorMessage)
        break
      }
    }
    if (isValid) {
      setError(null)
    }
    return isValid
  }

  /**
   * Null and empty both take the else branch, restoring the normal underline and hiding the
   * message. Example: setError("") after an error returns to underlineColor and underlineHeight.
   */
  fun setError(errorText: String?) {
    if (errorText?.isNotEmpty() == true) {
      underlineView?.background = ColorDrawable(underlineErrorColor)
      underlineView?.layoutParams?.height = underlineErrorHeight

      errorTextView?.text = errorText
      errorTextView?.visibility = View.VISIBLE
    } else {
      underlineView?.background = ColorDrawable(underlineColor)
      underlineView?.layoutParams?.height = underlineHeight

      errorTextView?.visibility = View.GONE
    }
  }

  /**
   * Fallback colours used in init when the matching attribute is absent.
   */
  companion object {
    private val DEFAULT_HINT_COLOR = Color.parseColor("#42000000")
    private val DEFAULT_TEXT_COLOR = Color.parseColor("#DE000000")
    private val DEFAULT_FORGOT_TEXT_COLOR = ColorStateList.valueOf(0xFF508BE3.toInt())
    private val DEFAULT_UNDERLINE_COLOR = Color.parseColor("#42000000")
    private val DEFAULT_UNDERLINE_ERROR_COLOR = Color.parseColor("#EE2C4A")
    private val DEFAULT_ERROR_TEXT_COLOR = Color.parseColor("#EE2C4A")
    private val DEFAULT_DIVIDER_COLOR = Color.parseColor("#33000000")
  }
}
