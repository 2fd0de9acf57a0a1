/*
 * Builds a labeled text field from one of two inflated layouts, title above or title at the left,
 * and styles it from XML attributes read once in the constructor. Each visual aspect has a field
 * plus an update method that pushes that field to the child views. The public setters change a
 * field and rerun the matching update, while PInputTextWatcher recomputes the character count and
 * trailing-icon visibility on every edit. Layout type 1 with compact mode 1 overrides the border,
 * leading icon, trailing icon and text gravity.
 */
package com.dalveren.ui.component.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.beeasy.toppay.R;
import com.google.android.play.core.assetpacks.d1;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.sz.picuploadsdk.PSGlideUtil;

public class PInput extends ConstraintLayout {
  /**
   * Optional; when null, tapping the trailing icon clears the input instead of calling a listener.
   */
  public View.OnClickListener trailingIconClickListener;

  public ConstraintLayout rootLayout;
  public ConstraintLayout inputMiddleLayout;
  public TextView titleView;
  public TextView characterCounterView;
  public EditText inputEt;
  public TextView assistiveTextView;
  public ImageView trailingIconView;
  public ImageView leadingIconView;
  public TextView balanceView;

  public CharSequence titleText;
  public boolean titleVisible;
  public boolean characterCounterVisible;
  /**
   * Current text length, written by PInputTextWatcher on every change and shown by
   * updateCharacterCounter.
   */
  public int characterCount;
  public boolean hasBorder;
  public boolean leadingIconVisible;
  /**
   * Read by updateAssistiveText: 0 hides the text, 1 to 3 show it with different colors, and 3
   * also uses the error border when hasBorder is set.
   */
  public int assistiveType;
  public String assistiveText;
  public boolean trailingIconVisible;
  /**
   * Zero or less means no limit: no length filter is installed and the counter shows an infinity
   * sign.
   */
  public int maxLength;
  public String hintText;
  /**
   * Line mode for inputEt, not Android input type flags: 0 is single line, 1 allows up to three
   * lines, 2 up to nine.
   */
  public int inputType;

  public int layoutType;
  /**
   * Only has an effect when layoutType is 1; the pair 1 and 1 selects the compact title-left mode
   * checked throughout.
   */
  public int compactMode;

  public PInput(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);

    setBackgroundColor(Color.WHITE);

    // The numeric indices read below are positions in this styleable array, and every read must
    // happen before the recycle call.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, androidx.appcompat.c.X);

    // 0 = title on top, 1 = title on the left
    layoutType = typedArray.getInt(11, 0);
    // Only 0 and 1 inflate a layout; with attachToRoot true the inflater returns this view itself,
    // so rootLayout is this PInput and the lookups below find the inflated children. Any other
    // value leaves rootLayout null, so the lookups need one of these two.
    switch (layoutType) {
      case 0:
        {
          rootLayout =
              (ConstraintLayout)
                  LayoutInflater.from(context).inflate(R.layout.p_layout_input_title_top, this, true);
          break;
        }
      case 1:
        {
          rootLayout =
              (ConstraintLayout)
                  LayoutInflater.from(context)
                      .inflate(R.layout.p_layout_input_title_left, this, true);
          break;
        }
    }

    inputMiddleLayout = rootLayout.findViewById(R.id.input_layout_midden);
    titleView = rootLayout.findViewById(R.id.input_title);
    d1.b(titleView, "roboto_regular.ttf");
    characterCounterView = rootLayout.findViewById(R.id.input_character_counter);
    leadingIconView = rootLayout.findViewById(R.id.input_leading_icon);
    assistiveTextView = rootLayout.findViewById(R.id.input_assistive_text);
    balanceView = rootLayout.findViewById(R.id.balance);
    inputEt = rootLayout.findViewById(R.id.input_text);

    // Keeps characterCount, the counter text and the trailing icon in step with every edit.
    inputEt.addTextChangedListener(new PInputTextWatcher(this));

    // Taps anywhere in the middle area, including its padding, move focus to the edit text.
    inputMiddleLayout.setOnClickListener(v -> inputEt.requestFocus());
    trailingIconView = rootLayout.findViewById(R.id.input_trailing_icon);
    // With no listener the icon acts as a clear button; clearing fires the watcher, which then
    // hides the icon.
    trailingIconView.setOnClickListener(
        v -> {
          if (trailingIconClickListener != null) {
            trailingIconClickListener.onClick(v);
          } else {
            inputEt.setText("");
          }
        });

