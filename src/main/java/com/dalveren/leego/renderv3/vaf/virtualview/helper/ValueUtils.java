/*
 * Static helpers for the renderer: screen metrics stored by init and read back, px-to-dp
 * conversion, and layout sizes turned into measure specs. It also builds debug strings for
 * gravity, measure specs and visibility, and parses degree, percent and rp strings. The screen
 * fields are plain statics that read as zero until init runs. None of the parsers throw: bad
 * degree input yields 0, and bad percent or rp input yields null.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.text.NumberFormat;
import java.util.Locale;

public class ValueUtils {

    private static float sDensity;
    private static int UED_SCREEN = 750;
    private static int sScreenWidth;
    private static int sScreenHeight;

    // 将Gravity的值用字符串表示出来
    public static String gravityToString(int gravity) {
        StringBuilder sb = new StringBuilder();
        // FILL covers both fill bits, so it replaces the separate vertical and horizontal names.
        // For example, Gravity.FILL gives "FILL".
        if ((gravity & Gravity.FILL) == Gravity.FILL) {
            sb.append("FILL").append(' ');
        } else {
            // FILL_VERTICAL contains both the TOP and BOTTOM bits, so it is tested before them and
            // stands in for them.
            if ((gravity & Gravity.FILL_VERTICAL) == Gravity.FILL_VERTICAL) {
                sb.append("FILL_VERTICAL").append(' ');
            } else {
                if ((gravity & Gravity.TOP) == Gravity.TOP) {
                    sb.append("TOP").append(' ');
                }

                if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    sb.append("BOTTOM").append(' ');
                }
            }

            if ((gravity & Gravity.FILL_HORIZONTAL) == Gravity.FILL_HORIZONTAL) {
                sb.append("FILL_HORIZONTAL").append(' ');
            } else {
                // START is the LEFT bits plus the relative-direction flag, so START is tested
                // first and LEFT only when START is absent. END and RIGHT work the same way.
                if ((gravity & Gravity.START) == Gravity.START) {
                    sb.append("START").append(' ');
                } else if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                    sb.append("LEFT").append(' ');
                }

                if ((gravity & Gravity.END) == Gravity.END) {
                    sb.append("END").append(' ');
                } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                    sb.append("RIGHT").append(' ');
                }
            }
        }


        // Centers are compared under each axis mask for an exact match. Gravity.CENTER gives
        // "CENTER", while CENTER_VERTICAL|LEFT gives "LEFT CENTER_VERTICAL".
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL
                && (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            sb.append("CENTER").append(' ');
        } else {
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                sb.append("CENTER_VERTICAL").append(' ');
            }

            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                sb.append("CENTER_HORIZONTAL").append(' ');
            }
        }

        // Checked before the clip flags, so a gravity with only clip bits reads "NO GRAVITY"
        // followed by the clip names.
        if (sb.length() == 0) {
            sb.append("NO GRAVITY").append(' ');
        }

        if ((gravity & Gravity.DISPLAY_CLIP_VERTICAL) == Gravity.DISPLAY_CLIP_VERTICAL) {
            sb.append("DISPLAY_CLIP_VERTICAL").append(' ');
        }

        if ((gravity & Gravity.DISPLAY_CLIP_HORIZONTAL) == Gravity.DISPLAY_CLIP_HORIZONTAL) {
            sb.append("DISPLAY_CLIP_HORIZONTAL").append(' ');
        }

        // Drops the trailing space. The builder is never empty here, because "NO GRAVITY" was
        // added when nothing else matched.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public static void init(float density, int w, int h) {
        sDensity = density;
        sScreenWidth = w;
        sScreenHeight = h;
    }

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }

    public static float px2dpInFloat(float pxValue) {
        // Only a negative density falls back to 1. For example, with density -1, 30 px returns 30.
        final float scale = sDensity < 0 ? 1.0f : sDensity;
        return (pxValue / scale);
    }

    public static int layoutParamsToMeasureSpec(int layoutParams, int screenSize) {
        // MATCH_PARENT maps to EXACTLY screenSize, and WRAP_CONTENT maps to UNSPECIFIED with size
        // 0. Any other value is taken as an exact pixel size, so 200 gives EXACTLY 200.
        if (layoutParams == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(screenSize, View.MeasureSpec.EXACTLY);
        } else if (layoutParams == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        } else {
            return View.MeasureSpec.makeMeasureSpec(layoutParams, View.MeasureSpec.EXACTLY);
        }
    }

    public static String measureSpecToString(int measureSpec) {
        // For example, an EXACTLY spec of 300 prints "EXACTLY 300", and an unknown mode prints as
        // its raw int.
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);

        StringBuilder sb = new StringBuilder();

        switch (mode) {
            case View.MeasureSpec.EXACTLY:
                sb.append("EXACTLY").append(' ');
                break;
            case View.MeasureSpec.AT_MOST:
                sb.append("AT_MOST").append(' ');
                break;
            case View.MeasureSpec.UNSPECIFIED:
                sb.append("UNSPECIFIED").append(' ');
                break;
            default:
                sb.append(mode).append(' ');
        }

        sb.append(size);
        return sb.toString();
    }

    public static String visibilityToString(int visibility) {
        switch (visibility) {
            case View.GONE:
                return "GONE";
            case View.VISIBLE:
                return "VISIBLE";
            case View.INVISIBLE:
                return "INVISIBLE";
            default:
                return String.valueOf(visibility);
        }
    }

    public static Float parseDegree(String degree) {
        if (TextUtils.isEmpty(degree)) {
            return 0f;
        }
        try {
            // A "deg" suffix is stripped, so "45deg" and "45" both give 45. Empty or unparseable
            // input gives 0.
            if (degree.endsWith("deg")) {
                return Float.parseFloat(degree.substring(0, degree.length() - 3));
            } else {
                return Float.parseFloat(degree);
            }
        } catch (Exception ignore) {
            return 0f;
        }
    }

    public static Double parsePercentValue(String percentValue) {
        if (TextUtils.isEmpty(percentValue)) {
            return null;
        }
        Double doublePercentValue = null;
        if (percentValue.endsWith("%")) {
            try {
                // The Locale.US percent format divides by 100, so "50%" parses to 0.5. Input
                // without a trailing % returns null, and so does input that fails to parse.
                NumberFormat nt = NumberFormat.getPercentInstance(Locale.US);
                Number n = nt.parse(percentValue);

                doublePercentValue = n.doubleValue();
            } catch (Exception ignore) {
            }
        }
        return doublePercentValue;
    }

    public static Double parseRPValue(String rpValue) {
        if (TextUtils.isEmpty(rpValue)) {
            return null;
        }
        Double doubleRpValue = null;
        if (rpValue.endsWith("rp")) {
            try {
                // Strips the "rp" suffix, so "12.5rp" gives 12.5. Input without the suffix returns
                // null, and so does input that fails to parse.
                doubleRpValue = Double.parseDouble(rpValue.substring(0, rpValue.length() - 2));
            } catch (Exception ignore) {
            }
        }
        return doubleRpValue;
    }
}
