// Stand-in for React Native's com.facebook.react.uimanager.Spacing: the edge constants of margins,
// paddings and borders, and a set of values per edge where an unset edge falls back to its axis,
// then to ALL, then to the default.
package com.facebook.react.uimanager;

import java.util.Arrays;

public class Spacing {
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;
    public static final int START = 4;
    public static final int END = 5;
    public static final int HORIZONTAL = 6;
    public static final int VERTICAL = 7;
    public static final int ALL = 8;

    private final float[] mSpacing = new float[9];
    private final float mDefaultValue;

    public Spacing() {
        this(0f);
    }

    public Spacing(float defaultValue) {
        mDefaultValue = defaultValue;
        Arrays.fill(mSpacing, Float.NaN);
    }

    /** Returns true when the value changed. */
    public boolean set(int spacingType, float value) {
        if (Float.compare(mSpacing[spacingType], value) == 0) {
            return false;
        }
        mSpacing[spacingType] = value;
        return true;
    }

    public float get(int spacingType) {
        float value = mSpacing[spacingType];
        if (Float.isNaN(value) && spacingType != ALL) {
            int axis = (spacingType == TOP || spacingType == BOTTOM) ? VERTICAL
                    : (spacingType == LEFT || spacingType == RIGHT || spacingType == START || spacingType == END) ? HORIZONTAL : ALL;
            value = axis == ALL ? Float.NaN : mSpacing[axis];
            if (Float.isNaN(value)) {
                value = mSpacing[ALL];
            }
        }
        return Float.isNaN(value) ? mDefaultValue : value;
    }

    public float getRaw(int spacingType) {
        return mSpacing[spacingType];
    }
}
