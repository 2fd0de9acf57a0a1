/*
 * Shows React text cut to a line limit with a tappable expand label appended at the cut, and tells
 * JavaScript whether the text overflowed. Each onMeasure runs updateExpandText, which reads the
 * current Layout, picks a cut offset on the last visible line, moves it so it does not split a
 * user name or hash tag, rebuilds the text as prefix plus label, and stores the new length so the
 * next pass returns early. setText(ReactTextUpdate) clears that length and forces a new measure.
 * Tapping the label sends ExpandEvent, and a change in overflow state sends TextOverRowsEvent,
 * both only when eventDispatcher is set.
 */
package com.dalveren.sz.bizcommon.rn.expandText;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.text.ReactTagSpan;
import com.facebook.react.views.text.ReactTextUpdate;
import com.facebook.react.views.text.ReactTextView;
import com.dalveren.sz.bizcommon.logger.BizLogger;
import com.dalveren.sz.bizcommon.rn.expandText.event.ExpandEvent;
import com.dalveren.sz.bizcommon.rn.expandText.event.TextOverRowsEvent;
import com.dalveren.sz.bizcommon.rn.spannableText.SpannableTextMovementMethod;

import unnamed.StringBuilders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@SuppressLint({"ViewConstructor"})
public class ExpandTextView extends ReactTextView {
    // The foreground color paints the label through its click span; the background color becomes
    // the highlight color once the text is cut.
    public int ellipsizeFgColor = 0;
    public int ellipsizeBgColor = 0;
    public String ellipsisText = "";
    // Label size in pixels, already multiplied by density; zero means measuring uses the view's
    // own paint and no size span is added.
    public int ellipsisFontSize = 0;

    // Cached display density; zero means it has not been read yet.
    public float density = 0.0F;
    public EventDispatcher eventDispatcher;
    public Map<Integer, Boolean> tagBoundaries;
    // True selects snapping the cut to tagBoundaries; false selects the regex search for user
    // names and hash tags. When true, the movement method is set even if nothing is cut.
    public boolean usesSpanBoundaries;
    public Pattern userNameRegexPattern;
    public Pattern hashTagRegexPattern;
    // Search windows in characters for the two patterns; zero or less skips that pattern's search.
    public int userNameLength;
    public int hashTagLength;
    // Starts at -1, which differs from both 0 and 1, so the first measure always counts as a
    // change of overflow state.
    public int lastMeasureMore = -1;

    // Length of the text after the label was appended; while the current text still has this
    // length, updateExpandText returns at once, so the label is not appended a second time on
    // later measures.
    public int expandTextLength = 0;

    // Returns the absolute offset of the first match within the last patternLength characters
    // before end, clipped to start and to the text length, or -1. Example: start 40, end 60 and
    // length 15 give the window 45 to 61, and a match at window position 3 returns 48.
    public static int findPatternInRange(Pattern pattern, CharSequence sequence, int start, int end, int patternLength) {
        if(patternLength <= 0) {
            BizLogger.logInfo("patternLength <= 0 for " + pattern);
            return -1;
        } else if(pattern == null) {
            BizLogger.logInfo("pattern is null for null");
            return -1;
        } else {
            int i = Math.max(start, end - patternLength);
            // end + 1 takes in the character at end itself, and the bound keeps subSequence inside
            // the text.
            int k = Math.min(end + 1, sequence.length());
            if(i < k) {
                Matcher m = pattern.matcher(sequence.subSequence(i, k));
                if(m.find()) {
                    int found = i + m.start();
                    BizLogger.logInfo("Found userName or hashTag in ... more, regex = " + pattern);
                    return found;
                }
            }
            return -1;
        }
    }

    // Empty hook called just before each TextOverRowsEvent is dispatched; a subclass can override
    // it.
    public void onMeasureMore(TextOverRowsEvent event) {
    }

    // Read once and cached; while the cache is zero, the display metrics are read again.
    private float getDensity() {
        if (density == 0.0f) {
            density = getResources().getDisplayMetrics().density;
        }
        return density;
    }

    // A view built with isStaticLayout true, as the shadow node does, has no dispatcher, so it
    // sends no events and its label is not clickable.
    public ExpandTextView(ThemedReactContext context, boolean isStaticLayout) {
        super(context);
        if (!isStaticLayout) {
            this.eventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();
        }
    }

