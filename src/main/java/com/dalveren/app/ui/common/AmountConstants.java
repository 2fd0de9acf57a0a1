/*
 * An amount ceiling of 100000, held both as a long and as a BigDecimal.
 */
package com.dalveren.app.ui.common;

import java.math.BigDecimal;

public final class AmountConstants {
    public static long AMOUNT_LIMIT_LONG = 100000;
    public static BigDecimal AMOUNT_LIMIT = new BigDecimal(100000);
}
