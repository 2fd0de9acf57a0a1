/*
 * Applies a tapped recommended label to the input: a label with a null or empty value is only
 * logged, otherwise its value is reported to JS and then written into the field through
 * NumKeyboardHelper.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import text.LogHelper;

import android.text.TextUtils;

import com.facebook.react.views.textinput.ReactEditText;
import com.dalveren.dalnezo.keyboard.keyboard.KeyboardNumView;
import com.dalveren.dalnezo.keyboard.keyboard.RecommendedLabel;

public final class RecommendedLabelClickHandler implements KeyboardNumView.RecommendedLabelClickListener {
    public final ShowKeyboardTask task;
    public final ReactEditText editText;
    @Override
    public void onLabelClick(RecommendedLabel label) {
        if (label == null || TextUtils.isEmpty(label.value)) {
            LogHelper.logInfoTagged("SPPNumKeyboardModule", "recommendedLabelClick skip: empty label or value, tag=" + this.task.tag);
            return;
        }
        String numberValue = label.value;
        LogHelper.logDebug("SPPNumKeyboardModule", "recommendedLabelClick tag=" + this.task.tag + " label=" + label.label + " value=" + numberValue);
        // The whole value goes out as one "char" event, so a label worth "100" sends "100" once
        // rather than three separate digits.
        task.module.keyPress(task.tag, numberValue);
        NumKeyboardHelper.setTextToRecommendedValue(editText, numberValue);
    }
    public RecommendedLabelClickHandler(ShowKeyboardTask task, ReactEditText editText) {
        this.task = task;
        this.editText = editText;
    }
}