    // Not meant to be called; always throws.
    public ExpandTextView() {
        super(null);
        throw null;
    }

    public void setEllipsizeBgColor(int bgColor) {
        this.ellipsizeBgColor = bgColor;
    }

    public void setEllipsizeFgColor(int fgColor) {
        this.ellipsizeFgColor = fgColor;
    }

    public void setEllipsizeText(String text) {
        this.ellipsisText = text;
    }

    public void setEllipsizeFontSize(int fontSize) {
        // Example: font size 12 at density 3.0 stores 36 pixels.
        this.ellipsisFontSize = (int) ((float) fontSize * this.getDensity());
    }

    public void setUserNameRegex(String regex) {
        // An empty string keeps any earlier compiled pattern; an invalid one is logged and also
        // keeps the earlier pattern.
        if(TextUtils.isEmpty(regex)) {
            BizLogger.logSampled("RN pass you a empty userNameRegex for ...more.");
        } else {
            try {
                this.userNameRegexPattern = Pattern.compile(regex);
            } catch(PatternSyntaxException e) {
                BizLogger.logException(e, "Compile user name regex error.");
            }
        }
    }

    public void setUserNameLength(int length) {
        this.userNameLength = length;
    }

    public void setHashTagRegex(String regex) {
        // Handled like setUserNameRegex: empty or invalid input keeps the previous pattern.
        if(TextUtils.isEmpty(regex)) {
            BizLogger.logSampled("RN pass you a empty hashTagRegex for ...more.");
        } else {
            try {
                this.hashTagRegexPattern = Pattern.compile(regex);
            } catch(PatternSyntaxException e) {
                BizLogger.logException(e, "Compile hash tag regex error.");
            }
        }
    }

    public void setHashTagLength(int length) {
        this.hashTagLength = length;
    }