    // read the styled attributes
    titleText = typedArray.getString(10);
    titleVisible = typedArray.getBoolean(12, false);
    characterCounterVisible = typedArray.getBoolean(2, false);
    hasBorder = typedArray.getBoolean(5, false);
    leadingIconVisible = typedArray.getBoolean(4, false);
    compactMode = typedArray.getInt(6, 0);
    inputType = typedArray.getInt(9, 0);
    hintText = typedArray.getString(7);
    maxLength = typedArray.getInt(8, 0);
    Drawable leadingIcon = typedArray.getDrawable(3);
    // When PSGlideUtil.applyDrawable reports false the drawable is set directly; a null drawable
    // from a missing attribute takes the same path.
    if (!PSGlideUtil.applyDrawable(leadingIcon, leadingIconView)) {
      this.leadingIconView.setImageDrawable(leadingIcon);
    }
    trailingIconVisible = typedArray.getBoolean(13, false);
    assistiveText = typedArray.getString(0);
    assistiveType = typedArray.getInt(1, 0);
    typedArray.recycle();

    updateTitle();
    updateCharacterCounter();

    // Compact title-left mode always drops the border, and this must run before the branch below
    // reads hasBorder.
    if (this.layoutType == 1 && compactMode == 1) {
      this.hasBorder = false;
    }

    // Bordered mode insets the middle area and gives it a rounded grey border; its top margin is
    // also given to the assistive text in layout 0 and to the character counter in layout 1.
    if (hasBorder) {
      int marginStart = o0.l(getContext(), 12.0f);
      int marginEnd = o0.l(getContext(), 12.0f);
      int marginTop = o0.l(getContext(), 8.0f);
      int marginBottom = o0.l(getContext(), 8.0f);

      ConstraintLayout.LayoutParams inputLayoutMiddleLayoutParams =
          (ConstraintLayout.LayoutParams) inputMiddleLayout.getLayoutParams();
      inputLayoutMiddleLayoutParams.setMargins(marginStart, marginTop, marginEnd, marginBottom);
      inputMiddleLayout.setLayoutParams(inputLayoutMiddleLayoutParams);

      if (layoutType == 0) {
        ConstraintLayout.LayoutParams inputAssistiveTextParams =
            (ConstraintLayout.LayoutParams) assistiveTextView.getLayoutParams();
        inputAssistiveTextParams.setMargins(0, marginTop, 0, 0);
        assistiveTextView.setLayoutParams(inputAssistiveTextParams);
      } else if (layoutType == 1) {
        ConstraintLayout.LayoutParams characterCounterLayoutParams =
            (ConstraintLayout.LayoutParams) characterCounterView.getLayoutParams();
        characterCounterLayoutParams.setMargins(0, marginTop, 0, 0);
        characterCounterView.setLayoutParams(characterCounterLayoutParams);
      }

      int paddingStart = o0.l(getContext(), 10.0f);
      int paddingEnd = o0.l(getContext(), 10.0f);
      int paddingTop = o0.l(getContext(), 8.0f);
      int paddingBottom = o0.l(getContext(), 8.0f);
      inputMiddleLayout.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);

