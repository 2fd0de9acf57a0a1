/*
 * Static helpers that change an EditText's text from a custom number pad and configure a
 * KeyboardNumView, keeping no state between calls. insertText and setTextToRecommendedValue
 * respect the limit of the first InputFilter.LengthFilter, which getInputMaxLength finds.
 * deleteCharBeforeCursor removes a selection or the character before the caret. configureBottomKey
 * relabels the bottom-row keys according to the keyboard type. applyRecommendedLabels copies at
 * most three labels from a JSON description into the view's fields and then asks the view to
 * rebuild its recommended row.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import text.LogHelper;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.keyboard.keyboard.KeyboardNumView;
import com.dalveren.dalnezo.keyboard.keyboard.RecommendedLabel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数字键盘文本插入/删除及推荐金额标签的辅助方法。
 */
public final class NumKeyboardHelper {

    /**
     * Returns the limit of the first LengthFilter found, or -1 when there is none; callers treat
     * -1 as no limit.
     */
    public static int getInputMaxLength(@NonNull EditText editText) {
        for (android.text.InputFilter filter : editText.getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return -1;
    }

    /**
     * Inserts seq at the selection start, shortened so that the text plus seq fits the limit, and
     * then moves the caret past the inserted characters.
     */
    public static void insertText(@NonNull EditText editText, String seq) {
        int max = getInputMaxLength(editText);
        // Stops early when seq is empty or when the text has already reached a positive limit.
        if (TextUtils.isEmpty(seq) || (max > 0 && editText.getText() != null
                && editText.getText().length() >= max)) {
            return;
        }
        int start = editText.getSelectionStart();
        int selectEnd = editText.getSelectionEnd();
        if (editText.getText() == null) {
            return;
        }
        if (max != -1) {
            int count1 = seq.length();
            int count2 = editText.getText().length();
            int curCount = count1 + count2;
            // Example: limit 6, text "1234", seq "000" gives 7 > 6, so seq is cut to 6 - 4 = 2
            // characters, "00".
            if (curCount > max) {
                int len = max - editText.getText().length();
                seq = seq.substring(0, len);
            }
        }
        Editable editable = editText.getEditableText();
        // A negative start means the field has no selection, so there is no position to insert at.
        if (start < 0 || editable == null) {
            LogHelper.logInfoTagged("NumKeyboardRnMirror", "addCharToEditText skip startSelect=" + start + " seq=" + seq);
            return;
        }
        editable.insert(start, seq);
        int newSelect = start + seq.length();
        // setSelection throws for an index past the end of the text, so the caret only moves when
        // the stored text is at least that long.
        if (newSelect <= editable.length()) {
            editText.setSelection(newSelect);
        } else {
            LogHelper.logInfoTagged("NumKeyboardRnMirror",
                    "addCharToEditText newSelect " + newSelect + " exceed " + editable.length());
        }
    }

    /**
     * With a range selected, removes the range and puts the caret at its start. Otherwise it
     * deletes the one character before the caret and does nothing when the caret is at 0 or there
     * is no selection.
     */
    public static void deleteCharBeforeCursor(@NonNull EditText editText) {
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (editText.getText() == null) {
            return;
        }
        if (end > start) {
            // Rebuilds the whole text from the parts before and after the range, e.g. "12345" with
            // 1..3 selected becomes "1" + "45" = "145".
            editText.setText(editText.getText().subSequence(0, start).toString()
                    + editText.getText().subSequence(end, editText.getText().length()).toString());
            editText.setSelection(start);
        } else if (start > 0) {
            editText.getText().delete(start - 1, start);
            editText.setSelection(start - 1);
        }
    }

    public static void configureBottomKey(@NonNull KeyboardNumView keyboardView, int keyboardType) {
        // 类型 2、1 末键为 "000"（1 另显示左侧 "." 键），类型 3 末键为 ","，其余为 "."
        if (keyboardType == 2) {
            keyboardView.setLastKeyText("000");
            keyboardView.setLastRowFirstItemVisibility(View.GONE);
        } else if (keyboardType == 1) {
            keyboardView.setLastKeyText("000");
            keyboardView.setLastRowFirstItemVisibility(View.VISIBLE);
            // The left key is the third child from the end of container, matching the order in
            // which KeyboardNumView.layoutKeys adds the bottom-row keys.
            ViewGroup keyContainer = keyboardView.container;
            if (keyContainer != null) {
                TextView leftKey = (TextView) keyContainer.getChildAt(keyContainer.getChildCount() - 3);
                if (leftKey != null) {
                    leftKey.setVisibility(View.VISIBLE);
                    leftKey.setText(".");
                    leftKey.setId(R.id.dalnezo_keyboard_num_last_row_left);
                }
            }
        } else if (keyboardType == 3) {
            keyboardView.setLastKeyText(",");
            keyboardView.setLastRowFirstItemVisibility(View.GONE);
        } else {
            keyboardView.setLastKeyText(".");
            keyboardView.setLastRowFirstItemVisibility(View.GONE);
        }
    }

    /**
     * Replaces the whole text, cut to a positive limit (limit 5 turns "123456" into "12345"), and
     * puts the caret at the end.
     */
    public static void setTextToRecommendedValue(
            @NonNull AppCompatEditText editText,
            @NonNull String value) {
        int maxLength = getInputMaxLength(editText);
        String toSet =
                maxLength > 0 && value.length() > maxLength ? value.substring(0, maxLength) : value;
        editText.setText(toSet);
        if (editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
        LogHelper.logDebug("NumKeyboardRnMirror",
                "setEditTextToRecommendedValue len=" +
                        (editText.getText() != null ? editText.getText().length() : 0) +
                        " maxLen=" + maxLength);
    }

    public static void applyRecommendedLabels(@NonNull KeyboardNumView keyboardView,
                                              @NonNull JSONObject keyboardInfo) {
        // A missing flag means the labels stay hidden; a missing array leaves the parsed list
        // empty.
        boolean showRecommendedLabels = keyboardInfo.optBoolean("showRecommendedLabels", false);
        JSONArray recommendedLabelsArray = keyboardInfo.optJSONArray("recommendedLabels");
        ArrayList<RecommendedLabel> parsedLabels = new ArrayList<>();
        if (recommendedLabelsArray != null) {
            for (int i = 0; i < recommendedLabelsArray.length(); i++) {
                // Entries that are not objects are skipped and do not count toward the cap of
                // three; a missing label or value becomes an empty string through optString.
                JSONObject labelObject = recommendedLabelsArray.optJSONObject(i);
                if (labelObject == null) {
                    continue;
                }
                parsedLabels.add(new RecommendedLabel(
                        labelObject.optString("label"),
                        labelObject.optString("value")));
                if (parsedLabels.size() >= 3) {
                    break;
                }
            }
        }
        LogHelper.logDebug("NumKeyboardRnMirror",
                "applyRecommendedLabelsFromKeyboardInfo show=" + showRecommendedLabels +
                        " parsedCount=" + parsedLabels.size());
        // Makes sure there is a list to clear, since the view's field may still be null.
        if (keyboardView.recommendedLabels == null) {
            keyboardView.recommendedLabels = new ArrayList<>();
        }
        // Both fields are set before refreshRecommendedLabels runs, because that method reads them
        // to decide what to show.
        keyboardView.showRecommended = showRecommendedLabels;
        keyboardView.recommendedLabels.clear();
        for (int i = 0; i < parsedLabels.size(); i++) {
            if (keyboardView.recommendedLabels.size() >= 3) {
                break;
            }
            keyboardView.recommendedLabels.add(parsedLabels.get(i));
        }
        keyboardView.refreshRecommendedLabels();
    }
}