    public final void updateExpandText() {
        if(expandTextLength > 0 && this.getText().length() == expandTextLength) {
            return;
        }
        expandTextLength = 0;
        SpannableString expandText = getExpandText();
        // Pixel width of the label, measured at the label font size when one is set.
        int prefixTextLength = this.measureTextWidth(expandText);
        Layout layout = this.getLayout();
        int maxLine = this.getMaxLines();
        this.setMaxLines(maxLine);
        CharSequence text = this.getText();
        // Width left on the last line for text after reserving 1.5 times the label width. Example:
        // a layout 600 wide and a label 100 wide leave 450; a label wider than two thirds of the
        // layout makes this negative.
        int expandTextWidth = (int) ((double) layout.getWidth() - (double) prefixTextLength * 1.5D);
        int measeureMinLine = Math.min(layout.getLineCount(), maxLine);
        int maxOffset = 0;
        boolean measureMore = false;
        int ellipsisCount = layout.getEllipsisCount(measeureMinLine - 1);
        // Overflow means either an ellipsis on the last visible line or more layout lines than
        // maxLines allows.
        if(ellipsisCount > 0 || layout.getLineCount() > maxLine) {
            measureMore = true;
        }

        if(measureMore) {
            int ellipsisStart = layout.getLineStart(measeureMinLine - 1);

            // With no room beside the label, the cut goes at the first newline after the last
            // visible line's start, or at that start if there is none.
            if(expandTextWidth < 0) {
                CharSequence subSequence = text.subSequence(ellipsisStart, text.length());
                int parasFirstCharIndexOnE7 = subSequence.toString().indexOf(10);
                if(parasFirstCharIndexOnE7 >= 0) {
                    maxOffset = ellipsisStart + parasFirstCharIndexOnE7;
                } else {
                    maxOffset = ellipsisStart;
                }
            } else {
                int[] maxStart = new int[] {0, 0};
                CharSequence subSequence = text.subSequence(ellipsisStart, text.length());
                // Character 10 is the newline; the span examined runs from the last visible line's
                // start to the next newline or the end of the text.
                int charSequenceLength = subSequence.toString().indexOf(10);
                if(charSequenceLength >= 0) {
                    charSequenceLength += ellipsisStart;
                } else {
                    charSequenceLength = text.length();
                }

                CharSequence ellipsizeSpanStart = text.subSequence(ellipsisStart, charSequenceLength);
                TextPaint textPaint = layout.getPaint();
                TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
                boolean preserveLength = false;
                EllipsizeResultCallback cb = new EllipsizeResultCallback(maxStart);
                // TextUtils.ellipsize fits the span into expandTextWidth and reports through cb
                // the range it would elide; the start of that range becomes the cut. If both
                // values stay 0, nothing was elided and the cut goes at the newline or text end.
                TextUtils.ellipsize(ellipsizeSpanStart, textPaint, (float) expandTextWidth, truncateAt, preserveLength, cb);
                if(maxStart[0] != 0 || maxStart[1] != 0) {
                    // Example: a last line starting at 120 with an elided range starting at 35
                    // gives a cut at 155.
                    int index = ellipsisStart + maxStart[0];
                    if(usesSpanBoundaries) {
                        Map<Integer, Boolean> boundaries = this.tagBoundaries;
                        if(boundaries != null && !boundaries.isEmpty()) {
                            ArrayList keys = new ArrayList(boundaries.keySet());
                            Collections.sort(keys);

                            // Keys are scanned in ascending order up to the first one past the
                            // cut; for example, keys 10, 20 and 30 with 30 mapped to TRUE and a
                            // cut at 25 move the cut back to 20.
                            for(int tempIndex = 0; tempIndex < keys.size(); ++tempIndex) {
                                if(index < ((Integer) keys.get(tempIndex)).intValue()) {
                                    // Step back to the previous boundary so a tag is not cut in half
                                    if(Boolean.TRUE.equals(boundaries.get(keys.get(tempIndex))) && tempIndex > 0) {
                                        index = ((Integer) keys.get(tempIndex - 1)).intValue();
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        int userNameIndex = findPatternInRange(this.userNameRegexPattern, text, ellipsisStart, index, this.userNameLength);
                        int hashTagIndex = findPatternInRange(this.hashTagRegexPattern, text, ellipsisStart, index, this.hashTagLength);
                        // When the two matches differ, the later one wins, so the cut moves to the
                        // start of whichever user name or hash tag begins closer to it; a tie, a
                        // match at 0 or no match leaves the cut as it was.
                        if(userNameIndex > 0 && userNameIndex > hashTagIndex) {
                            index = userNameIndex;
                        } else if(hashTagIndex > 0 && hashTagIndex > userNameIndex) {
                            index = hashTagIndex;
                        }
                    }
                    maxOffset = index;
                } else {
                    maxOffset = charSequenceLength;
                }
            }
        }

        // maxOffset stays 0 when nothing overflowed, so the flag is 1 only when a cut at a
        // positive offset was made.
        int measureMoreFlag = maxOffset > 0 ? 1 : 0;
        BizLogger.logWithTag("RCTEllipsisText", "measureMore " + measureMoreFlag);
        if(maxOffset > 0) {
            // Here ellipsisStart is the number of visible lines, not a character offset.
            int ellipsisStart = Math.min(layout.getLineCount(), maxLine);
            int newLineLength = this.measureTextWidth("\n");
            SpannableStringBuilder content = new SpannableStringBuilder(this.getText().subSequence(0, maxOffset));
            // e7Start is the second-to-last visible line. A newline is inserted in front of its
            // last kept character when that character is neither a newline nor a UTF-16 surrogate
            // and the line's free width is more than the width of a newline.
            int e7Start = ellipsisStart - 2;
            if(e7Start >= 0) {
                // Clamped to maxOffset so the checked character lies inside the kept prefix.
                int indexOnSpanE7Start = Math.min(layout.getLineEnd(e7Start), maxOffset) - 1;

                if(indexOnSpanE7Start >= 0 && indexOnSpanE7Start < this.getText().length()) {
                    boolean addNewLine = false;
                    char lastChar = this.getText().charAt(indexOnSpanE7Start);
                    if(lastChar != '\n' && !(('\ud800' <= lastChar) && ('\uE000' > lastChar))) {
                        int layoutWidth = layout.getWidth();
                        float contentWidth = layout.getLineWidth(e7Start);
                        if(layoutWidth - contentWidth > newLineLength) {
                            addNewLine = true;
                        }
                    }

                    if(addNewLine) {
                        content.insert(indexOnSpanE7Start, "\n");
                    }
                }
            }

            // e7Start now holds the start offset of the last visible line; if the cut falls
            // exactly there, the label starts its own line unless the content already ends in a
            // newline.
            e7Start = layout.getLineStart(ellipsisStart - 1);
            int contentLength = content.length();
            if(e7Start == maxOffset && content.charAt(content.length() - 1) != '\n') {
                content.append("\n").append(expandText);
            } else {
                content.append(expandText);
            }

            // ReactTagSpans that reach into the appended label are clipped to end at the prefix
            // end, and those starting inside the label are removed, so no tag span covers the
            // label.
            ReactTagSpan[] tagSpans = content.getSpans(contentLength, content.length(), ReactTagSpan.class);
            if(tagSpans != null) {
                for(ReactTagSpan span : tagSpans) {
                    int spanStart = content.getSpanStart(span);
                    if(spanStart < contentLength) {
                        content.setSpan(span, spanStart, contentLength, content.getSpanFlags(span));
                    } else {
                        content.removeSpan(span);
                    }
                }
            }

            // This is the CharSequence overload of setText, not the ReactTextUpdate override, so
            // expandTextLength is not reset and the next measure returns early.
            this.setText(content);
            this.expandTextLength = content.length();
            this.setHighlightColor(this.ellipsizeBgColor);
            this.setMovementMethod(new SpannableTextMovementMethod());
        } else if(this.usesSpanBoundaries) {
            this.setMovementMethod(new SpannableTextMovementMethod());
        }

        // Events go out only when the overflow state changes, so repeated measures of the same
        // text send one TextOverRowsEvent, carrying the view id, the current time, the new length
        // and the truncated flag.
        if(this.lastMeasureMore != measureMoreFlag) {
            this.lastMeasureMore = measureMoreFlag;
            String logContent = StringBuilders.create("measureMore get length ").append(expandTextLength).toString();
            BizLogger.logWithTag("", logContent);
            if(this.eventDispatcher != null) {
                boolean truncated = maxOffset > 0;
                long now = (new Date()).getTime();
                TextOverRowsEvent event = new TextOverRowsEvent(this.getId(), now, expandTextLength, truncated);
                onMeasureMore(event);
                this.eventDispatcher.dispatchEvent(event);
            }

        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // updateExpandText reads the layout produced by super.onMeasure; any exception it throws
        // is logged and the measure pass still completes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {
            this.updateExpandText();
        } catch(Exception e) {
            BizLogger.logException(e, "Measure more error");
        }
    }

    // A new Paint at ellipsisFontSize is used when that size is set, otherwise the view's own
    // paint; the width is truncated to whole pixels.
    public final int measureTextWidth(CharSequence text) {
        int width;
        if(this.ellipsisFontSize > 0) {
            Paint newTextPaint = new Paint();
            float originalTextSize = newTextPaint.getTextSize();
            newTextPaint.setTextSize((float) this.ellipsisFontSize);
            width = (int) newTextPaint.measureText(text.toString());
            newTextPaint.setTextSize(originalTextSize);
            return width;
        } else {
            width = (int) this.getPaint().measureText(text.toString());
            return width;
        }
    }

    // Builds the label as a leading space plus ellipsisText; a size span is added only for a
    // positive ellipsisFontSize, and a click span only when a dispatcher exists.
    public SpannableString getExpandText() {
        String content = StringBuilders.create(" ").append(this.ellipsisText).toString();
        SpannableString expandText = new SpannableString(content);
        AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(this.ellipsisFontSize);
        if(this.ellipsisFontSize > 0) {
            expandText.setSpan(textSpan, 0, expandText.length(), 33);
        }
        if(this.eventDispatcher != null) {
            // The click span paints the label in ellipsizeFgColor without underline and sends an
            // ExpandEvent with the view id and the current time.
            ClickableSpan cs = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ellipsizeFgColor);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    EventDispatcher dispatcher = ExpandTextView.this.eventDispatcher;
                    long now = (new Date()).getTime();
                    ExpandEvent event = new ExpandEvent(ExpandTextView.this.getId(), now);

                    dispatcher.dispatchEvent(event);
                }
            };
            expandText.setSpan(cs, 0, expandText.length(), 33);
        }

        return expandText;
    }

    @Override
    @SuppressLint({"WrongCall"})
    public void setText(ReactTextUpdate reactTextUpdate) {
        this.expandTextLength = 0;
        super.setText(reactTextUpdate);
        int textHeight = this.getMeasuredHeight();
        int textWidth = this.getMeasuredWidth();
        if(textHeight > 0 && textWidth > 0) {
            this.onMeasure(View.MeasureSpec.makeMeasureSpec(textWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(textHeight, 1073741824));
        }

    }
}