      inputMiddleLayout.setBackground(
          ResourcesCompat.getDrawable(getResources(), R.drawable.p_bg_rounded_grey_border, null));
    } else {
      ConstraintLayout.LayoutParams inputLayoutMiddleLayoutParams =
          (ConstraintLayout.LayoutParams) inputMiddleLayout.getLayoutParams();
      inputLayoutMiddleLayoutParams.setMargins(0, 0, 0, 0);
      inputMiddleLayout.setLayoutParams(inputLayoutMiddleLayoutParams);

      if (layoutType == 0) {
        ConstraintLayout.LayoutParams inputAssistiveTextParams =
            (ConstraintLayout.LayoutParams) assistiveTextView.getLayoutParams();
        inputAssistiveTextParams.setMargins(0, 0, 0, 0);
        assistiveTextView.setLayoutParams(inputAssistiveTextParams);
      } else if (layoutType == 1) {
        ConstraintLayout.LayoutParams characterCounterLayoutParams =
            (ConstraintLayout.LayoutParams) characterCounterView.getLayoutParams();
        characterCounterLayoutParams.setMargins(0, 0, 0, 0);
        characterCounterView.setLayoutParams(characterCounterLayoutParams);
      }

      int paddingStart = o0.l(getContext(), 14.0f);
      int paddingEnd = o0.l(getContext(), 16.0f);
      int paddingTop = o0.l(getContext(), 14.0f);
      int paddingBottom = o0.l(getContext(), 14.0f);
      inputMiddleLayout.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);

      inputMiddleLayout.setBackground(null);
    }

    // characterCounterVisible sets only this initial state; setCharacterCounterVisible later
    // changes the view directly.
    characterCounterView.setVisibility(characterCounterVisible ? VISIBLE : GONE);
    if (layoutType == 1 && compactMode == 1) {
      leadingIconView.setVisibility(GONE);
    } else {
      leadingIconView.setVisibility(leadingIconVisible ? VISIBLE : GONE);
    }
    // Compact title-left mode right-aligns the text; every other mode left-aligns it.
    if (layoutType == 1 && compactMode == 1) {
      inputEt.setGravity(Gravity.RIGHT);
    } else {
      inputEt.setGravity(Gravity.LEFT);
    }

    // These run after the border setup because updateAssistiveText may replace the middle
    // background chosen above.
    updateLineMode();
    updateInputFilters();
    inputEt.setHint(hintText);
    updateTrailingIcon();
    updateAssistiveText();
  }

  /**
   * Resets the grey border for types 0 to 2 so that leaving type 3 removes the error border; types
   * outside 0 to 3 only change the text. Example: setAssistiveType(3) with a border tints the text
   * background and swaps in the error border, and a later setAssistiveType(1) restores the grey
   * border and clears that tint.
   */
  public final void updateAssistiveText() {
    if (hasBorder && assistiveType >= 0 && assistiveType <= 2) {
      inputMiddleLayout.setBackground(
          ResourcesCompat.getDrawable(getResources(), R.drawable.p_bg_rounded_grey_border, null));
    }
    switch (this.assistiveType) {
      case 0:
        assistiveTextView.setVisibility(GONE);
        break;
      case 1:
        assistiveTextView.setVisibility(VISIBLE);
        assistiveTextView.setBackground(null);
        assistiveTextView.setTextColor(
            getContext().getResources().getColor(R.color.p_base_color_8A000000));
        break;
      case 2:
        assistiveTextView.setVisibility(VISIBLE);
        assistiveTextView.setBackgroundColor(
            getContext().getResources().getColor(R.color.p_base_color_FFF8E4));
        assistiveTextView.setTextColor(
            getContext().getResources().getColor(R.color.p_base_color_DE000000));
        break;
      case 3:
        assistiveTextView.setVisibility(VISIBLE);
        assistiveTextView.setBackgroundColor(
            getContext().getResources().getColor(R.color.p_base_color_FFF4F4));
        assistiveTextView.setTextColor(
            getContext().getResources().getColor(R.color.p_base_color_EE2C4A));
        if (hasBorder) {
          inputMiddleLayout.setBackground(
              ResourcesCompat.getDrawable(getResources(), R.drawable.p_bg_input_error_border, null));
        }
        break;
    }
    assistiveTextView.setText(assistiveText);
  }

  /**
   * Example: 5 characters with maxLength 20 gives 5/20, and with maxLength 0 gives 5 over an
   * infinity sign.
   */
  public final void updateCharacterCounter() {
    if (maxLength > 0) {
      characterCounterView.setText(String.format("%d/%d", characterCount, maxLength));
    } else {
      characterCounterView.setText(String.format("%d/\u221e", characterCount, maxLength));
    }
  }

  /**
   * setFilters replaces the whole filter array on inputEt, so a limit of zero or less removes any
   * earlier length filter along with any other filter.
   */
  public final void updateInputFilters() {
    if (maxLength > 0) {
      InputFilter[] inputFilters = new InputFilter[1];
      inputFilters[0] = new InputFilter.LengthFilter(maxLength);
      inputEt.setFilters(inputFilters);
    } else {
      InputFilter[] inputFilters = new InputFilter[0];
      inputEt.setFilters(inputFilters);
    }
  }

  /**
   * Values other than 0, 1 and 2 leave the current line settings unchanged.
   */
  public final void updateLineMode() {
    switch (inputType) {
      case 0:
        inputEt.setSingleLine(true);
        break;
      case 1:
        inputEt.setSingleLine(false);
        inputEt.setMaxLines(3);
        break;
      case 2:
        inputEt.setSingleLine(false);
        inputEt.setMaxLines(9);
        break;
    }
  }

  public final void updateTitle() {
    titleView.setText(titleText);
    titleView.setVisibility(titleVisible ? VISIBLE : GONE);
  }

  /**
   * The icon shows only when there is text and trailingIconVisible is set, outside compact
   * title-left mode; since the watcher calls this on every edit, it appears with the first
   * character and hides when the field empties.
   */
  public final void updateTrailingIcon() {
    if (this.layoutType == 1 && compactMode == 1) {
      trailingIconView.setVisibility(GONE);
    } else {
      if (inputEt.getText().toString().isEmpty()) {
        trailingIconView.setVisibility(GONE);
      } else {
        trailingIconView.setVisibility(trailingIconVisible ? VISIBLE : GONE);
      }
    }
  }

  @Keep
  public void setAssistiveText(String assistiveText) {
    this.assistiveText = assistiveText;
    updateAssistiveText();
  }

  @Keep
  public void setAssistiveType(int assistiveType) {
    this.assistiveType = assistiveType;
    updateAssistiveText();
  }

  /**
   * balanceView may be absent from the inflated layout, hence the null check; once shown it is
   * never hidden here.
   */
  @Keep
  public void setBalanceText(String text) {
    if (balanceView != null) {
      balanceView.setText(text);
      balanceView.setVisibility(VISIBLE);
    }
  }

  @Keep
  public void setInputTextHint(String hint) {
    this.hintText = hint;
    inputEt.setHint(hint);
  }

  /**
   * Updates both the length filter and the counter's limit; characterCount itself changes only on
   * the next edit.
   */
  @Keep
  public void setInputTextLimit(int maxLength) {
    this.maxLength = maxLength;
    updateInputFilters();
    updateCharacterCounter();
  }

  /**
   * Changes the line mode field, unlike setInputTextInputType, which passes Android input type
   * flags straight to inputEt.
   */
  @Keep
  public void setInputTextType(int inputType) {
    this.inputType = inputType;
    updateLineMode();
  }

  @Keep
  public void setLeadingIcon(Drawable drawable) {
    if (!PSGlideUtil.applyDrawable(drawable, leadingIconView)) {
      this.leadingIconView.setImageDrawable(drawable);
    }
  }

  @Keep
  public void setTitle(String title) {
    this.titleText = title;
    updateTitle();
  }

  @Keep
  public void setTitleVisible(boolean visible) {
    this.titleVisible = visible;
    updateTitle();
  }

  @Keep
  public void setTrailingIcon(Drawable drawable) {
    if (!PSGlideUtil.applyDrawable(drawable, trailingIconView)) {
      this.trailingIconView.setImageDrawable(drawable);
    }
  }

  /**
   * Shows the icon immediately only if the field has text; otherwise it stays hidden until an edit
   * adds text.
   */
  @Keep
  public void setTrailingIconVisible(boolean visible) {
    this.trailingIconVisible = visible;
    updateTrailingIcon();
  }

  @Keep
  public void setTitle(CharSequence title) {
    this.titleText = title;
    updateTitle();
  }

  @Keep
  public EditText getInputEt() {
    return inputEt;
  }

  @Keep
  public ConstraintLayout getInputMiddleLayout() {
    return inputMiddleLayout;
  }

  @Keep
  public ImageView getLeadingIconView() {
    return leadingIconView;
  }

  /**
   * Changes only the view; the characterCounterVisible field keeps its constructor value.
   */
  @Keep
  public void setCharacterCounterVisible(boolean visible) {
    characterCounterView.setVisibility(visible ? VISIBLE : GONE);
  }

  @Keep
  public void setInputTextInputType(int inputType) {
    inputEt.setInputType(inputType);
  }

  /**
   * Bypasses the compact-mode rule applied in the constructor and leaves the leadingIconVisible
   * field unchanged.
   */
  @Keep
  public void setLeadingIconVisible(boolean leadingIconVisible) {
    leadingIconView.setVisibility(leadingIconVisible ? VISIBLE : GONE);
  }

  /**
   * Replaces the default clear-text behavior of the trailing icon; passing null restores it.
   */
  @Keep
  public void setTrailingIconOnClickListener(
      @Nullable View.OnClickListener trailingIconClickListener) {
    this.trailingIconClickListener = trailingIconClickListener;
  }
}
