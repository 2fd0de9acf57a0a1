/*
 * Exposes dp sizes converted to pixels as interface constants. Each is computed once, when the
 * interface is initialised, by a static helper that calls DensityUtil.dp. The spacing and
 * placeholder constants reuse these values, so they all follow the density DensityUtil read at
 * that time. Fields are initialised in declaration order, so a constant may only read constants
 * declared above it.
 */
package com.dalveren.chat.sdk.ui.util;

public interface DimenConstants {
    int dp1 = initDp1();

    static int initDp1() {
        // Touching INSTANCE loads DensityUtil and sets density before dp runs. At density 3, dp(1)
        // is 3 + 0.5 = 3.5, which becomes 3.
        DensityUtil.INSTANCE.getClass();
        return DensityUtil.dp(1);
    }

    int dp2 = initDp2();

    static int initDp2() {
        DensityUtil.INSTANCE.getClass();
        return DensityUtil.dp(2);
    }

    int dp3 = initDp3();

    /**
     * At density 1.5, dp(3) is 4.5 + 0.5 = 5.0, which gives 5.
     */
    static int initDp3() {
        DensityUtil.INSTANCE.getClass();
        return DensityUtil.dp(3);
    }

    int dp4 = initDp4();

    static int initDp4() {
        DensityUtil.INSTANCE.getClass();
        return DensityUtil.dp(4);
    }

    int dp5 = initDp5();

    static int initDp5() {
        DensityUtil.INSTANCE.getClass();
        return DensityUtil.dp(5);
    }

    int dp6 = initDp6();

    static int initDp6() {
        DensityUtil.INSTANCE.getClass();
        return DensityUtil.dp(6);
    }

    int dp8 = initDp8();

    static int initDp8() {
        DensityUtil.INSTANCE.getClass();
        return DensityUtil.dp(8);
    }

    int dp10 = initDp10();

    static int initDp10() {
        DensityUtil.INSTANCE.getClass();
        return DensityUtil.dp(10);
    }

    int dp12 = initDp12();

    /**
     * At density 1.5, dp(12) is 18 + 0.5 = 18.5, which becomes 18.
     */
    static int initDp12() {
        DensityUtil.INSTANCE.getClass();
        return DensityUtil.dp(12);
    }

    int dp15 = initDp15();

    static int initDp15() {
        DensityUtil.INSTANCE.getClass();
        DensityUtil.INSTANCE.getClass();
        return DensityUtil.dp(15);
    }

    int dp16 = initDp16();

    static int initDp16() {
        DensityUtil.INSTANCE.getClass();
        return DensityUtil.dp(16);
    }

    int dp24 = initDp24();

    static int initDp24() {
        DensityUtil.INSTANCE.getClass();
        DensityUtil.INSTANCE.getClass();
        return DensityUtil.dp(24);
    }

    int dp36 = initDp36();

    static int initDp36() {
        DensityUtil.INSTANCE.getClass();
        return DensityUtil.dp(36);
    }


    /**
     * Spacing steps of the message list (MessageItemDecoration): a quarter step between a message
     * and its header, grouped between messages of one group, small and standard at the sides,
     * large after a group or a deleted message.
     */
    int SPACING_QUARTER = dp4;

    /**
     * Has the same dp4 value as SPACING_QUARTER, but as a separate constant it can be set on its
     * own.
     */
    int SPACING_GROUPED = dp4;

    int SPACING_SMALL = dp8;

    /**
     * At density 2, this is 16 * 2 + 0.5 = 32.5, which gives 32 pixels.
     */
    int SPACING_STANDARD = dp16;

    int SPACING_LARGE = dp24;

    /**
     * Width of the placeholder that keeps the action bar title clear of the action icons.
     */
    int actionPlaceholderWidth = initActionPlaceholderWidth();

    static int initActionPlaceholderWidth() {
        DensityUtil.INSTANCE.getClass();
        return DensityUtil.dp(40);
    }

    boolean dp40Ready = initDp40();

    /**
     * Computes dp(40) without keeping the result and always returns true. Its only effect is to
     * load DensityUtil.
     */
    static boolean initDp40() {
        DensityUtil.INSTANCE.getClass();
        DensityUtil.dp(40);
        DensityUtil.INSTANCE.getClass();
        DensityUtil.INSTANCE.getClass();
        DensityUtil.INSTANCE.getClass();
        DensityUtil.INSTANCE.getClass();
        DensityUtil.INSTANCE.getClass();
        DensityUtil.INSTANCE.getClass();
        DensityUtil.INSTANCE.getClass();
        DensityUtil.INSTANCE.getClass();
        return true;
    }

}
