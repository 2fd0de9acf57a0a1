package com.ixbevo.dynamic.render.view.progressBar;

public final class ProgressBarProps {
    public Float startProgress = 0f;
    public String color = "#FFFFFF";
    public String fontWeight = "regular";
    public Float textSize = 12f;
    public String textAlign = "center";
    public String direction = "LEFT_TO_RIGHT";
    public String progressStyle = "LINEAR";
    public Integer lineCount = 1;
    public Integer startIndex = 0;
    /**
     * max, label, images, tags, subtitle and hint have no default, so they start null.
     */
    public Integer max;
    public String ellipsize = "tail";
    public String label;
    public String[] images;
    public String []tags;
    public String subtitle;
    public String hint;
    /**
     * Starts hidden, with false rather than null.
     */
    public Boolean visible = false;
    public Integer duration = 30;

    /**
     * A field-by-field copy, so the view keeps its own config while the node goes on changing
     * this one. The arrays are shared, as they are only ever replaced, not written into.
     */
    public ProgressBarProps copy() {
        ProgressBarProps other = new ProgressBarProps();
        other.startProgress = startProgress;
        other.color = color;
        other.fontWeight = fontWeight;
        other.textSize = textSize;
        other.textAlign = textAlign;
        other.direction = direction;
        other.progressStyle = progressStyle;
        other.lineCount = lineCount;
        other.startIndex = startIndex;
        other.max = max;
        other.ellipsize = ellipsize;
        other.label = label;
        other.images = images;
        other.tags = tags;
        other.subtitle = subtitle;
        other.hint = hint;
        other.visible = visible;
        other.duration = duration;
        return other;
    }
}
