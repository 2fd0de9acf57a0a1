/*
 * Formats amounts stored as long integers into currency strings and parses them back, using a
 * static table of CurrencyConfig entries. formatAmount scales the long down by
 * AmountConstants.AMOUNT_LIMIT_LONG and looks up the config with getFormat. It then builds, or
 * reuses, a DecimalFormat cached on that config. parseAmount reverses the path: normalizeInput
 * strips the default config's symbol, grouping separator and suffix, and the decimal value is then
 * scaled back up. The lazily built formats are created while holding the config's lock.
 */
package com.dalveren.app.helper;

import app.text.MessageFormatter;
import app.text.SpanTextHelper;

import android.text.TextUtils;

import com.dalveren.app.ui.common.AmountConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public final class CurrencyFormatter {

    /**
     * Lookup table for getFormat, keyed by upper-case currency key. It is public and mutable, and
     * its entries also cache the DecimalFormats built for them.
     */
    public static HashMap<String, CurrencyConfig> currencyFormats;

    static {
        HashMap<String, String> symbolFormatMap = new HashMap<String, String>() {
            { put("", "");}
        };

        currencyFormats = new HashMap<String, CurrencyConfig>() {

            {
                put("", new CurrencyConfig('.', ',', "", false));

                put("", new CurrencyConfig('.', ',', "", true));

                put("", new CurrencyConfig('.', ',', "", false));

                put("", new CurrencyConfig(',', '.',  "", false));

                put("", new CurrencyConfig('.', ',', "$", true));

                put("", new CurrencyConfig(',', '.', "", false));

                put("", new CurrencyConfig('.', ',', "$", false));

                put("", new CurrencyConfig('.', ',', "", false));

                put("", new CurrencyConfig('.', ',', "$", false));

                put("", new CurrencyConfig('.', ',', "", false));

                put("", new CurrencyConfig(',', '.', "", true));

                put("", new CurrencyConfig("$", true, '.', ',', false, ""));

                put("", new CurrencyConfig(',', '.',  "", false));

                put("", new CurrencyConfig(',', '.', "$", false));

                put("", new CurrencyConfig("", true, ',', ' ', true));

                put("EUES", new CurrencyConfig("", true, ',', '.', true));

                put("", new CurrencyConfig("", true, ',', ' ', true));

                put("", new CurrencyConfig('.', ',',  "", false));

                put("", new CurrencyConfig(',', '.', "$", true));
            }
        };

        HashMap<String, CurrencyConfig> TEST_CURRENCIES_MAP = new HashMap<String, CurrencyConfig>() {
            {
                put("", new CurrencyConfig('.', ',', "", true));

            }
        };
    }

    /**
     * amount is divided by AmountConstants.AMOUNT_LIMIT_LONG before formatting. longFormat picks
     * fullFormat (fixed fraction digits) over compactFormat (trailing zeros dropped), and
     * withSymbol adds the config's symbol and any suffix.
     */
    public static String formatAmount(boolean withSymbol, String currency, long amount, boolean longFormat) {

        String formattedAmount;
        BigDecimal bigDecimal = new BigDecimal(amount);

        final boolean symbolAfter;
        final String symbol;
        Format amountFormat;

        CurrencyConfig format = getFormat(currency);
        // BigDecimal.divide with no MathContext is exact and throws ArithmeticException when the
        // quotient has no terminating decimal form.
        BigDecimal bigAmount = bigDecimal.divide(new BigDecimal(AmountConstants.AMOUNT_LIMIT_LONG));
        // Reached only when getFormat finds neither the key nor the fallback entry. The result is
        // the raw currency text followed by the plain BigDecimal string, with no grouping.
        if (format == null) {
            // Raw amount with currency symbol
            symbolAfter = false;
            symbol = currency;
            amountFormat = null;
            formattedAmount = symbol + bigAmount;
        } else {

            if (!TextUtils.isEmpty(currency) && currency.equals("")) {
                amountFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
            } else if ("".equals(currency)) {
                Locale id = new Locale("", "");
                amountFormat = NumberFormat.getNumberInstance(id);
            }else {
                // Compute decimal format once for each currency format
                synchronized (format) {
                    // Runs under the config's lock, so two threads can't both build and store a
                    // format for the same config at the same time.
                    if (longFormat) {
                        amountFormat = format.fullFormat;

                        if (null == amountFormat) {
                            // Starts from default-locale symbols and overrides only the
                            // separators, so other symbols, such as the minus sign, still come
                            // from the device locale.
                            final DecimalFormatSymbols locale = new DecimalFormatSymbols();
                            locale.setDecimalSeparator(format.decimalSeparator);
                            locale.setGroupingSeparator(format.groupingSeparator);
                            locale.setMonetaryDecimalSeparator(format.decimalSeparator);
                            DecimalFormat fullFormat = new DecimalFormat();
                            // With decimals, the long form always shows two fraction digits: with
                            // '.' and ',' separators, 1234.5 becomes 1,234.50. Without decimals it
                            // shows none.
                            if (format.hasDecimals) {
                                fullFormat.setMaximumFractionDigits(2);
                                fullFormat.setMinimumFractionDigits(2);
                            } else {
                                fullFormat.setMaximumFractionDigits(0);
                            }
                            fullFormat.setGroupingUsed(true);
                            fullFormat.setGroupingSize(3);
                            // Truncates toward zero instead of rounding: 1234.567 prints 1,234.56,
                            // and without decimals 1234.9 prints 1,234.
                            fullFormat.setRoundingMode(RoundingMode.DOWN); // Round down

                            fullFormat.setDecimalFormatSymbols(locale);
                            format.fullFormat = fullFormat;
                            amountFormat = fullFormat;
                        }
                    } else {
                        amountFormat = format.compactFormat;

                        if (null == amountFormat) {
                            final DecimalFormatSymbols locale = new DecimalFormatSymbols();
                            locale.setDecimalSeparator(format.decimalSeparator);
                            locale.setGroupingSeparator(format.groupingSeparator);
                            locale.setMonetaryDecimalSeparator(format.decimalSeparator);
                            DecimalFormat compactFormat = new DecimalFormat();
                            // The compact form caps fraction digits at two but sets no minimum, so
                            // 1234.5 prints 1,234.5 and 1234.0 prints 1,234.
                            if (format.hasDecimals) {
                                compactFormat.setMaximumFractionDigits(2); // Decimals
                            } else {
                                compactFormat.setMaximumFractionDigits(0);
                            }
                            compactFormat.setGroupingUsed(true);
                            compactFormat.setGroupingSize(3);
                            compactFormat.setRoundingMode(RoundingMode.DOWN); // Round down

                            compactFormat.setDecimalFormatSymbols(locale);
                            format.compactFormat = compactFormat;
                            amountFormat = compactFormat;
                        }
                    }
                }
            }

            // symbolAfter puts the symbol after the number instead of before it. A non-empty
            // suffix is then added after a single space.
            if (withSymbol) {
                formattedAmount = amountFormat.format(bigAmount);
                CurrencyConfig formatConfig = getFormat(currency);
                symbol = formatConfig.symbol;
                symbolAfter = formatConfig.symbolAfter;
                if (symbolAfter) {
                    formattedAmount = MessageFormatter.concat(formattedAmount, symbol);
                } else {
                    formattedAmount = MessageFormatter.concat(symbol, formattedAmount);
                }
                if (!formatConfig.suffix.isEmpty()) {
                    formattedAmount = SpanTextHelper.concatStrings(formattedAmount, " ")
                            .append(formatConfig.suffix)
                            .toString();
                }
            } else {
                formattedAmount = amountFormat.format(bigAmount);
            }
        }
        return formattedAmount;
    }

    /**
     * Null or empty input and unknown keys fall back to the default entry. Lookup uses the
     * upper-cased key, so lowercase currency codes still match. Returns null only when the default
     * entry is missing too.
     */
    public static CurrencyConfig getFormat(String currency) {
        if (currency == null || currency.isEmpty()) {
            currency = "";
        }
        CurrencyConfig format = currencyFormats.get(currency.toUpperCase());
        if (format == null) {
            // Fall back to the default currency
            format = currencyFormats.get("".toUpperCase());
        }
        return format;
    }

    /**
     * Returns null for null or empty text, and for text that BigDecimal can't parse after
     * normalizing. The parsed value is multiplied by AmountConstants.AMOUNT_LIMIT_LONG. longValue
     * then drops any remaining fraction and, on overflow, keeps only the low 64 bits.
     */
    public static Long parseAmount(String amount) {
        try {
            if (!TextUtils.isEmpty(amount)) {
                BigDecimal input = new BigDecimal(normalizeInput(amount));

                // Assume that amount is normalized to decimal format
                return input.multiply(new BigDecimal(AmountConstants.AMOUNT_LIMIT_LONG))
                        .longValue();
            }
        } catch (NumberFormatException ignored) {
        }

        return null;
    }

    /**
     * input must be non-null, which parseAmount checks first. It always uses the default config,
     * whatever currency produced the text. For example, with ',' decimal and '.' grouping,
     * 1.234,56 loses the grouping dot to give 1234,56, and then the comma becomes a dot to give
     * 1234.56.
     */
    public static String normalizeInput(String input) {
        // Remove currency symbol
        String bareValue = input.replace(getFormat("").symbol, "");
        CurrencyConfig format = getFormat("");

        // Remove group separator
        bareValue = bareValue.replace(String.valueOf(format.groupingSeparator), "");

        // Normalize decimal separator to "."
        if (format.hasDecimals
                && ',' == format.decimalSeparator) {
            // replaceAll takes a regular expression. It only runs for a ',' separator, which has
            // no special regex meaning, unlike the literal replace used for the grouping
            // separator.
            bareValue = bareValue.replaceAll(String.valueOf(format.decimalSeparator),
                    String.valueOf('.'));
        }

        // The suffix is also passed to replaceAll as a regular expression, so regex metacharacters
        // in it act as patterns rather than literal text.
        if (!format.suffix.isEmpty()) {
            bareValue = bareValue.replaceAll(format.suffix, "");
        }

        return bareValue.trim();
    }

    /**
     * Per-currency settings plus the two DecimalFormats that formatAmount builds on first use.
     * formatAmount checks and stores these caches while holding this object's lock.
     */
    public static final class CurrencyConfig {
        public String symbol;
        public String suffix;
        public DecimalFormat fullFormat;
        public DecimalFormat compactFormat;
        public final boolean symbolAfter;
        public char decimalSeparator;
        public char groupingSeparator;
        public boolean hasDecimals;
        /**
         * The shorter constructors place the symbol before the number and pass an empty suffix,
         * which formatAmount and normalizeInput skip.
         */
        public CurrencyConfig(char decimalSeparator, char groupingSeparator, String symbol, boolean hasDecimals) {
            this(symbol, hasDecimals, decimalSeparator, groupingSeparator, false);
        }

        public CurrencyConfig(String symbol, boolean hasDecimals, char decimalSeparator, char groupingSeperator, boolean symbolAfter) {
            this(symbol, hasDecimals, decimalSeparator, groupingSeperator, symbolAfter, "");
        }

        public CurrencyConfig(String symbol, boolean hasDecimals, char decimalSeparator, char groupingSeperator, boolean symbolAfter, String suffix) {
            this.symbol = symbol;
            this.hasDecimals = hasDecimals;
            this.decimalSeparator = decimalSeparator;
            this.groupingSeparator = groupingSeperator;
            this.symbolAfter = symbolAfter;
            this.suffix = suffix;
        }

    }


}
